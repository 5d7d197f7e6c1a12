package com.alnolin.imuslim;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int ic_launcher_background = 2131099790;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int action_athkar = 2131230801;
        public static int action_messages = 2131230802;
        public static int action_qibla = 2131230803;
        public static int app_icon = 2131230807;
        public static int border_blue = 2131230808;
        public static int border_green = 2131230809;
        public static int border_red = 2131230810;
        public static int border_white = 2131230811;
        public static int launch_background = 2131230977;
        public static int rounded_appwidget_background = 2131230994;
    }

    public static final class id {
        private id() {
        }

        public static int prayerTimesContainer = 2131362232;
        public static int tvAsr = 2131362359;
        public static int tvAsrTitle = 2131362360;
        public static int tvClickToRefresh = 2131362361;
        public static int tvDuhr = 2131362362;
        public static int tvDuhrTitle = 2131362363;
        public static int tvFajr = 2131362364;
        public static int tvFajrTitle = 2131362365;
        public static int tvIsha = 2131362366;
        public static int tvIshaTitle = 2131362367;
        public static int tvMaghrib = 2131362368;
        public static int tvMaghribTitle = 2131362369;
        public static int tvSunrise = 2131362370;
        public static int tvSunriseTitle = 2131362371;
        public static int vAsrContainer = 2131362377;
        public static int vDuhrContainer = 2131362378;
        public static int vFajrContainer = 2131362379;
        public static int vIshaContainer = 2131362380;
        public static int vMaghribContainer = 2131362381;
        public static int vSunriseContainer = 2131362382;
        public static int widget_root = 2131362396;
    }

    public static final class layout {
        private layout() {
        }

        public static int widget_layout = 2131559658;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;
    }

    public static final class raw {
        private raw() {
        }

        public static int before_azan_alarm = 2131820544;
        public static int before_azan_alarm2 = 2131820545;
        public static int def_pt_tone = 2131820549;
        public static int ezan = 2131820550;
        public static int ezan_abd_albasit_abdl_samad = 2131820551;
        public static int ezan_istanbul = 2131820552;
        public static int ezan_majd_alhazmi = 2131820553;
        public static int ezan_mansur_zahrani = 2131820554;
        public static int ezan_mekka_ali_mullah = 2131820555;
        public static int ezan_mohamed_rafaat = 2131820556;
        public static int ezan_mohamed_tarek = 2131820557;
        public static int ezan_sherif_mostafa = 2131820558;
        public static int muted_sound = 2131820562;
        public static int sabah = 2131820563;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131886115;
        public static int appwidget_description = 2131886116;
        public static int asr = 2131886117;
        public static int click_to_refresh = 2131886126;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886127;
        public static int default_web_client_id = 2131886171;
        public static int dhohr = 2131886172;
        public static int facebook_app_id = 2131886230;
        public static int facebook_client_token = 2131886231;
        public static int fajr = 2131886232;
        public static int fb_login_protocol_scheme = 2131886236;
        public static int firebase_database_url = 2131886238;
        public static int gcm_defaultSenderId = 2131886239;
        public static int google_api_key = 2131886242;
        public static int google_app_id = 2131886243;
        public static int google_crash_reporting_api_key = 2131886244;
        public static int google_storage_bucket = 2131886245;
        public static int isha = 2131886246;
        public static int maghrib = 2131886251;
        public static int project_id = 2131886274;
        public static int sunrise = 2131886285;
    }

    public static final class style {
        private style() {
        }

        public static int LaunchTheme = 2131951847;
    }

    public static final class xml {
        private xml() {
        }

        public static int widget_info = 2132082693;
    }
}
