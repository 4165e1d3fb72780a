package com.dralatec.traceback.ads;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public class WebViewBridge implements CacheStore.JsonCallback {
    /**
     * Item added to the view.
     *
     * @param item the json object that is added.
     * @param object the object that added the json item.
     * @param view  the container object that is selected.
     */
    @Override
    public void onItemAdded(final JSONObject item, final Object object, final Object view) {
        dispatchFocus(item, (WebView) object, (View) view);
    }

    /**
     * Item added to the view with extra field.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     * @param extra  an extra field that is taken by reference.
     */
    @Override
    public void onItemAddedWithExtra(final JSONObject item, final Object object, final Object extra, final Object view) {
        dispatchLongPressWithValue(item, (WebView) object, extra, (View) view);
    }

    /**
     * Item updated to the view.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     */
    @Override
    public void onItemUpdated(final JSONObject item, final Object object, final Object view) {
        dispatchLongPress(item, (WebView) object, (View) view);
    }

    /**
     * Item removed from the view.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     */
    @Override
    public void onItemRemoved(final JSONObject item, final Object object, final Object view) {
        dispatchTouch(item, (WebView) object, (View) view);
    }

    /**
     * Item removed from the view with extra field.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     * @param extra  an extra field that is taken by reference.
     */
    @Override
    public void onItemRemovedWithExtra(final JSONObject item, final Object object, final Object extra, final Object view) {
        dispatchTouchWithValue(item, (WebView) object, extra, (View) view);
    }

    /**
     * Item fetched from the view.
     *
     * @param item the json object that is added.
     * @param object  the object that fetch the json item.
     * @param view  the container object that is selected.
     */
    @Override
    public void onItemFetched(final JSONObject item, final Object object, final Object view) {
        dispatchScroll(item, (WebView) object, (View) view);
    }

    /**
     * Item query from the view with extra field.
     *
     * @param item the json object that is added.
     * @param object  the object that fetch the json item.
     * @param extra  an extra field that is taken by reference.
     * @param view  the container object that is selected.
     */
    @Override
    public void onItemCheckedWithExtra(final JSONObject item, final Object object, final Object extra, final Object view) {
        dispatchClickWithValue(item, (WebView) object, extra, (View) view);
    }

    /**
     * Item query from the view.
     *
     * @param item the json object that is added.
     * @param object  the object that fetch the json item.
     * @param view  the container object that is selected.
     */
    @Override
    public void onItemChecked(final JSONObject item, final Object object, final Object view) {
        dispatchClick(item, (WebView) object, (View) view);
    }

    /**
     * Override to dispatch the click events to child subscribers.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     */
    public void dispatchClick(final JSONObject item, final WebView object, final View view) {}
    /**
     * Override to dispatch the click events to child subscribers.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     * @param extra the extra field that holds the data
     */
    public void dispatchClickWithValue(final JSONObject item, final WebView object, final Object extra, final View view) {}
    /**
     * Override to dispatch the focus events to child subscribers.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     */
    public void dispatchFocus(final JSONObject item, final WebView object, final View view) {}
    /**
     * Override to dispatch the scroll changes events to child subscribers.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     */
    public void dispatchScroll(final JSONObject item, final WebView object, final View view) {}
    /**
     * Override to dispatch the long press events to child subscribers.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     */
    public void dispatchLongPress(final JSONObject item, final WebView object, final View view) {}
    /**
     * Override to dispatch the long press events to child subscribers with extras.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     * @param extra the extra field that holds the data.
     */
    public void dispatchLongPressWithValue(final JSONObject item, final WebView object, final Object extra, final View view) {}
    /**
     * Override to dispatch the touch events to child subscribers.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param view  the container object that is selected.
     */
    public void dispatchTouch(final JSONObject item, final WebView object, final View view) {}
    /**
     * Override to dispatch the touch events to child subscribers with extras.
     *
     * @param item the json object that is added.
     * @param object  the object that added the json item.
     * @param extra the extra field that holds the data.
     * @param view  the container object that is selected.
     */
    public void dispatchTouchWithValue(final JSONObject item, final WebView object, final Object extra, final View view) {}
}
