package com.dravitro.record.commmon.bean;

/**
 * 按月的跑步纪录
 */
public class RecordResult extends BaseResult {
}
