// Stand-in for the LifeStreet media SDK (com.lifestreet.android.lsmsdk): the exception a custom adapter method may throw.
package com.lifestreet.android.lsmsdk.exceptions;

public class AdapterException extends Exception {
    public AdapterException(String message) {
        super(message);
    }
}
