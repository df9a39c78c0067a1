/*
 * Reports on threads and processes for logging: whether code runs on the main thread, which method
 * called, a short call chain, a dump or state map of all live threads, whether the app is in the
 * foreground, and its process name. The caller helpers read the current thread's stack and pick
 * the element at THREAD_INDEX_COUNT plus a depth. Each wrapper method adds one frame, so its index
 * has to skip that frame. toSimple or toClassAndMethodName then turns the chosen frame into text,
 * and submit uses the main-thread check to choose between CommonThreadPool and running inline.
 */
package com.dravitro.record.commmon.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description: 线程
 */
public class ThreadUtil {

    /**
     * Number of frames at the top of a getStackTrace() array that belong to the capture itself,
     * ahead of the method that asked; on Android these are the VMStack and Thread.getStackTrace
     * frames.
     */
    private static final int THREAD_INDEX_COUNT = 2;

    public static boolean isMainThread() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    @NonNull
    public static String getCurrentMethodName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // With the two capture frames at 0 and 1 and this method at 2, element 3 is the method
        // that called getCurrentMethodName.
        StackTraceElement stackTraceElement = stackTrace.length >= 3 ? stackTrace[3] : null;
        return toClassAndMethodName(stackTraceElement);
    }


    public static boolean isAppTop(@NonNull Context context) {
        //获取一个activity的管理类。
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        //获取到所有的 Android 进程集合
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        // A match needs both foreground importance and a process name equal to the package name,
        // so a foreground process named differently from the package does not count.
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
            //如果当前应用在前台
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (context.getPackageName().equals(appProcess.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Deprecated
    @NonNull
    public static String getLast2MethodName() {
        // Index 3 reads element 6, past getStackTraceElement, getLastMethodInfo(int), this method
        // and its caller, so it names the caller's caller; despite the name, the text uses the
        // toSimple format, the same as getLast2ClassAndMethodName.
        return getLastMethodInfo(THREAD_INDEX_COUNT + 1);
    }

    @Deprecated
    @NonNull
    public static String getLast2ClassAndMethodName() {
        return getLastMethodInfo(THREAD_INDEX_COUNT + 1);
    }

    @Deprecated
    @NonNull
    public static String getLast3ClassAndMethodName() {
        // Index 4 reads element 7, one frame further up than the getLast2 variants.
        return getLastMethodInfo(THREAD_INDEX_COUNT + 2);
    }

    @NonNull
    private static String toClassAndMethodName(StackTraceElement stackTraceElement) {
        // Keeps the fully qualified class name with no line number, e.g. "com.x.Foo.bar()"; a null
        // frame gives "-".
        return (null != stackTraceElement) ? stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "()" : "-";
    }

    public static void setThreadName(@NonNull Thread thread, String name) {
        // Renames only when called off the main thread, so a call from the main thread does
        // nothing, whichever thread is passed; a thread with no looper has a null myLooper and
        // does rename.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            thread.setName(name);
        }
    }

    public static String getAllThreadInfo() {
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        StringBuilder stringBuilder = new StringBuilder();
        for (Thread thread : threads) {
            // Each thread's stack is fetched again here rather than taken from the
            // getAllStackTraces map, so it reflects the moment of this call.
            StackTraceElement[] stackTraceElements = thread.getStackTrace();
            stringBuilder.append("\n");
            stringBuilder.append("\n" + thread.getName() + " 【" + thread.getState() + "】");

            for (StackTraceElement stackTraceElement : stackTraceElements) {
                stringBuilder.append("\n" + "\tat " + stackTraceElement);
            }
        }
        return stringBuilder.toString();
    }

    public static Map<String, Thread.State> getAllThreadState() {
        Map<String, Thread.State> threadStateMap = new HashMap<>();
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        for (Thread thread : threads) {
            // Threads that share a name overwrite one another, so the map can hold fewer entries
            // than there are threads.
            threadStateMap.put(thread.getName(), thread.getState());
        }
        return threadStateMap;
    }

    @Nullable
    private static StackTraceElement getStackTraceElement(int index) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Returns null rather than throwing when the stack is shallower than the requested depth;
        // toSimple then turns that into an empty string.
        if (stackTraceElements.length > (THREAD_INDEX_COUNT + index + 1)) {
            return stackTraceElements[THREAD_INDEX_COUNT + index + 1];
        }
        return null;
    }

    // 使用当前的方法
    public static String getUsingMethodInfo() {
        // Index 1 reads element 4, the method that called getUsingMethodInfo.
        return toSimple(getStackTraceElement(1));
    }

    public static String getUsingMethodStack() {
        return getUsingMethodStack(1);
    }

    public static String getUsingMethodStack(int upIndex) {
        StringBuilder stringBuilder = new StringBuilder();
        // The +1 skips this overload's own frame, so upIndex 0 starts at this method's caller; the
        // no-argument overload passes 1 to skip its own frame as well.
        getUsingMethodStack(upIndex + 1, stringBuilder, false);
        return stringBuilder.toString();
    }

    public static void getUsingMethodStack(int upIndex, StringBuilder stringBuilder, boolean insert) {
        if (stringBuilder == null) return;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Example: from getUsingMethodStack() the start is 2+2+1 = 5, the frame of the method that
        // called it.
        int start = THREAD_INDEX_COUNT + upIndex + 1;
        if (stackTraceElements.length <= start) return; // 当前的方法

        int index = 0;
        if (insert) {
            StackTraceElement stackTraceElement = stackTraceElements[start];
            String className = stackTraceElement.getClassName();
            int idx = className.lastIndexOf(".");
            if (idx >= 0 && idx < className.length()) {
                className = className.substring(idx + 1).replace("LocalStore$", "");
            }
            // Puts the entry in front of anything already in the builder: the simple class name
            // with "LocalStore$" removed, the method, and the line padded to four digits, e.g.
            // "Foo.bar():0042\t<<>>  ".
            stringBuilder.insert(index, className + "." + stackTraceElement.getMethodName() + "():" + String.format("%04d", stackTraceElement.getLineNumber()) + "\t<<>>  ");
        }

        index = start;
        while (index < stackTraceElements.length) {
            // 使用当前的方法
            StackTraceElement stackTraceElement = stackTraceElements[index];
            stringBuilder.append(toSimple(stackTraceElement)).append(" <-\t");
            index++;

            // Stops after 13 frames and appends the full stack depth as a marker. A 30-element
            // stack from start 5 lists elements 5 to 17 and ends with "30"; shorter stacks end
            // without the number.
            if (index - start >= 13) { // 过长的就不搞了
                stringBuilder.append(stackTraceElements.length);
                break;
            }
        }
    }

    // 调用当前的方法的方法
    public static String getLastMethodInfo() {
        // Index 2 reads element 5, past getStackTraceElement, this method and its caller, so it
        // names whoever invoked the method that is logging.
        return toSimple(getStackTraceElement(2));
    }

    public static String getLast2MethodInfo() {
        return toSimple(getStackTraceElement(3));
    }

    public static String getLast3MethodInfo() {
        return toSimple(getStackTraceElement(4));
    }

    public static String getLastMethodInfo(int index) {
        // This overload adds a frame of its own, so index n reads element n + 3, and
        // getLastMethodInfo(2) matches the no-argument form.
        return toSimple(getStackTraceElement(index));
    }

    /**
     * Unlike toClassAndMethodName, this drops the package, appends the line number without
     * padding, and gives an empty string for a null frame.
     */
    private static String toSimple(StackTraceElement stackTraceElement) {
        StringBuilder stringBuilder = new StringBuilder();
        if (stackTraceElement != null) {
            String className = stackTraceElement.getClassName();
            stringBuilder.append(
                    className.contains(".") ? className.substring(className.lastIndexOf('.') + 1) : className
            ).append(".").append(stackTraceElement.getMethodName()).append("():").append(stackTraceElement.getLineNumber());
        }
        return stringBuilder.toString();
    }

    public static void submit(@NonNull Runnable runnable) {
        if (ThreadUtil.isMainThread()) {
            // Only calls from the main thread go to CommonThreadPool; on any other thread the
            // runnable runs inline, the caller waits for it, and its exceptions reach the caller.
            CommonThreadPool.getInstance().submit(runnable);
        } else {
            runnable.run();
        }
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = null;
        mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null)
            return null;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager
                .getRunningAppProcesses();
        if (runningAppProcesses == null)
            return null;
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            // Matches on this process's pid, so each process of a multi-process app gets its own
            // name; returns null when the service, the list or a match is missing.
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
