// Stand-in for the Facebook SDK's GameRequestDialog. show() starts the Facebook dialog screen for
// a result (request code 64210, the content under "title", "message" and "filters"); it sends no
// request by itself. The result a test returns decides it: RESULT_OK with a "request" id (and the
// recipients as a string list under "to") is a success, RESULT_CANCELED a cancel, else an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 64210;

    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    private final Fragment fragment;

    public GameRequestDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public static boolean canShow() {
        return true;
    }

    /**
     * A CallbackManager that is not a CallbackManagerImpl fails here with ClassCastException,
     * where the SDK throws a FacebookException instead.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String requestId = data == null ? null : data.getStringExtra("request");
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && requestId != null) {
                    callback.onSuccess(new Result(requestId, data.getStringArrayListExtra("to")));
                } else {
                    callback.onError(new FacebookException("Game request failed"));
                }
                return true;
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent().setClassName(fragment.requireContext(), "com.facebook.FacebookActivity")
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage())
                .putExtra("filters", content.getFilters() == null ? null : content.getFilters().name());
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
