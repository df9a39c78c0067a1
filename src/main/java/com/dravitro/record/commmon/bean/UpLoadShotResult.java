/*
 * Screenshot upload reply; the returned image address is read as getData().getImg().
 */
package com.dravitro.record.commmon.bean;

/**
 * 截图上传返回图片地址
 */
public class UpLoadShotResult extends BaseResult {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private String img;

        public String getImg() { return img; }
    }
}
