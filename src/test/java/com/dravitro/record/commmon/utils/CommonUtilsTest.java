/*
 * Checks two file helpers and one string helper under Robolectric. A log file in a nested cache
 * folder is backed up and then removed with its whole folder tree. A file named with the SUFFIX_NB
 * suffix is deleted by its base name, and a date string is split on a slash into three parts.
 */
package com.dravitro.record.commmon.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.dravitro.record.SportApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void aFullLogsBackupIsCleanedWithOldLogs() throws Exception {
        File log = new File(SportApp.app.getCacheDir(), "log/old/run.log");
        log.getParentFile().mkdirs();
        log.createNewFile();
        EventLog.getInstance().backUpLog(log.getPath());
        // Deletes from the grandparent folder, log, so the assertion only passes if the nested old
        // folder goes too.
        new EventLog.FileMgr().deleteFile(log.getParentFile().getParent(), 0, "");
        assertFalse(log.getParentFile().exists());
    }

    @Test
    public void chapterInfoIsDeletedAndStringsSplitOnTheSeparatorGiven() throws Exception {
        File info = new File(SportApp.app.getCacheDir(), "abc" + FileUtils.SUFFIX_NB);
        info.createNewFile();
        FileUtils.delChpaterInfo(info.getParent(), "abc");
        assertFalse(info.exists());
        assertArrayEquals(new String[]{"1990", "05", "20"}, SystemUtil.splitStr("1990/05/20", "/"));
    }
}
