package com.dravitro.record.commmon.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadFactory;

@SuppressWarnings({"unused"})
public class WorkThreadFactory implements ThreadFactory {
    private String mName;
    private String mSource;
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd-HHmmss");

    // Records who created the factory: slot 5 is the caller of this constructor.
    public WorkThreadFactory(String name) {
        mName = name;
        mSource = ThreadUtil.getLastMethodInfo();
    }

    public WorkThreadFactory(String name, String source) {
        mName = name;
        mSource = source;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        WorkThread t = new WorkThread(runnable, mSource);
        // For example, name "io" and thread id 12 give "[io_12]_[yyMMdd-HHmmss]" followed by the
        // source.
        // The formatter is shared by every factory and is not thread-safe, hence the lock.
        synchronized (simpleDateFormat) {
            t.setName("[" + mName + "_" + t.getId() + "]_[" + simpleDateFormat.format(new Date()) + "]"
                    + mSource);
        }
        return t;
    }

    private static class WorkThread extends Thread {
        private String mSource;

        public WorkThread(Runnable runnable, String source) {
            super(runnable);
            mSource = source;
        }

        @Override
        public void run() {
            // Runs inside the new thread, so only that thread gets the background priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            String tag = getName() + "    ===>"
                    + mSource;
            long startTime = System.currentTimeMillis();
            super.run();
            long times = System.currentTimeMillis() - startTime;
        }
    }
}
