/*
 * Sends debug logging both to Android logcat and to a file log kept by EventLog. Most entry points
 * return early unless SportApp.DEBUG_MODE is set. They then call write to add a file entry
 * prefixed with a UI-thread marker and caller info, and echo the same message to logcat.
 * commonWrite and writePointLog build column-aligned entries padded from a shared block of spaces.
 * clearOldLogFile deletes log storage on a background pool thread.
 */
package com.dravitro.record.commmon.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dravitro.record.SportApp;

import java.io.File;
import java.util.HashMap;

public class LogUtils {

    /**
     * Read once when the class loads; isWriteLog and canWriteFile both return it, so file writing
     * cannot be switched on apart from the debug flag.
     */
    private static final boolean isDebug = SportApp.DEBUG_MODE;
    private static final boolean isWriteLog() {
        return isDebug;
    }
    private static boolean canWriteFile() {
        return isDebug;
    }

    private static final String LOG_FOLDER = "";
    static final int maxEmptyLen = 60;
    /**
     * Source of padding for createEmpty; callers never ask for more than 60 spaces, and a request
     * longer than this string would make getChars throw.
     */
    static String emptyStr = "                                                                                                    ";

    @NonNull
    private static HashMap<String, Long> startTimeMap = new HashMap<>();

    /**
     * Builds one aligned line: thread marker, message padded to column 60, thread name, then the
     * method stack from ThreadUtil.
     */
    protected static void commonWrite(String tag, String message) {
        // Drops null or empty messages before charAt runs, since charAt would fail on an empty
        // string.
        if (TextUtils.isEmpty(message)) return;
        if (isWriteLog()) {
            Thread currentThread = Thread.currentThread();
            // Both markers are four characters wide, so entries from the UI thread and worker
            // threads line up.
            String uiStr = currentThread == Looper.getMainLooper().getThread() ? "_UI ": "    ";
            char lastChar = message.charAt(message.length() - 1);
            // One trailing newline is cut off and added back after the stack info, so the padding
            // and thread details stay on the message's own line; lastIndexOf finds that final
            // character.
            if (lastChar == '\n')
                message = message.substring(0, message.lastIndexOf(lastChar));
            StringBuilder sb = new StringBuilder();
            sb.append(message);
            // A 45-character message gets 15 spaces to reach column 60; a message of 60 or more
            // characters gets a fixed 10-space gap.
            if (message.length() < 60)
                sb.append(createEmpty(60 - message.length()));
            else
                sb.append(createEmpty(10));
            sb.append("\t t:" + currentThread.getName());
            sb.append("\t <<<>>> ");
            ThreadUtil.getUsingMethodStack(2, sb, true);
            if (lastChar == '\n')
                sb.append('\n');

            sb.insert(0, uiStr);
            EventLog.getInstance().writeEntry(LOG_FOLDER, tag, sb.toString(), EventLogType.Info);
        }
    }

    /**
     * Returns the first length spaces of emptyStr; length must not be negative or longer than
     * emptyStr.
     */
    private static char[] createEmpty(int length) {
        char[] createEmptyStr = new char[length];
        emptyStr.getChars(0, length, createEmptyStr, 0);
        return createEmptyStr;
    }

    public static void writeContactLog(String tag, String message) {
        if (!isWriteLog()) return;
        write(tag, message);
        Log.i(tag, message);
    }

    public static void writeLog(String tag, String message) {
        if (!isWriteLog()) return;
        write(tag, message);
        Log.i(tag, message);
    }

    public static void writeMessageListLog(String message) {
        if (!isWriteLog()) return;
        final String tag = "MessageList";
        write(tag, message);
        Log.i(tag, message);
    }

    public static void writeAttachLog(String message) {
        if (!isWriteLog()) return;
        final String tag = "Attachement";
        write(tag, message);
        Log.i(tag, message);
    }

    public static void writeDataLog(String message) {
        if (!isWriteLog()) return;
        final String tag = "writeDataLog";
        write(tag, message);
        Log.i(tag, message);
    }


    public static void writeNotificationLog(String message) {
        if (!isWriteLog()) return;
        final String tag = "EmailNotification";
        write(tag, message);
        Log.i(tag, message);
    }

    public static void writeAutoTestLog(String message) {
        if (!isWriteLog()) return;
        final String tag = "AutoTest";
        write(tag, message);
        Log.i(tag, message);
    }

    /**
     * Files the entry under the fixed tag "LaunchAd" whatever tag is passed, and writes nothing to
     * logcat.
     */
    public static void writeLaunchAdLog(String tag, String message) {
        if (!isWriteLog()) return;
        write("LaunchAd", message);
    }

    /**
     * Logcat gets the caller's method info before the message, while the file entry holds the bare
     * message without write's prefix.
     */
    public static void writeTestTimeLog(String message) {
        if (!isWriteLog()) return;
        String tag = "TestTimeLog";
        Log.i(tag, ThreadUtil.getLastMethodInfo() + ": " + message);
        EventLog.getInstance().writeEntry(LOG_FOLDER, tag, message, EventLogType.Info);
    }

    /**
     * Has no debug-flag check, unlike the other entry points, so it logs in every build.
     */
    public static void writePointLog(String tag, String message) {
        String lastMethodInfo = ThreadUtil.getLast2MethodInfo();
        // A null or empty tag is left as is; otherwise "Net" becomes "_UI [Net] \t", which serves
        // as the logcat tag and starts the file entry.
        if (!TextUtils.isEmpty(tag)) tag = getUIStr() + " [" + tag + "] \t";
        Log.i(tag, lastMethodInfo + ": " + message);
        StringBuilder pointInfoSb = new StringBuilder();
        pointInfoSb.append("t:" + Thread.currentThread().getName());
        pointInfoSb.append("\t");
        pointInfoSb.append(" \t\t <> ");
        ThreadUtil.getUsingMethodStack(2, pointInfoSb, false);
        // The padding goes in front of the thread and stack info, so it sits between the message
        // and "t:"; a 45-character message gets 15 spaces.
        if (message.length() < 60)
            pointInfoSb.insert(0, createEmpty(60 - message.length()));
        else
            pointInfoSb.insert(0, createEmpty(10));

        EventLog.getInstance().writeEntry(LOG_FOLDER
                , "PointLog", tag + "   " + message + pointInfoSb.toString()
                , EventLogType.Info);
    }

    @NonNull
    private static String getUIStr() {
        return (Thread.currentThread() == Looper.getMainLooper().getThread()) ? "_UI" : "   " ;
    }

    /**
     * Runs on CommonThreadPool under the given task name, so the caller does no file work; any
     * exception is printed and swallowed.
     */
    public static void clearOldLogFile(){
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File currentLogFile = new File(EventLog.getInstance().getCurrentLogPath());
                    if(currentLogFile.exists()){
                        delete(currentLogFile.getAbsolutePath());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "LogUtil_clearOldLogFile");

    }

    /**
     * Removes depth-first: files are deleted, subdirectories recursed into, then the directory
     * itself; a missing path or a plain file returns with nothing deleted.
     */
    private static void delete(@NonNull String dir) {
        File f = new File(dir);
        if (!f.exists() || !f.isDirectory()) return;
        File[] files = f.listFiles();
        for (int i = 0; i< files.length; ++i) {
            File fi = files[i];
            if (fi.isFile()) {
                if (fi.exists()) fi.delete();
            } else {
                delete(fi.getAbsolutePath());
            }
        }
        f.delete();
    }

    public static void d(String tag, String message) {
        if (!isWriteLog()) return;
        write(tag, message);
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        if (!isWriteLog()) return;
        write(tag, message);
        Log.e(tag, message);
    }

    public static void i(String tag, String message) {
        if (!isWriteLog()) return;
        write(tag, message);
        Log.i(tag, message);
    }

    public static void v(String tag, String message) {
        if (!isWriteLog()) return;
        write(tag, message);
        Log.v(tag, message);
    }

    public static void w(String tag, String message) {
        if (!isWriteLog()) return;
        write(tag, message);
        Log.w(tag, message);
    }

    /**
     * Both guards read the same debug flag; the entry reads as "_UI <method info> : message".
     */
    protected static void write(String tag, String message) {
        if (!isWriteLog()) return;
        if (canWriteFile()) {
            String methodInfo = ThreadUtil.getLast2MethodInfo();
            String uiStr = (Thread.currentThread() == Looper.getMainLooper().getThread()) ? "_UI" : "   " ;
            EventLog.getInstance().writeEntry(LOG_FOLDER, tag, uiStr + " " + methodInfo + " : " + message
                    , EventLogType.Info);
        }
    }

    /**
     * Each Throwable overload appends a newline and the stack trace, then hands off to the
     * two-argument form, which applies the debug check.
     */
    public static void d(String tag, String message, Throwable tr) {
        d(tag, message + "\n" + Log.getStackTraceString(tr));
    }

    public static void e(String tag, String message, Throwable tr) {
        e(tag, message + "\n" + Log.getStackTraceString(tr));
    }

    public static void i(String tag, String message, Throwable tr) {
        i(tag, message + "\n" + Log.getStackTraceString(tr));
    }

    public static void v(String tag, String message, Throwable tr) {
        v(tag, message + "\n" + Log.getStackTraceString(tr));
    }

    public static void w(String tag, String message, Throwable tr) {
        w(tag, message + "\n" + Log.getStackTraceString(tr));
    }

    /**
     * Stores the current time for the tag, replacing any earlier value for the same tag.
     */
    public static void writeStartTimeLog(String tag, String message) {
        if (!isWriteLog()) return;
        long currentTime = System.currentTimeMillis();
        if (startTimeMap.containsKey(tag)) {
            startTimeMap.remove(tag);
        }
        startTimeMap.put(tag, currentTime);
    }
}
