/*
 * Holds twelve configuration strings for the app, each with a getter and setter and no checks, so
 * any value is kept exactly as given. MainActivity builds one from the server's app_details
 * response and hands it to TvChannel as JSON through Gson, which uses these field names as the
 * JSON keys.
 */
package com.dravimex.sbi;

public class App {

    /**
     * Renaming any field changes the JSON that Gson writes for this object, so whatever reads that
     * JSON must change with it.
     */
    String you_url;
    String snap_url;
    String fb_url;
    String appwebsite_name;
    String play_option;
    String radiourl;
    String youtubeurl;
    String instagramurl;
    String tv_url;
    String youtubeAPIKey;
    String AppWebSite;
    String time_zone;

    /**
     * The parameter order differs from the field order: instagramurl comes first and appWebSite
     * eleventh. Callers must pass values in this order, as MainActivity does by position. All
     * twelve are Strings, so swapped arguments still compile.
     */
    public App(String instagramurl, String you_url, String snap_url, String fb_url, String appwebsite_name, String play_option, String radiourl, String youtubeurl, String tv_url, String youtubeAPIKey, String appWebSite, String time_zone) {
        this.you_url = you_url;
        this.snap_url = snap_url;
        this.fb_url = fb_url;
        this.appwebsite_name = appwebsite_name;
        this.play_option = play_option;
        this.radiourl = radiourl;
        this.youtubeurl = youtubeurl;
        this.instagramurl = instagramurl;
        this.tv_url = tv_url;
        this.youtubeAPIKey = youtubeAPIKey;
        // AppWebSite differs from the parameter only in case, so no this prefix is needed; in
        // MainActivity it receives the admin_website value.
        AppWebSite = appWebSite;
        this.time_zone = time_zone;
    }

    public String getYou_url() {
        return you_url;
    }

    public void setYou_url(String you_url) {
        this.you_url = you_url;
    }

    public String getSnap_url() {
        return snap_url;
    }

    public void setSnap_url(String snap_url) {
        this.snap_url = snap_url;
    }

    public String getFb_url() {
        return fb_url;
    }

    public void setFb_url(String fb_url) {
        this.fb_url = fb_url;
    }

    public String getAppwebsite_name() {
        return appwebsite_name;
    }

    public void setAppwebsite_name(String appwebsite_name) {
        this.appwebsite_name = appwebsite_name;
    }

    public String getPlay_option() {
        return play_option;
    }

    public void setPlay_option(String play_option) {
        this.play_option = play_option;
    }

    public String getRadiourl() {
        return radiourl;
    }

    public void setRadiourl(String radiourl) {
        this.radiourl = radiourl;
    }

    public String getYoutubeurl() {
        return youtubeurl;
    }

    public void setYoutubeurl(String youtubeurl) {
        this.youtubeurl = youtubeurl;
    }

    public String getInstagramurl() {
        return instagramurl;
    }

    public void setInstagramurl(String instagramurl) {
        this.instagramurl = instagramurl;
    }

    public String getTv_url() {
        return tv_url;
    }

    public void setTv_url(String tv_url) {
        this.tv_url = tv_url;
    }

    public String getYoutubeAPIKey() {
        return youtubeAPIKey;
    }

    public void setYoutubeAPIKey(String youtubeAPIKey) {
        this.youtubeAPIKey = youtubeAPIKey;
    }

    public String getAppWebSite() {
        return AppWebSite;
    }

    public void setAppWebSite(String appWebSite) {
        AppWebSite = appWebSite;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }
}
