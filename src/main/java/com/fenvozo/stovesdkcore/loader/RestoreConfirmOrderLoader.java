/*
 * Re-sends a purchase confirmation to the billing server as a PUT. It builds a ConfirmOrderEntity
 * from the stored order and market identifiers plus the current member number. The recipient
 * numbers decide whether the order is a self purchase or a gift, and gifts go to a separate
 * confirm URL. onTask converts any exception into loadFail(39001) and returns null.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.PurchaseForm;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderEntity;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

public class RestoreConfirmOrderLoader extends LoadTask<ConfirmOrderResult> {

    private static final String TAG = RestoreConfirmOrderLoader.class.getSimpleName();

    private Context context;
    private String order_id;
    private String market_order_id;
    private String market_token_id;
    /**
     * Every constructor overwrites these -1 defaults; restoreConfirmOrder treats only values above
     * zero as set.
     */
    private long nickname_no = -1;
    private long r_member_no = -1;
    private long r_nickname_no = -1;
    private long s_nickname_no = -1;
    private String payload;
    private String fromCode;

    public RestoreConfirmOrderLoader(Context context, String order_id, String market_order_id, String market_token_id,
                                     long nickname_no, long r_member_no, long s_nickname_no, long r_nickname_no, String payload, String fromCode,
                                     OnLoadListener<ConfirmOrderResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.order_id = order_id;
        this.market_order_id = market_order_id;
        this.market_token_id = market_token_id;
        this.nickname_no = nickname_no;
        this.r_member_no = r_member_no;
        this.r_nickname_no = r_nickname_no;
        this.s_nickname_no = s_nickname_no;
        this.payload = payload;
        this.fromCode = fromCode;
    }

    public RestoreConfirmOrderLoader(Context context, String order_id, String market_order_id, String market_token_id,
                                     long nickname_no, long r_member_no, long s_nickname_no, long r_nickname_no, String payload,
                                     OnLoadListener<ConfirmOrderResult> onLoadListener) {
        // Delegates to the full constructor with fromCode as null.
        this(context, order_id, market_order_id, market_token_id, nickname_no, r_member_no, s_nickname_no, r_nickname_no, payload, null, onLoadListener);
    }

    @Override
    public ConfirmOrderResult onTask() {
        try {
            return restoreConfirmOrder();
        } catch (Exception ex) {
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private ConfirmOrderResult restoreConfirmOrder() {
        StoveLogger.d(TAG, "restoreConfirmOrder()");

        // Self is the default and only changes when a recipient number is positive.
        PurchaseForm purchaseForm = PurchaseForm.Self;

        ConfirmOrderEntity entity = new ConfirmOrderEntity();
        entity.setMarket_order_id(market_order_id);
        entity.setMarket_token_id(market_token_id);
        entity.setMember_no(Stove.getMemberNo());
        entity.setOrder_id(order_id);
        entity.setNickname_no(this.nickname_no);
        // A positive s_nickname_no replaces nickname_no as the sender nickname, so nickname_no 10
        // with s_nickname_no 25 sends 25; with s_nickname_no 0 or -1 the 10 stays.
        if (this.s_nickname_no > 0) {
            entity.setNickname_no(this.s_nickname_no);
        }
        entity.setR_member_no(this.r_member_no);
        entity.setR_nickname_no(this.r_nickname_no);
        // r_member_no is checked first, so when both recipient numbers are positive the form is
        // Gift rather than GiftNick, while both values are still sent in the entity.
        if (this.r_member_no > 0) {
            purchaseForm = PurchaseForm.Gift;
        } else if (this.r_nickname_no > 0) {
            purchaseForm = PurchaseForm.GiftNick;
        }

        String url = StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER;
        // Gift and GiftNick share the gift URL; only Self uses the plain confirm URL.
        if (purchaseForm != PurchaseForm.Self) {
            url = StoveURL.STOVE_SERVER_API_BILLING_CONFIRM_ORDER_GIFT;
        }

        return new StoveUrlRequest().requestPut(context, url, entity, ConfirmOrderResult.class, true);
    }
}
