/*
 * Queue consumer contract: execute gets a batch of items and a collect id.
 */
package com.dravitro.record.commmon.utils;

import java.util.List;

/**
 * <p>数据队列消费者</p>
 */
public interface IDataExecutor<T extends AbsQueueData> {

	public void execute(String collectId,List<T> datas);
	
}
