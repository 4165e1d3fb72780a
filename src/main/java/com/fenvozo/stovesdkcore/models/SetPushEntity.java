/*
 * Empty class with no fields, so every instance carries no data.
 */
package com.fenvozo.stovesdkcore.models;

public class SetPushEntity {
}
