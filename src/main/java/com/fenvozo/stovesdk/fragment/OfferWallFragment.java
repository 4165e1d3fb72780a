/*
 * Shows the offer wall page in a web view, with a close button that finishes the host activity.
 * onCreateView inflates the layout. layoutInit then binds the inherited mWvContent, starts loading
 * StoveURL.STOVE_SERVER_URL_SDKWEB_OFFERWALL through the base class's loadUrl, and wires the close
 * button.
 */
package com.fenvozo.stovesdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.StoveURL;

public class OfferWallFragment extends BaseWebFragment {
    private static final String TAG = "OfferWallFragment";
    private Button mBtnClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offerwall, container, false);
        layoutInit(view);

        return view;
    }

    private void layoutInit(View rootView) {
        // mWvContent is a BaseWebFragment field; it is bound from this layout before loadUrl
        // starts the page load.
        mWvContent = (WebView) rootView.findViewById(R.id.webview);
        mBtnClose = rootView.findViewById(R.id.btnClose);

        loadUrl(StoveURL.STOVE_SERVER_URL_SDKWEB_OFFERWALL);

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void invalidateNavigation(boolean backVisable, boolean fwVisable, boolean closeVisable) {
        if (mWvContent == null) return;
    }
}
