/*
 * Update-check reply; its data is the AppData holding the flags, the link and the notes.
 */
package com.dravitro.record.commmon.bean;

/**
 * 检查更新
 */
public class UpDateResult extends BaseResult {
    private AppData data;

    public AppData getData() { return data; }
}
