/*
 * Loads the map item list bundled as the MapItem.json asset and parses it with Gson into
 * MapItemBean objects. Each getMapItemData call rereads and reparses the asset; the singleton
 * holds no other state.
 */
package com.dravitro.record.ui.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.MapItemBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class MapItemDataManager {
    private static MapItemDataManager instance;

    public static MapItemDataManager getInstance() {
        if (instance == null) {
            synchronized (MapItemDataManager.class) {
                if (instance == null) {
                    instance = new MapItemDataManager();
                }
            }
        }
        return instance;
    }

    public List<MapItemBean> getMapItemData() {
        List<MapItemBean> mapItemBeans = new ArrayList<>();
        String mapItemJson = getAssetsJson();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<MapItemBean> type, so Gson
        // builds beans rather than untyped maps.
        mapItemBeans.addAll(gson.fromJson(mapItemJson, new TypeToken<List<MapItemBean>>() {
        }.getType()));
        return mapItemBeans;
    }

    private String getAssetsJson() {
        StringBuilder str = new StringBuilder();
        try {
            InputStream in = SportApp.app.getAssets().open("MapItem.json");
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            String line;
            // Lines are joined without separators, which JSON tolerates between tokens; on
            // IOException the text read so far is returned.
            while ((line = br.readLine()) != null) {
                str.append(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str.toString();
    }
}
