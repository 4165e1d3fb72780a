package com.dralatec.traceback.ads;

/** Restarts the loading task once the store reports it is ready. */
final class ReadyCallback implements ReadyListener {

    private LoadTask2 outer;
    private TrackedEventListener callback;
    private TaskLoader.Getter getter;

    ReadyCallback(LoadTask2 outer2, TrackedEventListener callback2, TaskLoader.Getter getter2) {
        outer = outer2;
        callback = callback2;
        getter = getter2;
    }

    @Override
    public void onReady() {
        outer.taskLoader.store.removeListener(this);
        outer.taskLoader.execute(callback, getter);
    }
}
