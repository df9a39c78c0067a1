// Stand-in for luoxudong's ThreadPoolHelp (com.luoxudong.app:threadpool, not served): only
// Builder.cached().builder().execute(Runnable), run on one shared cached thread pool.
package com.luoxudong.app.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolHelp {
    private static final ExecutorService CACHED = Executors.newCachedThreadPool();

    public void execute(Runnable runnable) {
        CACHED.execute(runnable);
    }

    public static class Builder {
        public static Builder cached() {
            return new Builder();
        }

        public ThreadPoolHelp builder() {
            return new ThreadPoolHelp();
        }
    }
}
