package com.dralatec.traceback.ads;

/** What a tracked web view's client wrapper is passed on as. */
public interface IWebViewWrapper {
}
