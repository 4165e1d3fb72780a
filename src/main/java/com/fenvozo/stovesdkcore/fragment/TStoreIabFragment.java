package com.fenvozo.stovesdkcore.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

/**
 * Purchase screen for the T store (ONE store) market, opened for PURCHASE when that is the market
 * type. Set up like GoogleIabFragment: the intent's purchase message is checked and the item looked
 * up on the purchase server. The build carries no T store billing library, so the market step
 * cannot run: once the item is known the purchase ends with 31002 and nothing is ordered.
 */
public class TStoreIabFragment extends StoveCoreIabFragment {
    private final String TAG = "TStoreIabFragment";

    private LoadTask.OnLoadListener<ItemInfoResult> itemInfoListener = new LoadTask.OnLoadListener<ItemInfoResult>() {
        @Override
        public void onLoadSuccess(ItemInfoResult result) {
            if (result == null) {
                StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Session Error. Check Platform Server.");
                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "Session Error. Check Platform Server.", payload));
                finish();
                return;
            }

            int return_code = result.getReturn_code();
            if (return_code == 0) {
                marketItemID = result.getContext().getMarketItemID();
                marketItemPrice = result.getContext().getPrice();
                marketItemType = result.getContext().getItemType();
                StoveLogger.i(TAG, "T store billing is not available. marketItemID : " + marketItemID);
                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 31002, "T store billing is not available", payload));
                finish();
            } else if (return_code == 90001) {
                StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
                    @Override
                    public void onComplete(int resultCode, String message, String accessToken) {
                        if (resultCode == 0 && !StoveUtils.isNull(accessToken)) {
                            getItemInfo(itemInfoListener);
                        } else {
                            StoveToast.showDevToast(getActivity(), "Purchase", 40000, "Session Error. Check Platform Server.");
                            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 40000, "Session Error. Check Platform Server.", payload));
                            finish();
                        }
                    }
                });
            } else {
                StoveToast.showDevToast(getActivity(), "Purchase", return_code, result.getReturn_message());
                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, return_code, result.getReturn_message(), payload));
                finish();
            }
        }

        @Override
        public void onLoadFail(int errorCode, String errorMessage) {
            StoveToast.showDevToast(getActivity(), "Purchase", errorCode, errorMessage);
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, errorCode, errorMessage, payload));
            finish();
        }
    };

    public TStoreIabFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            requestId = intent.getStringExtra("palmple_requestid");
            payload = intent.getStringExtra("payload");

            if (initPurchase(intent.getStringExtra("palmple_message"))) {
                getItemInfo(itemInfoListener);
            }
        }
    }
}
