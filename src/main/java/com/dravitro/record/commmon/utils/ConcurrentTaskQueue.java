package com.dravitro.record.commmon.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Collects items under a key and hands each key's batch to the IDataExecutor on the given executor
 * (a single worker thread when null). Handed-on items go back to the object pool.
 */
public class ConcurrentTaskQueue<T extends AbsQueueData> {
    private final Executor executor;
    private final IDataExecutor<T> dataExecutor;
    private final ObjectCacheAndCreator cache;
    private final Map<String, List<T>> pending = new LinkedHashMap<>();
    private boolean scheduled;

    public ConcurrentTaskQueue(Executor executor, IDataExecutor<T> dataExecutor, int maxCacheCount) {
        this.executor = executor != null ? executor : Executors.newSingleThreadExecutor(new WorkThreadFactory("ConcurrentTaskQueue"));
        this.dataExecutor = dataExecutor;
        this.cache = new ObjectCacheAndCreator(maxCacheCount);
    }

    public T createObject(Class<T> clazz) {
        return cache.createObject(clazz);
    }

    public void putObjectEntry(T object, String key) {
        synchronized (pending) {
            List<T> list = pending.get(key);
            if (list == null) pending.put(key, list = new ArrayList<>());
            list.add(object);
            if (scheduled) return;
            scheduled = true;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, List<T>> batches;
                synchronized (pending) {
                    batches = new LinkedHashMap<>(pending);
                    pending.clear();
                    scheduled = false;
                }
                for (Map.Entry<String, List<T>> entry : batches.entrySet()) {
                    dataExecutor.execute(entry.getKey(), entry.getValue());
                    cache.putCacheObject(entry.getValue());
                }
            }
        });
    }
}
