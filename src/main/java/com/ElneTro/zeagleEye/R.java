package com.ElneTro.zeagleEye;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int app_splash=0x7f020000;
        public static final int ic_empty=0x7f020001;
        public static final int ic_error=0x7f020002;
        public static final int ic_launcher=0x7f020003;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f08000a;
        public static final int Page_Root=0x7f080000;
        public static final int VideoView01=0x7f08000b;
        public static final int action_settings=0x7f08000c;
        public static final int error_console=0x7f080005;
        public static final int fullscreen_custom_content=0x7f080004;
        public static final int image=0x7f080007;
        public static final int loading=0x7f080008;
        public static final int main_content=0x7f080006;
        public static final int progressBar1=0x7f080003;
        public static final int progress_indicator=0x7f080009;
        public static final int viewPager=0x7f080001;
        public static final int webView1=0x7f080002;
    }
    public static final class layout {
        public static final int activity_fsvideo=0x7f030000;
        public static final int activity_gallery=0x7f030001;
        public static final int activity_launch=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_webpage=0x7f030004;
        public static final int custom_screen=0x7f030005;
        public static final int page_image=0x7f030006;
        public static final int video_loading_progress=0x7f030007;
        public static final int videoplay=0x7f030008;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
    public static final class string {
        public static final int action_settings=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int app_splash_dialog_btn=0x7f050005;
        public static final int app_splash_dialog_message=0x7f050004;
        public static final int app_splash_dialog_title=0x7f050003;
        public static final int gcm_send_you_message=0x7f050006;
        public static final int hello_world=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
