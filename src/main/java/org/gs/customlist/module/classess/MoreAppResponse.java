/*
 * Read-only shape of the more-apps reply. It has no setters or constructor, so only code that
 * writes the private fields directly can fill it.
 */
package org.gs.customlist.module.classess;

import java.util.List;

/**
 * The more-apps list from the server.
 */
public class MoreAppResponse {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Each entry carries the same three strings that MoreAppItemClass stores.
     */
    public static class Data {
        private String title;
        private String app_id;
        private String url_m;

        public String getTitle() {
            return title;
        }

        public String getApp_id() {
            return app_id;
        }

        public String getUrl_m() {
            return url_m;
        }
    }
}
