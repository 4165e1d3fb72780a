/*
 * Plain public fields filled by parsing the answer JSON, with isSuccess as the only logic.
 */
package com.fenvozo.stovesdkcore.iab.tstore;

import java.util.List;

/**
 * Answer of a T-store in-app purchase request: its code ("0" for success) and message, a paid
 * purchase's transaction id and receipt, and the products of a history request, each with its
 * status.
 */
public class Response {
    public String code;
    public String message;
    public String txid;
    public String receipt;
    public List<Product> products;

    /**
     * The literal is written first, so a null code gives false instead of throwing.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }

    public static class Product {
        public Status status;
    }

    public static class Status {
        public String code;
    }
}
