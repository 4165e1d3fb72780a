/*
 * Result that adds one PolicyUsableEntity to the code and message passed to BaseResult. The entity
 * stays null until set, so callers must check it before reading live_yn.
 */
package com.fenvozo.stovesdkcore.models;

public class PolicyUsableResult extends BaseResult {

    private PolicyUsableEntity policy_management_usable;



    public PolicyUsableResult(int returnCode, String returnMessage) {
        super(returnCode, returnMessage);
    }

    public PolicyUsableEntity getPolicy_management_usable() {
        return policy_management_usable;
    }

    public void setPolicy_management_usable(PolicyUsableEntity policy_management_usable) {
        this.policy_management_usable = policy_management_usable;
    }
}
