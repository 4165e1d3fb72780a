/*
 * Builds the base event and then forces the action type to "levelup". This also changes a
 * caller-supplied ActionInfo object in place.
 */
package com.fenvozo.stovelog.model.builder;

import com.fenvozo.stovelog.model.data.ActionInfo;
import com.fenvozo.stovelog.model.data.Event;

public class LevelUpLogBuilder extends BaseLogBuilder {
    @Override
    public Event build() {
        Event event = super.build();
        ActionInfo action = event.getAction_info();
        action.setAction_type("levelup");
        event.setAction_info(action);
        return event;
    }
}
