package com.garlavik;

/**
 * Auto-generated resource ID declarations.
 */
public final class R {
    private R() {}

    public static final class color {
        public static final int colorAccent    = 0x7f010000;
        public static final int colorBlack     = 0x7f010001;
        public static final int colorPrimary   = 0x7f010002;
        public static final int colorPrimaryDark = 0x7f010003;
        private color() {}
    }

    public static final class drawable {
        public static final int bg                   = 0x7f020000;
        public static final int btn_apay             = 0x7f020001;
        public static final int common_bg            = 0x7f020002;
        public static final int icon                 = 0x7f020003;
        public static final int qk_game_load01       = 0x7f020004;
        public static final int qk_game_load02       = 0x7f020005;
        public static final int qk_game_load03       = 0x7f020006;
        public static final int qk_game_load04       = 0x7f020007;
        public static final int qk_game_load05       = 0x7f020008;
        public static final int qk_game_load06       = 0x7f020009;
        public static final int qk_game_load07       = 0x7f02000a;
        public static final int qk_game_load08       = 0x7f02000b;
        public static final int qk_game_loadbg       = 0x7f02000c;
        public static final int qk_game_loading      = 0x7f02000d;
        private drawable() {}
    }

    public static final class id {
        public static final int agreeBtn          = 0x7f030000;
        public static final int button            = 0x7f030001;
        public static final int imageView         = 0x7f030002;
        public static final int ll2               = 0x7f030003;
        public static final int progressBar       = 0x7f030004;
        public static final int qk_img_loading    = 0x7f030005;
        public static final int refuseBtn         = 0x7f030006;
        public static final int textView          = 0x7f030007;
        public static final int txtScroller       = 0x7f030008;
        public static final int userTxt           = 0x7f030009;
        private id() {}
    }

    public static final class layout {
        public static final int activity_checkup     = 0x7f040000;
        public static final int qk_game_view_loading = 0x7f040001;
        public static final int user_private         = 0x7f040002;
        private layout() {}
    }

    public static final class string {
        public static final int app_name    = 0x7f050000;
        public static final int versionCode = 0x7f050001;
        private string() {}
    }

    public static final class style {
        public static final int qk_game_style_loading = 0x7f060000;
        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f070000;
        private xml() {}
    }
}
