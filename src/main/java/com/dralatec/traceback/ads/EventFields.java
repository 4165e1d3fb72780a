/*
 * Holds the stored-event field name in a mutable static shared by every caller; the private
 * constructor prevents instances.
 */
package com.dralatec.traceback.ads;

/**
 * Fields of a stored event. Like the SDK's other strings they were hidden; which hidden constant
 * each one is was not kept, so each reads as a blank table gives it: the empty string.
 */
final class EventFields {

    static String TIMESTAMP = "";

    private EventFields() {
    }
}
