/*
 * Pairs each purchase form constant with a fixed int code and converts a code back to its
 * constant.
 */
package com.fenvozo.stovesdkcore.models;

public enum PurchaseForm {
    Unknown(0), Self(1), Gift(2), GiftNick(3);

    private int value = 0;

    PurchaseForm(int value) {
        this.value = value;
    }

    public int getNumber(){
        return value;
    }

    /**
     * Checks each constant's code in turn; get(2) returns Gift, and any unmatched code such as 7
     * or -1 returns Unknown.
     */
    public static PurchaseForm get(int number) {
        if (number == Unknown.getNumber()) {
            return Unknown;
        } else if (number == Self.getNumber()) {
            return Self;
        } else if (number == Gift.getNumber()) {
            return Gift;
        } else if (number == GiftNick.getNumber()) {
            return GiftNick;
        }
        return Unknown;
    }
}
