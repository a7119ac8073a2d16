package com.mx.torletra;

public final class R {

    public static final class drawable {
        public static final int icon_x = 2130838044;
        public static final int img_border = 2130838056;
        public static final int img_main = 2130838061;
        public static final int img_waiting = 2130838068;
        public static final int selector_textcolor = 2130838258;
    }

    public static final class id {
        public static final int btnClose = 2131689742;
        public static final int btnUpdate = 2131689741;
        public static final int imgLoading = 2131689740;
        public static final int popUpArea = 2131689716;
        public static final int txtTitle = 2131689682;
        public static final int webView = 2131689739;
    }

    public static final class layout {
        public static final int app_news = 2130968616;
        public static final int app_update = 2130968617;
    }

    public static final class string {
        public static final int app_name = 2131230860;
    }
}
