/*
 * Request body that names a server, a nickname number and a coupon id for a coupon call; all three
 * are filled through setters.
 */
package com.fenvozo.stovesdkcore.models;

public class RequestCouponEntity {
    private String server_id;
    /**
     * A boxed Long, so it stays null rather than 0 when never set.
     */
    private Long nickname_no;
    private String coupon_id;

    public RequestCouponEntity() {

    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setNickname_no(Long nickname_no) {
        this.nickname_no = nickname_no;
    }

    /**
     *
     *  발급된 쿠폰번호
     */

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public Long getNickname_no() {
        return nickname_no;
    }
}
