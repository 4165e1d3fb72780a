package com.fenvozo.stovesdkcore.fragment;

import androidx.fragment.app.Fragment;

import com.fenvozo.stovesdkcore.StoveConfig;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.loader.ConfirmOrderLoader;
import com.fenvozo.stovesdkcore.loader.ItemInfoLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.OrderLoader;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.models.PurchaseForm;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.models.billing.OrderInfoEntity;
import com.fenvozo.stovesdkcore.models.billing.OrderResult;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 결제 베이스가 되는 fragment 임을 정의한다.
 */
public class StoveCoreIabFragment extends Fragment {

    private final String TAG = "StoveCoreIabFragment";
    /**
     * logic variables
     */
    protected String requestId;
    protected String marketItemID; // = market item id
    protected String orderId; // = stove order id
    protected String marketOrderId; // = market order id
    protected String marketTokenId; // = market token
    protected String marketItemType;
    protected String marketItemPrice;
    /**
     * lobby variables
     */
    protected String itemId; // input params
    protected String payload; // input params
    protected String productInfo; // input params
    protected long nicknameNo = -1l; // 자신의 닉네임 ID , input params
    protected long rMemberNo = -1l; // 선물 받는 멤버 ID , input params
    protected long sNicknameNo = -1l;
    protected long rNicknameNo = -1l; // 선물 받는 닉네임 ID , input params
    protected long rNo = -1l; // 받는 사람 번호(멤버 or 닉네임)
    protected PurchaseForm purchaseForm = PurchaseForm.Unknown;
    protected boolean isMultiCharacterGame = false;

    /**
     * Parses the purchase request JSON and decides purchaseForm, rNo and isMultiCharacterGame.
     * Returns false when the purchase must not go on; on a parse failure or a nickname mismatch it
     * has already notified the result and closed the activity.
     */
    protected boolean initPurchase(String params) {
        StoveLogger.e(TAG, "initPurchase() " + params);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {
            // payload is still unset here, so the notification carries whatever payload held
            // before this call.
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39002, "Invalid Params.", payload));
            finish();
            return false;
        }

        try {
            this.itemId = jsonObject.getString("item_id");
            // optString yields an empty string, not an exception, when payload is absent; only a
            // missing item_id reaches the catch below.
            this.payload = jsonObject.optString("payload");

            StoveLogger.i(TAG, "itemId : " + itemId);
            StoveLogger.i(TAG, "payload : " + payload);
        } catch (JSONException e) {
            StoveLogger.e(TAG, "itemId is null");
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39002, "item_id is null.", payload));
            finish();
            return false;
        }

        // Absent numbers default to -1, and every check below treats values of 0 or less as not
        // given.
        nicknameNo = jsonObject.optLong("nickname_no", -1);
        rMemberNo = jsonObject.optLong("r_member_no", -1);
        sNicknameNo = jsonObject.optLong("s_nickname_no", -1);
        rNicknameNo = jsonObject.optLong("r_nickname_no", -1);

        // With no account info this returns false without notifying or finishing, unlike the other
        // failure paths, so the caller must handle that case itself.
        if (Stove.getAccountInfo() == null) {
            return false;
        }

        // 멀티(닉네임)게임 체크
        if (nicknameNo > 0) {
            // 멀티게임인데 현재 로그인한 닉넴과 일치하지 않다면(고의든, 실수든)
            if (nicknameNo != Stove.getAccountInfo().getNicknameNo()) {
                StoveToast.showDevToast(getActivity(), "Purchase", 39002, "Invalid Params _ nickname number is mismatch.");
                StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39002, "Invalid Params _ nickname number is mismatch.", payload));
                finish();
                return false;
            }
            // 일치하는 멀티게임
            isMultiCharacterGame = true;
        } else {
            // 싱글게임
            isMultiCharacterGame = false;
        }

        // rMemberNo 가 있다면 선물 받는 사람의 멤버 ID가 넘어온 것
        if (rMemberNo > 0) {
            // 받는 사람 번호가 멤버번호고 내 멤버번호와 일치하면 자신이 살 것 (gift = false)
            if (rMemberNo == Stove.getAccountInfo().getMember_no()) {
                StoveLogger.i(TAG, "Purchase Self");
                purchaseForm = PurchaseForm.Self;
            } else {
                // 받는 사람 번호가 멤버번호고 내 멤버번호와 일치 하지 않는다면 선물 (gift = true)
                StoveLogger.i(TAG, "Purchase Gift");
                purchaseForm = PurchaseForm.Gift;
            }
            // 받는 사람의 유저 번호 (닉네임 넘버 또는 멤버 넘버)
            rNo = rMemberNo;

        } else {
            // rNicknameNo 가 있다면 선물 받는 사람의 닉네임 ID가 넘어온 것
            if (rNicknameNo > 0) {
                // 받는 사람의 닉네임 번호 값이 내닉네임번호와 같다면 자신이 살 것 (gift = false)
                if (rNicknameNo == Stove.getAccountInfo().getNicknameNo()) {
                    StoveLogger.i(TAG, "Purchase SelfNick");
                    purchaseForm = PurchaseForm.Self;
                } else {
                    // 받는 사람의 닉네임 번호 값이 내닉네임번호와 다르다면 선물 (gift = true)
                    StoveLogger.i(TAG, "Purchase GiftNick");
                    purchaseForm = PurchaseForm.GiftNick;
                }

                // 파라미터로 넘어온 자신의 닉넴넘버가 현재 활성화 된 닉넴이랑 다를 경우
                if (sNicknameNo != Stove.getAccountInfo().getNicknameNo()) {
                    StoveToast.showDevToast(getActivity(), "Purchase", 39002, "Invalid Params _ nickname number is mismatch.");
                    StoveNotifier.notifyPurchase(new PurchaseModel(requestId, 39002, "Invalid Params _ nickname number is mismatch.", payload));
                    finish();
                    return false;
                }

                // 일치하는 멀티게임
                isMultiCharacterGame = true;
                // 받는 사람 번호가 닉네임번호
                rNo = rNicknameNo;

            } else {
                // With neither receiver given, rNo stays at -1 and the purchase is treated as one
                // for self.
                StoveLogger.i(TAG, "Purchase Self");
                purchaseForm = PurchaseForm.Self;
            }
        }

        return true;
    }

    /**
     * itemId 로 상품정보 가져오기
     *
     * @param listener
     */
    protected void getItemInfo(LoadTask.OnLoadListener<ItemInfoResult> listener) {
        LoadManager.startLoad(new ItemInfoLoader(getActivity(), itemId, listener));
    }

    /**
     * itemId 와 marketItemType 으로 상품정보 가져오기
     *
     * @param listener
     */
    protected void getItemInfo(String marketItemType, LoadTask.OnLoadListener<ItemInfoResult> listener) {
        LoadManager.startLoad(new ItemInfoLoader(getActivity(), itemId, marketItemType, listener));
    }

    /**
     * 구매 서버에서 주문번호 받기.
     *
     * @param listener
     */
    protected void getOrderId(LoadTask.OnLoadListener<OrderResult> listener) {
        StoveLogger.d(TAG, "getOrderId()");

        // marketItemID and marketItemPrice must be filled in before this call; initPurchase does
        // not set them.
        LoadManager.startLoad(new OrderLoader(getActivity(),
                marketItemID,
                marketItemPrice,
                isMultiCharacterGame,
                payload,
                productInfo,
                listener));
    }

    /**
     * 마켓 주문번호를 저장하고 구매 확인을 요청한다.
     */
    protected void confirmOrder(String purchaseData, String receipt, LoadTask.OnLoadListener<ConfirmOrderResult> listener) {
        StoveLogger.d(TAG, "confirmOrder()");
        // The market order id is stored before the test flag and login checks, so it is kept even
        // when confirmation is blocked.
        marketOrderId = purchaseData;

        if (StoveConfig.STOVE_TEST_FLAG_BILLING_BLOCK_CONFIRM_ORDER) {
            // 빌링 실패 테스트용
            StoveNotifier.notifyPurchase(new PurchaseModel(requestId, -1, "Confirm Order Fail. (For Test)", orderId, payload));
            finish();
            return;
        }

        // 로그인 안한 사람이 구매 시도할 경우 멤버가 -1로 찍히므로 엑세스 못하게 막는다.
        if (Stove.getMemberNo() > 0) {
            // orderId must already hold the order number from the purchase server, since
            // getOrderInfo copies it into the confirmation request.
            new ConfirmOrderLoader(getActivity(), getOrderInfo(purchaseData, receipt, orderId), isMultiCharacterGame, listener).execute();
            return;
        }

        // 로그인 안한 사용자 차단
        StoveNotifier.notifyPurchase(new PurchaseModel(requestId, -1, "Confirm Order Fail. MemberNo is -1", orderId, payload));
        finish();
    }

    /**
     * 확인작업에 필요한 구매정보를 초기화해준다.
     *
     * @param purchaseData 마켓 주문번호
     * @param receipt      마켓 토큰
     * @param orderId      주문번호
     * @return 구매정보
     */
    protected OrderInfoEntity getOrderInfo(String purchaseData, String receipt, String orderId) {
        OrderInfoEntity result = new OrderInfoEntity();
        result.setMarketOrderId(purchaseData);
        result.setMarketTokenId(receipt);
        result.setOrderID(orderId);
        result.setPurchaseForm(purchaseForm);
        result.setrNo(rNo);
        result.setPayload(payload);
        return result;
    }

    /**
     * Reports the failure through notifyPurchase, the same path used for ordinary results.
     */
    protected void failToConfirmOrder(int errorCode, String errorMsg) {
        StoveNotifier.notifyPurchase(new PurchaseModel(requestId, errorCode, errorMsg, orderId, payload));
        finish();
    }

    /**
     * Reports through notifyPurchaseFailed with the "purchase_result" tag instead, and then also
     * closes the activity.
     */
    protected void confirmOrderFailed(int errorCode, String errorMsg) {
        StoveNotifier.notifyPurchaseFailed(new PurchaseModel(requestId, errorCode, errorMsg, orderId, payload), "purchase_result");
        finish();
    }

    /**
     * Any earlier entry for this orderId is removed first, so the store holds at most one restore
     * record per order.
     */
    protected void saveRestoreOrderInfo() {
        StoveShare.removePurchaseRestoreInfo(getActivity(), orderId);

        OrderRestoreInfoEntity info = new OrderRestoreInfoEntity();
        info.setMarketItemType(marketItemType);
        info.setItemId(itemId);
        info.setMarketItemId(marketItemID);
        info.setOrderId(orderId);
        info.setNickNameNo(nicknameNo);
        info.setSenderNickNameNo(sNicknameNo);
        info.setReceiverMemberNo(rMemberNo);
        info.setReceiverNickNameNo(rNicknameNo);
        info.setRequestId(requestId);
        info.setPayload(payload);

        // 영수증 복구를 위한 정보 저장
        StoveShare.addPurchaseRestoreInfo(getActivity(), info);
    }

    /**
     * getActivity() is null once the fragment is detached; in that case nothing is closed.
     */
    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
