/*
 * Recycles AbsQueueData objects: createObject takes one from a per-class queue or builds a new one
 * by reflection, and putCacheObject cleans objects and queues them up to a per-instance limit. The
 * queues live in a map keyed by the class name's hashCode, held through a static SoftReference.
 * Every instance therefore shares the same map, and the garbage collector may drop all cached
 * objects when memory runs low. Each instance has its own read-write lock, and only the write lock
 * is taken.
 */
package com.dravitro.record.commmon.utils;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

     class ObjectCacheAndCreator {
    /**
     * Created lazily in checkCache; once the collector clears it, get() returns null, which
     * poolObject and checkCache both treat as an empty cache.
     */
    private volatile static Reference<Map<Integer,LinkedList<AbsQueueData>>> mCacehObject;

    private int mMaxCacheObjectCount;

    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock wl = lock.writeLock();
    ReentrantReadWriteLock.ReadLock rl = lock.readLock();

    public ObjectCacheAndCreator(int maxCacheCount){
        mMaxCacheObjectCount = maxCacheCount;
    }

    public <T extends AbsQueueData> T createObject(Class<T> clazz){
        T object = poolObject(clazz);
        if(object == null){
            try {
                // Needs an accessible no-argument constructor; if reflection fails, the error is
                // printed and null is returned.
                object = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public <T extends AbsQueueData> T poolObject(Class<T> clazz){
        if(mCacehObject == null){
            return null;
        }
        Map<Integer,LinkedList<AbsQueueData>> referent = mCacehObject.get();
        if(referent == null || referent.size() == 0){
            return null;
        }

        try {
            wl.lock();
            // Takes the write lock because poll removes the head; an empty queue polls as null,
            // and a class with no queue yet throws NullPointerException here, which the catch
            // turns into null.
            return (T) referent.get(clazz.getName().hashCode()).poll();
        }catch (Exception e){
            return null;
        } finally {
            wl.unlock();
        }
    }

    public <T extends AbsQueueData> void putCacheObject(T t){
        if(t == null){
            return ;
        }
        List<T> ts = new ArrayList<>();
        ts.add(t);
        putCacheObject(ts);
    }

    public <T extends AbsQueueData> void putCacheObject(List<T> ts){
        if(ts == null || ts.isEmpty()){
            return ;
        }
        // The queue is picked from the first element's class, so every element goes there; class
        // names with equal hash codes share one queue.
        LinkedList<AbsQueueData> absQueueDatas = checkCache(ts.get(0).getClass().getName()) ;
        // Checked without the lock; a queue already above the limit turns away the whole batch
        // before any cleaning.
        if(absQueueDatas.size() > mMaxCacheObjectCount){
            return ;
        }
        for(T t : ts){
            // Every element is cleaned, including any that the trim below leaves out.
            t.clean();
        }

        try {
            wl.lock();
            // Trims to the free room: with limit 10, 7 queued and 5 offered, subList(0, 3) adds
            // three; a full queue gives an empty sublist and nothing is added.
            if(ts.size() > mMaxCacheObjectCount - absQueueDatas.size()){
                ts = ts.subList(0,mMaxCacheObjectCount - absQueueDatas.size());
            }

            if(!ts.isEmpty())
                absQueueDatas.addAll(ts);

        }finally {
            wl.unlock();
        }

    }

    private LinkedList<AbsQueueData> checkCache(String key){
        Map<Integer,LinkedList<AbsQueueData>> referent = null;
        if(mCacehObject!=null){
            referent = mCacehObject.get();
        }

        if(referent == null){
            // Wraps a new map in a fresh SoftReference when none exists or the collector cleared
            // the old one.
            referent = new HashMap<>(2) ;
            mCacehObject = new SoftReference<Map<Integer,LinkedList<AbsQueueData>>>(referent);
        }

        LinkedList<AbsQueueData> absQueueDatas = referent.get(key.hashCode());

        if(absQueueDatas == null){
            absQueueDatas = new LinkedList<>();
            referent.put(key.hashCode(),absQueueDatas);
        }

        return absQueueDatas;
    }
}
