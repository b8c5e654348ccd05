package com.velsarix.messenger;

public final class R {

    public static final class drawable {
        public static int ic_notification = 2131230892;
        public static int krum_background = 2131230893;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int krum = 2131623936;
        public static int krum_foreground = 2131623937;
        public static int krum_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_KrumMessenger = 2131820850;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;

        private xml() {
        }
    }

    private R() {
    }
}
