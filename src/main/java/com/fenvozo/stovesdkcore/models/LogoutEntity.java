/*
 * Empty type with no fields or methods; instances carry no data.
 */
package com.fenvozo.stovesdkcore.models;

public class LogoutEntity {
}
