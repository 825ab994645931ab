/*
 * Immutable holder built in a single constructor call. Its three fields mirror
 * MoreAppResponse.Data, so a reply entry can be copied into it field for field.
 */
package org.gs.customlist.module.moreapp;

/**
 * One cell of the more-apps grid, as cached in the preferences.
 */
public class MoreAppItemClass {
    private String title;
    private String app_id;
    private String url_m;

    /**
     * There are no null checks: whatever is passed in is returned unchanged by the getters.
     */
    public MoreAppItemClass(String title, String app_id, String url_m) {
        this.title = title;
        this.app_id = app_id;
        this.url_m = url_m;
    }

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
