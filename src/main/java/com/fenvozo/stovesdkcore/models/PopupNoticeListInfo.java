/*
 * Mirrors the ads list: it does not extend BaseResult, keeps its own return_code and
 * return_message with no api or request id, and holds notice_list by reference, which may be null.
 */
package com.fenvozo.stovesdkcore.models;

import java.util.ArrayList;

/**
 * Answer of the auto popup notice list: return code, message and the notices to show.
 */
public class PopupNoticeListInfo {
    private int return_code;
    private String return_message;
    private ArrayList<NoticeListInfo> notice_list;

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

    public ArrayList<NoticeListInfo> getNotice_list() {
        return notice_list;
    }

    public void setNotice_list(ArrayList<NoticeListInfo> notice_list) {
        this.notice_list = notice_list;
    }
}
