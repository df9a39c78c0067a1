/*
 * Read-only description of one choice for a data slot: a numeric id, a display name, a default
 * value and unit as text, and two drawables held as strings, one for the selected state and one
 * for the default.
 */
package com.dravitro.record.commmon.bean;

/**
 * One data slot choice, read from assets/MapItem.json.
 */
public class MapItemBean {
    private int itemId;
    private String itemName;
    private String defaultVal;
    private String unit;
    private String selectDrawable;
    private String defaultDrawable;

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public String getUnit() {
        return unit;
    }

    public String getSelectDrawable() {
        return selectDrawable;
    }

    public String getDefaultDrawable() {
        return defaultDrawable;
    }
}
