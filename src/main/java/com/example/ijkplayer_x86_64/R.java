package com.example.ijkplayer_x86_64;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131492893;

        private string() {
        }
    }
}
