package com.fenvozo.stovesdkcore.iab.mycard;

/**
 * Base of the MyCard confirm order body (ConfirmOrderEntity); it adds no fields of its own.
 */
public class Response {
}
