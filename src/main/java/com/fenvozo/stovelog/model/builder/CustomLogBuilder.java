/*
 * Turns the base event into a custom event by moving the action data into custom_action_info and
 * clearing action_info. Unless a CustomActionInfo was supplied, the built ActionInfo is copied
 * through a Gson round trip. Its type, simple value and categories are then overwritten from this
 * builder's fields.
 */
package com.fenvozo.stovelog.model.builder;

import com.fenvozo.stovelog.model.data.CustomActionInfo;
import com.fenvozo.stovelog.model.data.Event;

public class CustomLogBuilder extends BaseLogBuilder {

    private CustomActionInfo customAction;

    private String customActionType = null;
    private float actionSimpleValue = 0;
    private String category1 = null;
    private String category2 = null;

    @Override
    public CustomLogBuilder setCustomActionType(String value) {
        customActionType = value;
        return this;
    }

    @Override
    public CustomLogBuilder setActionSimpleValue(float value) {
        actionSimpleValue = value;
        return this;
    }

    public CustomLogBuilder setCustomAction(CustomActionInfo value) {
        customAction = value;
        return this;
    }

    public CustomLogBuilder setCategory1(String category1) {
        this.category1 = category1;
        return this;
    }

    public CustomLogBuilder setCategory2(String category2) {
        this.category2 = category2;
        return this;
    }
    @Override
    public Event build() {
        Event event = super.build();

        if(customAction == null) {

            CustomActionInfo custom = gson.fromJson(gson.toJson(event.getAction_info()), CustomActionInfo.class);

            // This replaces any type given with setActionType or setAction. The result is "" when
            // setCustomActionType was never called.
            custom.setAction_type(customActionType == null ? "" : customActionType);
            // The float is sent as text: 1.5f becomes "1.5", and the unset default becomes "0.0".
            custom.setAction_simple_value("" + actionSimpleValue);
            custom.setAction_category1(category1);
            custom.setAction_category2(category2);
            event.setCustom_action_info(custom);
        }
        else
        {
            event.setCustom_action_info(customAction);
        }
        event.setAction_info(null);
        return event;
    }
}
