/*
 * Reply wrapping a run's track as RunData fixes, in the order the list arrives.
 */
package com.dravitro.record.commmon.bean;

import java.util.List;

/**
 * 跑步轨迹点
 */
public class RunDataResult extends BaseResult {
    private List<RunData> data;

    public List<RunData> getData() { return data; }
}
