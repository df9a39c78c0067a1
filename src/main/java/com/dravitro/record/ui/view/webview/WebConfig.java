/*
 * Shared constants for the web-view code: URL scheme prefixes, the file-chooser request code and a
 * default load value.
 */
package com.dravitro.record.ui.view.webview;

public class WebConfig {


    public static final String SMS_SCHEME = "sms://";
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;
    public static final String WEBCHAT_PAY_SCHEME = "weixin://wap/pay?";
    public static final String INTENT_SCHEME="intent://";
    public static final String SCHEME_ALIPAYS="alipays://";
    public static final String SCHEME_FTP="ftp";


    /*默认*/
    public static final int LOAD_DEF = 95;
}
