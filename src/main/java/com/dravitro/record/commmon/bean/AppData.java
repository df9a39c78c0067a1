/*
 * Update-check data carried by UpDateResult; it is Serializable, so it can be put into an Intent
 * or Bundle as one value.
 */
package com.dravitro.record.commmon.bean;

import java.io.Serializable;

/**
 * 版本更新信息：isUpgrade 0 无更新；type 2 可选更新，其它强制更新
 */
public class AppData implements Serializable {
    private int isUpgrade;
    private int type;
    private String url;
    private String description;

    public int getIsUpgrade() { return isUpgrade; }

    public int getType() { return type; }

    public String getUrl() { return url; }

    public String getDescription() { return description; }
}
