package com.fenvozo.stovesdkcore.iab.tstore;

/**
 * Answer of a T-store in-app purchase request; Product is one product of it, with its status.
 */
public class Response {

    public static class Product {
        public Status status;
    }

    public static class Status {
        public String code;
    }
}
