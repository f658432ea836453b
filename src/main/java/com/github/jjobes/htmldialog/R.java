package com.github.jjobes.htmldialog;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int progressBar = 0x7f0902fb;
        public static final int webView = 0x7f090423;
    }

    public static final class layout {
        private layout() {
        }

        public static final int html_fragment = 0x7f0c0077;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 0x7f12000a;

        public static final int AppTheme = 0x7f12000b;
    }
}
