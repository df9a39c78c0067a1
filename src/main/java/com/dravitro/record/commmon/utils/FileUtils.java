/*
 * Helpers for app storage: picking a cache root, creating folders and files on demand, and
 * deleting single files or whole directory trees. getCachePath uses the app's external Downloads
 * folder when external storage is mounted, and internal files storage otherwise. The delete
 * methods print each success or failure to standard output and report it as a boolean.
 * deleteDirectory calls deleteFile and itself to empty a tree bottom-up before removing the
 * folder.
 */
package com.dravitro.record.commmon.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /**
     * Suffix of chapter cache files, appended to an md5 name by delChpaterInfo.
     */
    public static final String SUFFIX_NB = ".bimo";

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getCachePath(Context context) {
        String pathRoot;
        if (isSdCardExist()) {
            // sdcard
            pathRoot = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            // 内存空间
            pathRoot = context.getFilesDir().getAbsolutePath();
        }
        return pathRoot;
    }

    /**
     * Ends with a separator, so callers can append a file name directly.
     */
    public static String getBookCachePath(Context context) {
        return getCachePath(context) + File.separator + "book_cache" + File.separator;
    }

   /**
    * The mkdirs result is not checked; the File is returned even if the folder could not be
    * created.
    */
   public static File getFolder(String path) {
       File file = new File(path);
       if (!file.exists())file.mkdirs();
       return file;
   }

    /**
     * The parent folder is made first because createNewFile fails when it is missing.
     * Synchronizing on the class serializes concurrent creation.
     */
    public static synchronized File getFile(String path) {
        File file = new File(path);
        try {
            if (!file.exists()) {
                getFolder(file.getParent());
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void delChpaterInfo(String bookCachePath, String md5) {
        // getFile creates the file if absent; delete removes it now.
        FileUtils.getFile(bookCachePath + File.separator + md5 + SUFFIX_NB).delete();
    }

    /** 
     * 删除文件或目录
     * 
     * @param sPath 被删除文件或者目录的路径
     * @return  删除成功，返回true；否则返回false
     */
    public static boolean delete(String sPath) {
        // Sends a regular file to deleteFile and anything else to deleteDirectory.
        File file = new File(sPath);
        if (!file.exists()) {
            System.out.println("删除文件失败:" + sPath + "不存在！");
            return false;
        } else {
            if (file.isFile())
                return deleteFile(sPath);
             else
                return deleteDirectory(sPath);
        }
    }

    /** 
     * 删除单个文件
     * 
     * @param sPath 被删除文件的路径
     * @return  删除成功，返回true；否则返回false
     */
    public static boolean deleteFile(String sPath) {
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + sPath + "成功！");
                return true;
            } else {
                System.out.println("删除单个文件" + sPath + "失败！");
                return false;
            }
        } else {
            System.out.println("删除单个文件失败：" + sPath + "不存在！");
            return false;
        }
    }

    /** 
     * 删除目录以及目录下的文件 
     * 
     * @param sPath 被删除目录的路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath) {
        // 如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Stops at the first failure and returns false, leaving the items already deleted gone and
        // the rest in place.
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } // 删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + sPath + "成功！");
            return true;
        } else {
            return false;
        }
    }

}
