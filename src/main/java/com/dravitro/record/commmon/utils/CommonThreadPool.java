package com.dravitro.record.commmon.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's shared background pool: network calls, file and database work run here.
 */
public class CommonThreadPool {
    private static final CommonThreadPool instance = new CommonThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool(new WorkThreadFactory("CommonThreadPool"));

    public static CommonThreadPool getInstance() {
        return instance;
    }

    public Future<?> submit(Runnable runnable) {
        return executor.submit(runnable);
    }

    /** The name is given to the thread while it runs the task. */
    public Future<?> submit(final Runnable runnable, final String taskName) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String name = thread.getName();
                thread.setName(taskName);
                try {
                    runnable.run();
                } finally {
                    thread.setName(name);
                }
            }
        });
    }
}
