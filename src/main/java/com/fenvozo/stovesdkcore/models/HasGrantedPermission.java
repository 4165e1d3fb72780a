/*
 * Built once with the api id 12 and never changed, since no setters exist; the isAuto argument is
 * stored as is_auto for the JSON key.
 */
package com.fenvozo.stovesdkcore.models;

/**
 * Permission check result (api 12): the permission asked about and whether the system would ask
 * for it by itself.
 */
public class HasGrantedPermission extends BaseResult {
    private String permission;
    private boolean is_auto;

    public HasGrantedPermission(String requestId, int returnCode, String returnMessage, String permission, boolean isAuto) {
        super(12, requestId, returnCode, returnMessage);
        this.permission = permission;
        this.is_auto = isAuto;
    }
}
