package com.fenvozo.stovesdkcore.models;

/**
 * Element of UserDetail's account_info list; nothing reads its members.
 */
public class Account_Info {
}
