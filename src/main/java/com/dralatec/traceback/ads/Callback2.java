/*
 * The default methods call each other in a ring, onReady, onDone, execute, run, onTick and back,
 * so an implementation that overrides none recurses until StackOverflowError.
 */
package com.dralatec.traceback.ads;

/**
 * A task run once the remote settings are ready (Settings2.addTask calls onReady). An
 * implementation overrides one of the methods; each of the others leads to it.
 */
public interface Callback2 {

    default void onReady() {
        onDone();
    }

    default void onDone() {
        execute();
    }

    default void execute() {
        run();
    }

    default void run() {
        onTick();
    }

    default void onTick() {
        onReady();
    }
}
