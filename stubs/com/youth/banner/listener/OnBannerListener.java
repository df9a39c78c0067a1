// Stand-in for youth Banner 1.4's click listener (not served): told the position of the image clicked.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
