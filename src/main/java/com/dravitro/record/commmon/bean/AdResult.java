/*
 * Reply of the home-page ad request: the base code and msg plus a list of ads, each an image URL
 * and a redirect path.
 */
package com.dravitro.record.commmon.bean;

import java.util.List;

/**
 * 首页广告
 */
public class AdResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String imgUrl;
        private String redirectPath;

        public String getImgUrl() { return imgUrl; }

        public String getRedirectPath() { return redirectPath; }
    }
}
