package com.lanvelor.fnsdk.test.tool.web;

public final class R {
    public static final class attr {
    }
    public static final class layout {
        public static final int fnsdk_webview_dialog=0x7f03000a;
        public static final int fnsdk_webview_helper_include=0x7f03000b;
    }
    public static final class id {
        public static final int fn_btn_show_popPage=0x7f09008c;
        public static final int fn_btn_show_webview=0x7f09008e;
        public static final int fn_btn_show_x5popPage=0x7f09008d;
        public static final int fn_edit_clientid=0x7f090089;
        public static final int fn_edit_webtype=0x7f09008b;
        public static final int fn_edit_weburl=0x7f09008a;
        public static final int fn_webview_btn_back=0x7f090094;
        public static final int fn_webview_btn_close=0x7f090097;
        public static final int fn_webview_btn_forward=0x7f090095;
        public static final int fn_webview_btn_refresh=0x7f090096;
        public static final int fnsdk_progressbar=0x7f090092;
        public static final int fnsdk_webview=0x7f090091;
        public static final int fnsdk_webview_frame=0x7f09008f;
        public static final int fnsdk_webview_helper=0x7f090090;
        public static final int video_fullView=0x7f090093;
    }
    public static final class drawable {
        public static final int base_login_loading_circle=0x7f020011;
        public static final int base_login_loading_text=0x7f020012;
        public static final int fnsdk_demo_app_icon=0x7f020021;
        public static final int fnsdk_loading_circle=0x7f020022;
        public static final int fnsdk_loading_text=0x7f020023;
        public static final int fnsdk_webview_btn_back=0x7f020024;
        public static final int fnsdk_webview_btn_back_red=0x7f020025;
        public static final int fnsdk_webview_btn_back_selector=0x7f020026;
        public static final int fnsdk_webview_btn_back_white=0x7f020027;
        public static final int fnsdk_webview_btn_close_red=0x7f020028;
        public static final int fnsdk_webview_btn_close_selector=0x7f020029;
        public static final int fnsdk_webview_btn_close_white=0x7f02002a;
        public static final int fnsdk_webview_btn_forward=0x7f02002b;
        public static final int fnsdk_webview_btn_forward_red=0x7f02002c;
        public static final int fnsdk_webview_btn_forward_selector=0x7f02002d;
        public static final int fnsdk_webview_btn_forward_white=0x7f02002e;
        public static final int fnsdk_webview_btn_refresh=0x7f02002f;
        public static final int fnsdk_webview_btn_refresh_red=0x7f020030;
        public static final int fnsdk_webview_btn_refresh_selector=0x7f020031;
        public static final int fnsdk_webview_btn_refresh_white=0x7f020032;
        public static final int fnsdk_webview_progressbar=0x7f020033;
        public static final int pay_real_name_notice=0x7f02008f;
        public static final int pay_real_name_reset=0x7f020090;
        public static final int pay_real_name_shengfen=0x7f020091;
        public static final int pay_real_name_tips=0x7f020092;
        public static final int pay_real_name_username=0x7f020093;
    }
}
