/*
 * Read-only shape of the ad settings reply: a list of Info entries in which every field is a
 * string, even those used as flags or numbers. Any conversion to booleans or ints therefore falls
 * to whoever reads an entry. Many fields pair with an AdConfig2 key, such as active_ad with
 * ACTIVE_AD and random_no with RANDOM_NO.
 */
package org.gs.customlist.module.classess;

import java.util.List;

/**
 * The ad settings file: one entry per package and version code.
 */
public class ResponseData {

    /**
     * With no setter and no constructor, the list stays null until something writes the private
     * field directly, so callers must check it before iterating.
     */
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    /**
     * An entry has no setters and only returns what was written into it.
     */
    public static class Info {
        private String package_name;
        private String active_ad;
        private String active_banner_ad;
        /**
         * Flag-like fields such as is_fb_bannerad_show, isAdshowOneTime and is_live hold text, so
         * they must be compared with string equality, not with ==.
         */
        private String is_fb_bannerad_show;
        /**
         * random_no, fb_advance_native_skippos and firstpage_fb_duration are strings, so any
         * number in them must be parsed by the reader, which has to cope with null or text that is
         * not a number.
         */
        private String random_no;
        private String fb_advance_native_skippos;
        private String firstpage_fb_duration;
        private String isAdshowOneTime;
        private String is_live;
        /**
         * Ad unit ids are kept exactly as received, and nothing here checks their form.
         */
        private String google_ad_interestial;
        private String google_banner;
        private String fb_ad_interestial;
        private String fb_ad_interestial_duration;
        private String fb_advance_native_adid;
        private String fb_nativebanner;
        private String custom_adurl;
        private String new_url;
        private String customad_pkg;
        private String cust_isshow;
        /**
         * version_code and new_version_code are strings as well, and compared as text "10" sorts
         * before "9", so they must be converted to numbers before comparing.
         */
        private String version_code;
        private String new_version_code;
        private String is_update;
        private String is_forcefully;
        private String message;
        private String google_native_appid;
        private String google_native_adid;
        private String is_nativeadvance_active;
        /**
         * The noti fields pair with the NOTIFICATION_ keys of AdConfig2.
         */
        private String notiappname;
        private String notidesc;
        private String notiurl;
        private String notipkg;

        /**
         * Every getter returns its field exactly as stored, including null, with no default
         * applied.
         */
        public String getPackage_name() {
            return package_name;
        }

        public String getActive_ad() {
            return active_ad;
        }

        public String getActive_banner_ad() {
            return active_banner_ad;
        }

        public String getIs_fb_bannerad_show() {
            return is_fb_bannerad_show;
        }

        public String getRandom_no() {
            return random_no;
        }

        public String getFb_advance_native_skippos() {
            return fb_advance_native_skippos;
        }

        public String getFirstpage_fb_duration() {
            return firstpage_fb_duration;
        }

        public String getIsAdshowOneTime() {
            return isAdshowOneTime;
        }

        public String getIs_live() {
            return is_live;
        }

        public String getGoogle_ad_interestial() {
            return google_ad_interestial;
        }

        public String getGoogle_banner() {
            return google_banner;
        }

        public String getFb_ad_interestial() {
            return fb_ad_interestial;
        }

        public String getFb_ad_interestial_duration() {
            return fb_ad_interestial_duration;
        }

        public String getFb_advance_native_adid() {
            return fb_advance_native_adid;
        }

        public String getFb_nativebanner() {
            return fb_nativebanner;
        }

        public String getCustom_adurl() {
            return custom_adurl;
        }

        public String getNew_url() {
            return new_url;
        }

        public String getCustomad_pkg() {
            return customad_pkg;
        }

        public String getCust_isshow() {
            return cust_isshow;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getNew_version_code() {
            return new_version_code;
        }

        public String getIs_update() {
            return is_update;
        }

        public String getIs_forcefully() {
            return is_forcefully;
        }

        public String getMessage() {
            return message;
        }

        public String getGoogle_native_appid() {
            return google_native_appid;
        }

        public String getGoogle_native_adid() {
            return google_native_adid;
        }

        public String getIs_nativeadvance_active() {
            return is_nativeadvance_active;
        }

        public String getNotiappname() {
            return notiappname;
        }

        public String getNotidesc() {
            return notidesc;
        }

        public String getNotiurl() {
            return notiurl;
        }

        public String getNotipkg() {
            return notipkg;
        }
    }
}
