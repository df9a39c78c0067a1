package com.dravitro.record.commmon.utils;

import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.CloseUtils;
import com.dravitro.record.SportApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 记录系统运行时的一些概要信息和异常数据
 * </p>
 */
public class EventLog {
    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    private static volatile EventLog instance;
    /**
     * Per-run folder "<mLogRootPath><yyyyMMdd-HHmmss>_<versionName>". LogWriter writes under it,
     * and deleteLog passes it as the folder to skip.
     */
    private String mRootPath;
    private String mLogRootPath;
    /**
     * 6 * 1024 * 1024 = 6,291,456 bytes. The size is checked only after a write finishes, so a
     * file can pass it by one entry or batch before it is backed up.
     */
    private long mLogFileMaxLength = 6 * 1024 * 1024;
    /**
     * A single thread, so deleteLog runs queued from the main thread execute one after another.
     */
    private ExecutorService fixedThreadPool;
    private EventLog() {
        // SportApp.app must already be set when getInstance first runs, or building this path
        // fails.
        this.mLogRootPath = Environment
                .getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/"
                + SportApp.app.getPackageName()
                + "/log/";
        // The launch time is formatted once here, so every entry from this process lands in the
        // same run folder.
        this.mRootPath = mLogRootPath +
                new SimpleDateFormat("yyyyMMdd-HHmmss").format(System.currentTimeMillis())+"_"+
                SportUtils.getVerName(SportApp.app);
        fixedThreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * The null check outside the lock skips synchronization once the instance exists. The second
     * check inside stops two racing threads from building two instances.
     */
    public static EventLog getInstance() {
        if (instance == null) {
            synchronized (EventLog.class) {
                if (instance == null) {
                    instance = new EventLog();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the per-run folder, not the shared log root.
     */
    public String getCurrentLogPath(){
        return this.mRootPath;
    }

    /**
     * Does not write at once: the time is taken now, and the line is written when the queue hands
     * the entry to LogWriter. folderName is relative to the run folder, and fileName is given
     * without ".log".
     */
    public void writeEntry(String folderName, String fileName, String text, EventLogType logType) {
        LogText object = mConcurrentTask.createObject(LogText.class);
        // A null from createObject is replaced by a new LogText, so setValue always has an object.
        if (object==null) object = new LogText();
        object.setValue(System.currentTimeMillis(),text,fileName,folderName, logType);
        // Entries are grouped under folder/file. LogWriter reads the target from the first item of
        // a batch only.
        String key = folderName+File.separator+fileName;
        mConcurrentTask.putObjectEntry(object, key);
    }


    /**
     * Creates missing parent folders and the file, then writes one line stamped with the current
     * time. Any exception is printed and swallowed.
     */
    private void writeEntry(String path, String text,  EventLogType logType) {
        File file;
        try {
            file = new File(path);
            File parentFile = file.getParentFile();
            if (parentFile != null && !file.getParentFile().exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            write(file, text, logType, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Locking on this serializes it with the batch write, so lines from different threads never
     * interleave. Line format: "[yyyy-MM-dd HH:mm:ss,SSS] [Info] - text".
     */
    private void write(File file, String text, EventLogType logType, long time) {
        synchronized (this){
            FileWriter fw = null;
            BufferedWriter bw = null;
            try {
                fw = new FileWriter(file, true);
                bw = new BufferedWriter(fw);
                // A separator goes before an entry only when the file already has content, so the
                // file has no leading blank line and no trailing newline.
                if (file.length() > 0) {
                    bw.newLine();
                }

                bw.write(getLogTime(time) + " " + getEventLogType(logType) + " - " + text);

                // Flushing and closing first lets file.length() below include the bytes just
                // written.
                fw.flush();
                bw.close();
                fw.close();

                if (file.length() >= mLogFileMaxLength) {
                    // 文件大于规定大小的时候，将文件备份
                    backUpLogFile(file);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Releases the writers if an exception skipped the explicit closes above.
                CloseUtils.closeIO(bw, fw);
            }
        }

    }

    /**
     * The length is read once before the loop. Example: empty file with ["a","b"] gives "a\nb"; a
     * non-empty file gets "\na\nb" appended.
     */
    private void write(File file, List<String> texts) {
        synchronized ( this){
            FileWriter fw = null;
            BufferedWriter bw = null;
            try {
                fw = new FileWriter(file, true);
                bw = new BufferedWriter(fw);
                long length = file.length();
                for (int i = 0; i < texts.size(); i++) {
                    if (i>0||length > 0) {
                        bw.newLine();
                    }
                    bw.write(texts.get(i));
                }

                fw.flush();
                bw.close();
                fw.close();

                if (file.length() >= mLogFileMaxLength) {
                    // 文件大于规定大小的时候，将文件备份
                    backUpLogFile(file);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseUtils.closeIO(bw, fw);
            }
        }
    }

    /**
     * Only an existing regular file is renamed; a directory or a missing path is ignored.
     */
    protected void backUpLog(String filePath){
        File file = new File(filePath);
        if(file.isFile() && file.exists()){
            backUpLogFile(file);
        }
    }

    /**
     * For example, Warn becomes "[Warn]".
     */
    private String getEventLogType(EventLogType log) {
        return "[" + log + "]";
    }

    private String getLogTime() {
        return DF_LogTime.format(System.currentTimeMillis());
    }

    private String getLogTime(long time) {
        return DF_LogTime.format(time);
    }
    private String getBackupLogTimeString() {
        // 日志备份时间命名方式和日志记录时间不同，这里单独生成时间
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        return df.format(System.currentTimeMillis());
    }

    private void backUpLogFile(File file) {
        String fileName = file.getName();
        // "run.log" becomes "run_" and then "run_<yyyyMMddHHmmss>.bak", a name deleteLog cleans.
        fileName = fileName.replace(".log", "_");
        String backupFileName = fileName + getBackupLogTimeString() + ".bak";
        File backupFile = new File(file.getParent() + "/" + backupFileName);
        // A failed rename keeps the log, so its contents are not lost.
        if (file.renameTo(backupFile)) {
            file.delete();
        }
    }

    public long getLogFileMaxLength() {
        return mLogFileMaxLength;
    }

    /**
     * Applies from the next write. A value of 0 or less makes every write trigger a backup,
     * because file.length() >= 0 is always true.
     */
    public void setLogFileMaxLength(long logFileMaxLength) {
        this.mLogFileMaxLength = logFileMaxLength;
    }

    /**
     * Full date with milliseconds, used by the single-entry write. LogText has its own shorter
     * format without the year.
     */
    SimpleDateFormat DF_LogTime = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss,SSS]");
    /**
     * LogWriter is an inner class, so it reads this instance's mRootPath each time it runs.
     */
    ConcurrentTaskQueue<LogText> mConcurrentTask = new ConcurrentTaskQueue<LogText>(null, new LogWriter(),20);
    /**
     * One queued entry. toString yields "[MM-dd HH:mm:ss,SSS] text", so batched lines carry no
     * level tag.
     */
    public static class LogText extends AbsQueueData {
        static SimpleDateFormat DF_LogTime = new SimpleDateFormat("[MM-dd HH:mm:ss,SSS]");
        public long time;
        public String text;
        public String fileName;
        public String folderName;
        public EventLogType logType;

        public LogText(){
        };

        public LogText(long time, String text, String fileName, String folderName, EventLogType logType) {
            this.time = time;
            this.text = text;
            this.fileName = fileName;
            this.folderName = folderName;
            this.logType = logType;
        }

        /**
         * Overwrites every field, so a reused object keeps nothing from its previous entry.
         */
        public void setValue(long time, String text, String fileName, String folderName, EventLogType logType) {
            this.time = time;
            this.text = text;
            this.fileName = fileName;
            this.folderName = folderName;
            this.logType = logType;
        }


        /**
         * Clears time and the strings. logType keeps its value until the next setValue.
         */
        @Override
        public void clean() {
            time = 0;
            text = null;
            fileName = null;
            folderName = null;
        }

        @Override
        public String toString() {
            return  DF_LogTime.format(time)+ " " + text;
        }
    };
    /**
     * Needs a non-empty list because it reads item 0. Example: folder "gps", file "track" goes to
     * <run folder>/gps/track.log, created on first use.
     */
    class LogWriter implements IDataExecutor<LogText> {
        @Override
        public void execute(String collectId, List<LogText> datas) {
            String folderName = datas.get(0).folderName;
            String fileName = datas.get(0).fileName;
            List<String> texts = new ArrayList<>();
            for (LogText log : datas) {
                texts.add(log.toString());
            }
            try {
                File fileFolder = new File(mRootPath,folderName);

                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }

                File logFile = new File(fileFolder.getAbsolutePath()+"/" + fileName + ".log");
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                // All lines of the batch go in one append under the lock, and the size check runs
                // once after them.
                write(logFile, texts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * secondBefore is an age in seconds; for example, 86400 removes .log and .bak files last
     * modified a day or more ago.
     */
    public void deleteLog(final long secondBefore){
        Runnable runnable =new Runnable() {
            @Override
            public void run() {
                try {
                    FileMgr fileMgr = new FileMgr();
                    fileMgr.deleteFile(mLogRootPath,secondBefore,mRootPath);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        // Off the main thread the work runs inline, so the caller blocks until deletion ends.
        if (ThreadUtil.isMainThread()) {
            fixedThreadPool.execute(runnable);
        } else {
            runnable.run();
        }
    }


    /**
     * Same suffix and age rule, but over a flat list from getFilesByFloder. That list includes the
     * current run folder, and no directories are removed.
     */
    private void actionDeleteLog(final long secondBefore){
        synchronized (this){
            List<File> allLogFiles = new ArrayList<File>();
            getFilesByFloder(mLogRootPath, allLogFiles);
            Date now = new Date();
            //查找日志文件，超过保留时间的就删除
            for (File file : allLogFiles) {
                try {
                    if (file.isFile()) {
                        long modifyTime = file.lastModified();
                        String fileName = file.getName();
                        if ((fileName.endsWith(".log") || fileName.endsWith(".bak"))&& (now.getTime() - modifyTime>=1000L * secondBefore)) {// 删除超过指定时间的数据文件
                            file.delete();
                            Log.i("DeleteLog","deleteLog: "+file.getName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * accept() passes every directory except the excluded path, plus .log/.bak files at least
     * secondBefore seconds old.
     */
    static class FileMgr {
        public void deleteFile(String path, final long secondBefore,final String exculdePath){
            FileFilter filter = new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // mRootPath is built from an absolute path, so this equality matches the
                    // current run folder and shields it and its contents.
                    if(file.exists()&&file.isDirectory()&&(!file.getAbsolutePath().equals(exculdePath))){
                        return true;
                    }
                    long modifyTime = file.lastModified();
                    String fileName=file.getName();
                    if ((fileName.endsWith(".log") || fileName.endsWith(".bak"))&&(System.currentTimeMillis() - modifyTime>=1000L * secondBefore)){// 删除超过指定时间的数据文件
                        return true;
                    }
                    return false;
                }
            };
            // The top level is listed without the filter, so each top-level file and folder is
            // checked by accept() below.
            actionDeleteFile(new File(path).listFiles(),filter);
        }
        /**
         * Inside an accepted directory, children are listed through the filter, so only matching
         * files and subfolders are visited. The directory itself is removed only if it ends up
         * empty.
         */
        private void actionDeleteFile(File[] files,FileFilter filter){
            if(null==files)return;
            for(File file:files){
                if(!file.exists()) continue;
                if(file.isFile()&&filter.accept(file)){
                    file.delete();
                }else if(file.isDirectory()&&filter.accept(file)){
                    actionDeleteFile(file.listFiles(filter),filter);
                    if(file.exists()){
                        String[] fileNames = file.list();//目录内是否还有文件
                        if(null!=fileNames&&fileNames.length==0){
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Depth-first and recursive; directories are added to the list as well as the files inside
     * them.
     */
    static void getFilesByFloder(String strPath,  List<File> filelist) {
        File dir = new File(strPath);
        if(dir.exists()&&dir.isDirectory()){
            File[] files = dir.listFiles();
            for (File file:files) {
                filelist.add(file);
                if (file.isDirectory()) { // 判断是文件还是文件夹
                    getFilesByFloder(file.getAbsolutePath(), filelist); // 获取文件绝对路径
                }
            }
        }
    }
}
