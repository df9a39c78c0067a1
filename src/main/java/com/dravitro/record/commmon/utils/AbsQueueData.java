package com.dravitro.record.commmon.utils;

/**
 * An item of a ConcurrentTaskQueue. Items are pooled by ObjectCacheAndCreator, so a subclass needs
 * a public no-arg constructor and clears its fields in clean().
 */
public abstract class AbsQueueData {

    public abstract void clean();
}
