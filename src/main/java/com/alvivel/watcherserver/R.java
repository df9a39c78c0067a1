package com.alvivel.watcherserver;

public final class R {

  public static final class color {
    public static final int gps_icon_green = 0x7f06006e;
    public static final int gray = 0x7f06006f;
    public static final int gray_n = 0x7f06007b;
    public static final int light_black = 0x7f060085;
    public static final int selector_actionbar_textcolor_gray = 0x7f0600e3;
    public static final int white = 0x7f060101;
  }

  public static final class drawable {
    public static final int btn_white_selector = 0x7f080090;
    public static final int btn_white_selector_n = 0x7f080091;
    public static final int btn_white_selector_p = 0x7f080092;
    public static final int diyisaidao_normal = 0x7f0800b2;
    public static final int icon1 = 0x7f080108;
    public static final int white_conner_bg = 0x7f0801f4;
  }

  public static final class id {
    public static final int left = 0x7f09016f;
    public static final int message = 0x7f09019b;
    public static final int message2 = 0x7f09019c;
    public static final int message_img = 0x7f09019d;
    public static final int mid = 0x7f0901a1;
    public static final int reply_message = 0x7f090208;
    public static final int right = 0x7f090209;
    public static final int title = 0x7f09029d;
    public static final int tv_bottom = 0x7f0902c2;
    public static final int view_ajust_width = 0x7f0902e9;
  }

  public static final class layout {
    public static final int watch_dialog_common = 0x7f0c00c8;
  }

  public static final class raw {
    public static final int no_notice = 0x7f0f0003;
  }

  public static final class string {
    public static final int app_name = 0x7f10001b;
    public static final int cancel = 0x7f100022;
    public static final int confirm = 0x7f10002b;
  }

  public static final class style {
    public static final int SingleActivityStyle = 0x7f110127;
    public static final int WatchTheme_Dialog_Translucent = 0x7f110203;
  }
}
