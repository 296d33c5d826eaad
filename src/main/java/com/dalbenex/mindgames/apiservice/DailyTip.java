/*
 * Holds the two image URLs of a daily tip, filled by Gson from the JSON keys tips_url and
 * share_icon_url.
 */
package com.dalbenex.mindgames.apiservice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Information model to present daily tips
 */
public class DailyTip implements Serializable {

    /**
     * Gson matches the JSON key named here, not the field name; an absent key leaves the field
     * null.
     */
    @SerializedName("tips_url")
    private String banner = null;
    @SerializedName("share_icon_url")
    private String shareIcon = null;

    public DailyTip() {
    }

    public String getBanner() {
        return banner;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }
}
