package com.elmetra.product.update.productupdatelib;

public final class R {
    public static final class string {
        public static final int app_name = 2131296319;
    }

    public static final class style {
        public static final int AppTheme = 2131492988;
    }

    public static final class color {
        public static final int colorAccent = 2131689493;
        public static final int colorPrimary = 2131689494;
        public static final int colorPrimaryDark = 2131689495;
    }

    public static final class id {
        public static final int btn_update = 2131820698;
        public static final int ll_download = 2131820740;
        public static final int pb_download = 2131820741;
        public static final int tv_loading = 2131820739;
        public static final int tv_download_percent = 2131820742;
        public static final int tv_download_size = 2131820743;
    }

    public static final class layout {
        public static final int activity_main = 2130968617;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
        public static final int ic_launcher_round = 2130903041;
    }
}
