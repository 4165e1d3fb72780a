/*
 * Looks up billing information for one item and returns it as an ItemInfoResult. It GETs a URL
 * built from the item id and a currency code. Exceptions become loadFail(39001, "Network Error.")
 * and a null result.
 */
package com.fenvozo.stovesdkcore.loader;

import android.content.Context;

import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.models.billing.ItemInfoResult;
import com.fenvozo.stovesdkcore.network.StoveUrlRequest;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

public class ItemInfoLoader extends LoadTask<ItemInfoResult> {
    private static final String TAG = "ItemInfoLoader";
    private Context context;
    private String itemId;
    private String currency;

    /**
     * Without an explicit currency, StoveUtils.getCurrency() is read once here at construction. It
     * is not read again when the request runs.
     */
    public ItemInfoLoader(Context context, String itemId, LoadTask.OnLoadListener<ItemInfoResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.itemId = itemId;
        this.currency = StoveUtils.getCurrency();
    }

    public ItemInfoLoader(Context context, String itemId, String currency, LoadTask.OnLoadListener<ItemInfoResult> onLoadListener) {
        super(onLoadListener);
        this.context = context;
        this.itemId = itemId;
        this.currency = currency;
    }

    @Override
    public ItemInfoResult onTask() {
        try{
            return getItemInfo();

        }catch (Exception e){
            loadFail(39001, "Network Error.");
        }

        return null;
    }

    private ItemInfoResult getItemInfo(){
        StoveLogger.d(TAG, "getItemInfo()");

        // The item id and the currency fill the template's placeholders in that order.
        String uriPath = String.format(StoveURL.STOVE_SERVER_API_BILLING_ITEM, itemId, currency);

        return new StoveUrlRequest().requestGet(context,
                uriPath,
                ItemInfoResult.class);
    }




}
