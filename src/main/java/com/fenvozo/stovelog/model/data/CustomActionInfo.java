/*
 * Adds two free-form category strings and a short free-form value to the inherited action
 * properties, each a plain field with its own getter and setter.
 */
package com.fenvozo.stovelog.model.data;

public class CustomActionInfo extends ActionInfo {
    /**
     유저 정의 카테고리1
     */
    private String action_category1;
    /**
     유저 정의 카테고리2
     */
    private String action_category2;
    /**
     유저 정의 간단한 표현
     */
    private String action_simple_value;

    public String getAction_category1() {
        return action_category1;
    }

    /**
     * None of the three setters checks its input; empty strings and null are stored as given.
     */
    public void setAction_category1(String action_category1) {
        this.action_category1 = action_category1;
    }

    public String getAction_category2() {
        return action_category2;
    }

    public void setAction_category2(String action_category2) {
        this.action_category2 = action_category2;
    }

    public String getAction_simple_value() {
        return action_simple_value;
    }

    public void setAction_simple_value(String action_simple_value) {
        this.action_simple_value = action_simple_value;
    }
}
