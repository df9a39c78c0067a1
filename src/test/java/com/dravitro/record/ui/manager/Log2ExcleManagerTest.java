/*
 * Logs two GPS fixes into the Log2ExcleManager singleton, exports its rows as an .xls into
 * EventLog's current log directory, and reads the file back with jxl to check the header and the
 * second data row.
 */
package com.dravitro.record.ui.manager;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.utils.EventLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class Log2ExcleManagerTest {

    /**
     * Wraps a platform Location at longitude 116.4 into an AMapLocation with the given time and
     * latitude.
     */
    static AMapLocation fix(long time, double lat) {
        Location l = new Location("gps");
        l.setTime(time);
        l.setLatitude(lat);
        l.setLongitude(116.4);
        return new AMapLocation(l);
    }

    @Test
    public void loggedFixesExportToAnXlsThatReadsBack() throws Exception {
        Log2ExcleManager m = Log2ExcleManager.getInstance();
        m.log(fix(12000, 39.9), 0, 0, "0");
        // The second fix comes 3 s after the first (12000 to 15000 ms).
        m.log(fix(15000, 39.91), 3, 3.5, "11.1");
        String[] title = {"序号", "间隔", "时间", "用时", "纬度", "经度", "速度", "距离1", "距离2", "其他", "步距"};
        m.exportExcel("run_log", m.getRecordData(m.getLogRunData()), title, SportApp.app);

        Workbook book = Workbook.getWorkbook(new File(EventLog.getInstance().getCurrentLogPath(), "run_log.xls"));
        Sheet sheet = book.getSheet(0);
        // 3 rows: the header plus one row per logged fix.
        assertEquals(3, sheet.getRows());
        assertEquals("间隔", sheet.getCell(1, 0).getContents());
        // Row 2 is the second fix: its sequence number 2, latitude 39.91 and the text 11.1 land in
        // columns 0, 4 and 7.
        assertEquals("2", sheet.getCell(0, 2).getContents());
        assertEquals("3", sheet.getCell(1, 2).getContents());
        assertEquals("3", sheet.getCell(3, 2).getContents());
        assertEquals("39.91", sheet.getCell(4, 2).getContents());
        assertEquals("11.1", sheet.getCell(7, 2).getContents());
        // Closing the workbook releases the file it read.
        book.close();
    }
}
