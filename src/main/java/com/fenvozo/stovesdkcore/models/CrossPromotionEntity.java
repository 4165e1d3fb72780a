/*
 * A write-only request body filled by two setters; unset numbers are sent as 0.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Body of the cross promotion join call: the character's nickname number and the promotion.
 */
public class CrossPromotionEntity {
    private long nickname_no;
    /**
     * An int here, while nickname_no is a long.
     */
    private int pm_master_seq;

    public void setNickname_no(long nickname_no) {
        this.nickname_no = nickname_no;
    }

    public void setPm_master_seq(int pm_master_seq) {
        this.pm_master_seq = pm_master_seq;
    }
}
