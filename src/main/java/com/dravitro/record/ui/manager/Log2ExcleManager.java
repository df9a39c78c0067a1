/*
 * Collects per-fix rows for a spreadsheet log and writes row lists to an .xls file under the
 * current event-log directory. log turns each location fix into an ExcleData row and adds it to an
 * in-memory list. getRecordData flattens such rows into string columns. exportExcel creates the
 * directory, initialises the workbook with headings and writes the rows. The single shared
 * instance keeps the row list and the previous fix time between calls, so rows pile up for as long
 * as it lives.
 */
package com.dravitro.record.ui.manager;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.dravitro.record.commmon.bean.ExcleData;
import com.dravitro.record.commmon.utils.EventLog;
import com.dravitro.record.commmon.utils.ExcelUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Log2ExcleManager {
    static final String TAG = "Log2ExcleManager";
    private static Log2ExcleManager instance;
    private long lastTime;
    private LatLng logOldLatLng;

    /**
     * Read once when the instance is built, so a later change of the current log path does not
     * move this instance's exports.
     */
    String mLogRootPath = EventLog.getInstance().getCurrentLogPath() + "/";


    private File file;
    private String fileName;


    /**
     * Creates the one shared instance lazily, with double-checked locking on the class.
     */
    public static Log2ExcleManager getInstance() {
        if (instance == null) {
            synchronized (Log2ExcleManager.class) {
                if (instance == null) {
                    instance = new Log2ExcleManager();
                }
            }
        }
        return instance;
    }

    public void exportExcel(String fileName, ArrayList<ArrayList<String>> dataList, String[] title, Context mContext) {
        //表格数据
        file = new File(mLogRootPath);
        makeDir(file);
        // The workbook must be set up with the headings before writeObjListToExcel adds rows to
        // the same path.
        ExcelUtils.initExcel(file.toString() + "/" + fileName + ".xls", title);
        this.fileName = mLogRootPath + fileName + ".xls";
        ExcelUtils.writeObjListToExcel(dataList, this.fileName, mContext);
    }

    /**
     * Creates missing ancestors first by recursion, then this directory; an existing directory is
     * left as it is.
     */
    public void makeDir(File dir) {
        if (!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }

    private List<ExcleData> logRunData = new ArrayList<>();

    public void log(AMapLocation location, double runTime, double speed, String distance) {
        // Fix time in seconds; each row's interval is the difference of these values, so the first
        // row shows 0.
        long recordTime = location.getTime() / 1000;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (this.lastTime == 0) {
            this.lastTime = recordTime;
        }
        if (this.logOldLatLng == null) {
            this.logOldLatLng = latLng;
        }
        ExcleData student = new ExcleData();
        student.setInterval(recordTime - this.lastTime + "");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // Converted back to milliseconds for formatting in the default time zone; sub-second parts
        // are dropped.
        student.setTime(formatter.format(recordTime * 1000L));
        student.setLat(location.getLatitude() + "");
        student.setLng(location.getLongitude() + "");
        student.setSpeed(speed + "");
        student.setRunTime((long) runTime);
        student.setDistance1(distance);
        student.setDistance2("");
        student.setOther("");
        logRunData.add(student);
        this.lastTime = recordTime;
        this.logOldLatLng = latLng;
    }

    /**
     * Returns the live list itself, so rows that log adds later appear in it.
     */
    public List<ExcleData> getLogRunData() {
        return logRunData;
    }

    public ArrayList<ArrayList<String>> getRecordData(List<ExcleData> logRunData) {
        ArrayList<ArrayList<String>> recordList = new ArrayList<>();

        for (int m = 0; m < logRunData.size(); m++) {
            ExcleData student = logRunData.get(m);
            ArrayList al = new ArrayList();
            // Eleven cells per row, starting with the 1-based row number, so the third logged row
            // starts with "3".
            al.add((m + 1) + "");
            al.add(student.getInterval());
            al.add(student.getTime());
            al.add(student.getRunTime());
            al.add(student.getLat());
            al.add(student.getLng());
            al.add(student.getSpeed());
            al.add(student.getDistance1());
            al.add(student.getDistance2());
            al.add(student.getOther());
            al.add(student.getSpetDistence());
            recordList.add(al);
        }
        return recordList;
    }
}
