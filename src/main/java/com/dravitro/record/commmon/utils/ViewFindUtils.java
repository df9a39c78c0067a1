/*
 * Finds child views by id: hold keeps each lookup in a SparseArray stored as the parent view's
 * tag, while find searches every time.
 */
package com.dravitro.record.commmon.utils;

import android.util.SparseArray;
import android.view.View;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ViewFindUtils {
    public static <T extends View> T hold(View view, int id) {
        // The tag must be unset or hold this cache, since any other tag object fails this cast; a
        // null result is stored but searched again on the next call.
        SparseArray<View> cacheView = (SparseArray) view.getTag();
        if (cacheView == null) {
            cacheView = new SparseArray<>();
            view.setTag(cacheView);
        }
        View view1 = cacheView.get(id);
        if (view1 == null) {
            view1 = view.findViewById(id);
            cacheView.put(id, view1);
        }
        return (T) view1;
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }
}
