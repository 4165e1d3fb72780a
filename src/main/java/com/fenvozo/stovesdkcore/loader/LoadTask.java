/*
 * Runs one server call off the main thread and hands its outcome to an OnLoadListener on the main
 * thread. Subclasses put the work in onTask(), which doInBackground calls; on failure they call
 * loadFail() and return null. The error code and message recorded there are the state shared with
 * onPostExecute, which reports failure when a message was recorded and success otherwise. On
 * cancellation, only a ValidateOrderLoader reaches its listener, as failure 39003; other cancelled
 * tasks only log.
 */
package com.fenvozo.stovesdkcore.loader;

import android.os.AsyncTask;

import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.models.PopupAdsListInfo;
import com.fenvozo.stovesdkcore.models.PopupNoticeListInfo;
import com.fenvozo.stovesdkcore.models.PopupNoticeListManualInfo;
import com.fenvozo.stovesdkcore.network.StoveHttpResponse;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

/**
 * Task Base class
 * @param <T>
 */
public abstract class LoadTask<T> extends AsyncTask<Void, Void, T> {

    private final String TAG = LoadTask.class.getSimpleName();

    /**
     * With a null listener the task does nothing: doInBackground skips onTask and onPostExecute
     * only logs the result.
     */
    protected OnLoadListener<T> mLoadListener = null;
    /**
     * Stays -1 until loadFail sets it, and is only read when errorMessage is non-null.
     */
    private int errorCode = -1;
    /**
     * Decides between success and failure in onPostExecute, so a loadFail call with a null message
     * still counts as success.
     */
    private String errorMessage = null;

    /**
     * Listener for Task that you override when you implements
     * @param <T>
     */
    public interface OnLoadListener<T> {
        void onLoadSuccess(T result);
        void onLoadFail(int code, String message);
    }

    /**
     * LoadTask Constructor
     * @param listener OnLoadListener Class
     */
    public LoadTask(OnLoadListener<T> listener) {
        mLoadListener = listener;
    }

    /**
     * Called from onTask() to report a failure to the listener.
     * @param errorCode Integer Error Code
     * @param errorMessage String Error Message
     */
    protected void loadFail(int errorCode, String errorMessage) {
        // Only records the failure. Nothing reaches the listener until onPostExecute runs after
        // onTask returns, so repeated calls keep the last code and message.
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    protected T doInBackground(Void... unused) {
        // Checked before the work, so a task built without a listener never sends its request.
        if(mLoadListener == null) {
            StoveLogger.d(TAG, "doInBackground(), listener is null.");
            return null;
        }
        return onTask();
    }

    @Override
    protected void onPostExecute(T result) {
        // With no listener there is nobody to notify, so a non-null result is logged according to
        // its known type and then dropped.
        if(mLoadListener == null) {
            StoveLogger.d(TAG, "onPostExecute(), listener is null.");
            if(result != null) {
                if(result instanceof BaseResult) {
                    StoveLogger.d(TAG, "onPostExecute(), result(extends BaseResult) -> code : " + ((BaseResult)result).getReturn_code() + ", msg : " + ((BaseResult)result).getReturn_message());
                } else if(result instanceof PopupAdsListInfo) {
                    StoveLogger.d(TAG, "onPostExecute(), result(PopupAdsListInfo) -> code : " + ((PopupAdsListInfo)result).getReturn_code() + ", msg : " + ((PopupAdsListInfo)result).getReturn_message());
                } else if(result instanceof PopupNoticeListInfo) {
                    StoveLogger.d(TAG, "onPostExecute(), result(PopupNoticeListInfo) -> code : " + ((PopupNoticeListInfo)result).getReturn_code() + ", msg : " + ((PopupNoticeListInfo)result).getReturn_message());
                } else if(result instanceof PopupNoticeListManualInfo) {
                    StoveLogger.d(TAG, "onPostExecute(), result(PopupNoticeListManualInfo) -> code : " + ((PopupNoticeListManualInfo)result).getReturn_code() + ", msg : " + ((PopupNoticeListManualInfo)result).getReturn_url());
                } else if(result instanceof StoveHttpResponse) {
                    StoveLogger.d(TAG, "onPostExecute(), result(StoveHttpResponse) -> code : " + ((StoveHttpResponse)result).getReturnMessage() + ", msg : " + ((StoveHttpResponse)result).getReturnMessage());
                }
            }
            return;
        }
        // A cancelled task reuses any stored error message, or falls back to the text "Task
        // canceled" when none was recorded.
        if(isCancelled()) {
            StoveLogger.d(TAG, "onPostExecute(), isCancelled.");
            String msg = errorMessage;
            if(StoveUtils.isNull(msg)) {
                StoveLogger.d(TAG, "onPostExecute(), errorMessage is null.");
                msg = "Task canceled";
            }
            if(this instanceof ValidateOrderLoader) {
                StoveLogger.d(TAG, "onPostExecute(), cancelled task is 'ValidateOrderLoader'.");
                this.mLoadListener.onLoadFail(39003, msg);
            } else {
                StoveLogger.d(TAG, "onPostExecute(), isCancelled and do nothing for safety.");
            }
        } else {
            // Only errorMessage is tested, not result, so a subclass that returns null without
            // calling loadFail ends in onLoadSuccess(null).
            if (errorMessage != null) {
                this.mLoadListener.onLoadFail(errorCode, errorMessage);
            } else {
                this.mLoadListener.onLoadSuccess(result);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Drops the listener and message references when the object is collected;
            // super.finalize still runs if free throws.
            free();
        } finally {
            super.finalize();
        }
    }

    private void free() {
        mLoadListener = null;
        errorMessage = null;
    }

    /**
     * AsyncTask reaches this method through onCancelled(T), whose default implementation chains
     * here. A ValidateOrderLoader gets failure 39003 with the fixed text "Task canceled", whatever
     * errorMessage holds.
     */
    @Override
    protected void onCancelled() {
        StoveLogger.d(TAG, "onCancelled()");
        if(mLoadListener == null) {
            StoveLogger.d(TAG, "onCancelled(), listener is null.");
            return;
        }
        if(this instanceof ValidateOrderLoader) {
            StoveLogger.d(TAG, "onCancelled(), cancelled task is 'ValidateOrderLoader'.");
            this.mLoadListener.onLoadFail(39003, "Task canceled");
        } else {
            StoveLogger.d(TAG, "onPostExecute(), isCancelled and do nothing for safety.");
        }
        super.onCancelled();
    }

    /**
     * Only logs. The base implementation then forwards to onCancelled() above, where the listener
     * handling is done.
     */
    @Override
    protected void onCancelled(T result) {
        StoveLogger.d(TAG, "onCancelled(T result)");
        super.onCancelled(result);
    }

    /**
     * Runs in the background; the result is delivered to the listener.
     * @return T
     */
    public abstract T onTask();
}
