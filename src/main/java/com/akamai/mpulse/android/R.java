package com.akamai.mpulse.android;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {}

        public final static int app_name = 2131755130;
    }
}
