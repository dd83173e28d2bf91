package com.example.z10.toutiao201;

public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int app_name = 2130837504;
        public static final int hours_ago = 2130837505;
        public static final int just_now = 2130837506;
        public static final int minutes_ago = 2130837507;
    }
}
