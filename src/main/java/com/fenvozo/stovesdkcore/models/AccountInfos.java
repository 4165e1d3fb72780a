/*
 * Holds a member number and id with a nickname number and name; without accessors, only reflection
 * reaches them.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * One account of a member info search answer (account_infos[] of POST /member/v3/info), handed to
 * the game as received.
 */
public class AccountInfos {
    private long member_no;
    private String member_id;
    private long nickname_no;
    private String nickname;
}
