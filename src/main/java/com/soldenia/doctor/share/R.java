package com.soldenia.doctor.share;

public final class R {
    private R() {}

    public static final class id {
        public static final int dataBinding = 2131362433;
        public static final int onAttachStateChangeListener = 2131364190;
        public static final int onDateChanged = 2131364191;
        public static final int textWatcher = 2131365117;

        private id() {
        }
    }

    public static final class color {
        public static final int white = 2131100539;
        private color() {
        }
    }

    public static final class string {
        public static final int share_error_denied = 2131888856;
        public static final int share_error_unsupport = 2131888857;
        public static final int share_return = 2131888858;

        private string() { }
    }
}
