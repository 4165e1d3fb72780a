/*
 * Holds initialization response data: a billing key, the market type, company details, policy
 * flags, a server timestamp and a start type, all kept as strings. Construction hands only the
 * code and message to BaseResult. Every other field starts null and is filled through setters.
 * Only setMarket_type changes its input before storing it.
 */
package com.fenvozo.stovesdkcore.models;

public class  InitializeResult extends BaseResult {
    private String in_app_billing_key;
    private String market_type;
    private String company_image;
    private String company_name;
    private String company_id;
    private String sms_ad_policy_yn;

    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    private String server_timestamp;
    private String accept_overseas_transfer;

    private String game_start_type;

    public InitializeResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public String getIn_app_billing_key() {
        return in_app_billing_key;
    }

    public void setIn_app_billing_key(String in_app_billing_key) {
        this.in_app_billing_key = in_app_billing_key;
    }

    public String getMarket_type() {
        return market_type;
    }

    /**
     * Stores the value upper-cased, so "abc" becomes "ABC", and comparisons against the stored
     * value should use upper-case constants. toUpperCase follows the default locale. A null
     * argument throws NullPointerException instead of clearing the field.
     */
    public void setMarket_type(String market_type) {
        this.market_type = market_type.toUpperCase();
    }

    public String getCompany_image() {
        return company_image;
    }

    public void setCompany_image(String company_image) {
        this.company_image = company_image;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getSms_ad_policy_yn() {
        return sms_ad_policy_yn;
    }

    public void setSms_ad_policy_yn(String sms_ad_policy_yn) {
        this.sms_ad_policy_yn = sms_ad_policy_yn;
    }

    public String getServer_timestamp() {
        return server_timestamp;
    }

    public void setServer_timestamp(String server_timestamp) {
        this.server_timestamp = server_timestamp;
    }

    public String getAccept_overseas_transfer() {
        return accept_overseas_transfer;
    }

    public void setAccept_overseas_transfer(String accept_overseas_transfer) {
        this.accept_overseas_transfer = accept_overseas_transfer;
    }

    public String getGame_start_type() {
        return game_start_type;
    }

    public void setGame_start_type(String game_start_type) {
        this.game_start_type = game_start_type;
    }
}
