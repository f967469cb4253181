/*
 * Holds the ad and app settings record that Gson fills from the JSON object under the "data" key
 * of an AdsModel response. Each field is bound to its JSON key by @SerializedName, so the Java
 * names play no part in the mapping. Every value except app_call and app_version is kept as a
 * String, including add_status, so callers compare text rather than numbers or flags. A field
 * missing from the JSON stays null, or 0 for the two ints. Getters and setters only read and write
 * the fields, with no checks or conversion.
 */
package com.zalvazo.videocallcoin.models;

import com.google.gson.annotations.SerializedName;

public class AdsDataModel {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("package_name")
    private String package_name;

    /**
     * Kept as the String it arrives as; nothing here turns it into a flag, so any reading of its
     * text belongs to the caller.
     */
    @SerializedName("add_status")
    private String add_status;

    /**
     * The admob_ fields hold identifiers as raw strings, and none is checked for being empty here.
     */
    @SerializedName("admob_appid")
    private String admob_appid;

    @SerializedName("admob_reward")
    private String admob_reward;

    @SerializedName("admob_native")
    private String admob_native;

    @SerializedName("admob_add_banner")
    private String admob_add_banner;

    @SerializedName("admob_full_screen")
    private String admob_full_screen;

    /**
     * The fb_ fields follow the same pattern for native, banner, rectangle banner and full screen
     * placements.
     */
    @SerializedName("fb_native")
    private String fb_native;

    @SerializedName("fb_add_banner")
    private String fb_add_banner;

    @SerializedName("fb_rectangle_banner")
    private String fb_rectangle_banner;

    @SerializedName("fb_full_screen")
    private String fb_full_screen;

    /**
     * Declared as int, so a missing key leaves 0, which looks the same as an explicit 0.
     */
    @SerializedName("app_call")
    private int app_call;

    /**
     * Same handling as app_call: absent means 0.
     */
    @SerializedName("app_version")
    private int app_version;

    /**
     * The three link fields are stored exactly as received, and nothing here checks that they are
     * valid URLs.
     */
    @SerializedName("developer_acc_link")
    private String developer_acc_link;

    @SerializedName("samsung_developer_acc_link")
    private String samsung_developer_acc_link;

    @SerializedName("privacy_policy_link")
    private String privacy_policy_link;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_status() {
        return add_status;
    }

    public String getAdmob_appid() {
        return admob_appid;
    }

    public String getAdmob_reward() {
        return admob_reward;
    }

    public String getAdmob_native() {
        return admob_native;
    }

    public String getAdmob_add_banner() {
        return admob_add_banner;
    }

    public String getAdmob_full_screen() {
        return admob_full_screen;
    }

    public String getFb_native() {
        return fb_native;
    }

    public String getFb_add_banner() {
        return fb_add_banner;
    }

    public String getFb_full_screen() {
        return fb_full_screen;
    }

    public String getFb_rectangle_banner() {
        return fb_rectangle_banner;
    }

    public int getApp_call() {
        return app_call;
    }

    public int getApp_version() {
        return app_version;
    }

    public String getDeveloper_acc_link() {
        return developer_acc_link;
    }

    public String getSamsung_developer_acc_link() {
        return samsung_developer_acc_link;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getPrivacy_policy_link() {
        return privacy_policy_link;
    }

    /**
     * Setters allow a record to be built or overridden without JSON, and they store values as
     * given, including null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setAdd_status(String add_status) {
        this.add_status = add_status;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public void setAdmob_reward(String admob_reward) {
        this.admob_reward = admob_reward;
    }

    public void setAdmob_native(String admob_native) {
        this.admob_native = admob_native;
    }

    public void setAdmob_add_banner(String admob_add_banner) {
        this.admob_add_banner = admob_add_banner;
    }

    public void setAdmob_full_screen(String admob_full_screen) {
        this.admob_full_screen = admob_full_screen;
    }

    public void setFb_native(String fb_native) {
        this.fb_native = fb_native;
    }

    public void setFb_add_banner(String fb_add_banner) {
        this.fb_add_banner = fb_add_banner;
    }

    public void setFb_full_screen(String fb_full_screen) {
        this.fb_full_screen = fb_full_screen;
    }

    public void setFb_rectangle_banner(String fb_rectangle_banner) {
        this.fb_rectangle_banner = fb_rectangle_banner;
    }

    public void setApp_call(int app_call) {
        this.app_call = app_call;
    }

    public void setApp_version(int app_version) {
        this.app_version = app_version;
    }

    public void setDeveloper_acc_link(String developer_acc_link) {
        this.developer_acc_link = developer_acc_link;
    }

    public void setSamsung_developer_acc_link(String samsung_developer_acc_link) {
        this.samsung_developer_acc_link = samsung_developer_acc_link;
    }

    public void setPrivacy_policy_link(String privacy_policy_link) {
        this.privacy_policy_link = privacy_policy_link;
    }
}
