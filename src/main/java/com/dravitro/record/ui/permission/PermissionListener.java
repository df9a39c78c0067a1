package com.dravitro.record.ui.permission;

public abstract class PermissionListener {

    public abstract void onPassed();

    /**
     * @param isForever 用户勾选了不再询问
     * @return true 表示已自行处理；false 时由 PermissionHelper 提示说明文字
     */
    public boolean onDenied(boolean isForever) {
        return false;
    }
}
