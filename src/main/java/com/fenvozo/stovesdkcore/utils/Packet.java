package com.fenvozo.stovesdkcore.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands out request ids: each call returns a new one, unique for the process.
 */
public class Packet {
    private static final AtomicLong sNextId = new AtomicLong(1);

    public static String nextID() {
        return String.valueOf(sNextId.getAndIncrement());
    }
}
