package com.dravitro.record.record;

import com.dravitro.record.commmon.bean.RunData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RecordUtils {

    /**
     * Groups the points by runindex (one group per start/continue segment), in index order, each
     * group keeping the points' order.
     */
    public static Map<Integer, ArrayList> sortRunData(List<RunData> runDatas) {
        Map<Integer, ArrayList> map = new TreeMap<>();
        for (RunData data : runDatas) {
            if (!map.containsKey(data.getRunindex()))
                map.put(data.getRunindex(), new ArrayList<RunData>());
            map.get(data.getRunindex()).add(data);
        }
        return map;
    }

    /**
     * Running kcal = weight (kg) x distance (km) x 1.036.
     */
    public static double calculationCalorie(double weight, double km) {
        return weight * km * 1.036;
    }

    /**
     * Seconds as HH:mm:ss, e.g. 3725 gives "01:02:05".
     */
    public static String formatseconds(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
