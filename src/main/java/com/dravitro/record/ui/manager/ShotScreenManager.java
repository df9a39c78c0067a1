package com.dravitro.record.ui.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.MapView;

import java.io.ByteArrayOutputStream;

/**
 * Builds the bitmaps that the share screens send: screen captures, the map joined with the views
 * around it, a picture set above the share background, and size-limited copies.
 */
public class ShotScreenManager {
    private static ShotScreenManager instance;

    public static synchronized ShotScreenManager getInstance() {
        if (instance == null) {
            instance = new ShotScreenManager();
        }
        return instance;
    }

    /**
     * The map capture takes the MapView's place in mapLay, mapLay's other children are drawn over
     * it, and the bottom panel is added below.
     */
    public Bitmap getMapAndViewScreenShot(Bitmap map, RelativeLayout mapLay, MapView mapView, LinearLayout bottom) {
        Bitmap result = Bitmap.createBitmap(mapLay.getWidth(), mapLay.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(map, null, new Rect(mapView.getLeft(), mapView.getTop(), mapView.getRight(), mapView.getBottom()), null);
        for (int i = 0; i < mapLay.getChildCount(); i++) {
            View child = mapLay.getChildAt(i);
            if (child != mapView && child.getVisibility() == View.VISIBLE) {
                canvas.save();
                canvas.translate(child.getLeft(), child.getTop());
                child.draw(canvas);
                canvas.restore();
            }
        }
        canvas.translate(0, mapLay.getHeight());
        bottom.draw(canvas);
        return result;
    }

    /**
     * Places the picture on top and the background image, scaled to the picture's width, below it.
     */
    public Bitmap newBitmap(Bitmap picture, Bitmap bg) {
        int bgHeight = bg.getHeight() * picture.getWidth() / Math.max(1, bg.getWidth());
        Bitmap result = Bitmap.createBitmap(picture.getWidth(), picture.getHeight() + bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(picture, 0, 0, null);
        canvas.drawBitmap(bg, null, new Rect(0, picture.getHeight(), picture.getWidth(), picture.getHeight() + bgHeight), null);
        return result;
    }

    /**
     * Lowers the JPEG quality until the data fits in maxKb kilobytes (or the quality reaches 10).
     */
    public Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > maxKb && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
    }

    /**
     * Draws the activity's whole window into a bitmap.
     */
    public Bitmap getPicShotScreenBitmap(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
