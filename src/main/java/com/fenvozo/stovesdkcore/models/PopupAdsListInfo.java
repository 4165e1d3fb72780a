/*
 * Stands alone rather than extending BaseResult, so it repeats return_code and return_message
 * itself and has no api id or request id. The setters let callers build or adjust it. banner_list
 * is held by reference and may be null.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

/**
 * Answer of the ads popup list: return code, message and the banners to show.
 */
public class PopupAdsListInfo {
    private int return_code;
    private String return_message;
    private ArrayList<PopupAds> banner_list;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getReturn_message() {
        return return_message;
    }

    public void setReturn_message(String return_message) {
        this.return_message = return_message;
    }

    public ArrayList<PopupAds> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(ArrayList<PopupAds> banner_list) {
        this.banner_list = banner_list;
    }
}
