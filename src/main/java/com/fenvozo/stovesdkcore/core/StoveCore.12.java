package com.fenvozo.stovesdkcore.core;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.iab.google.IabHelper;
import com.fenvozo.stovesdkcore.iab.google.IabResult;
import com.fenvozo.stovesdkcore.iab.google.Inventory;
import com.fenvozo.stovesdkcore.iab.google.Purchase;
import com.fenvozo.stovesdkcore.iab.google.SkuDetails;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.loader.RestoreConfirmOrderLoader;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.models.PurchaseModel;
import com.fenvozo.stovesdkcore.models.billing.ConfirmOrderResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoveCore {

    public StoveCoreInterface.StoveEventListener viewListener;
    public StoveCoreInterface.StoveEventListener communityViewListener;

    public StoveCoreInterface.StoveEventListener getViewListener(){
        return viewListener;
    }

    public void setViewListener(StoveCoreInterface.StoveEventListener listener){
        this.viewListener = listener;
    }

    public StoveCoreInterface.StoveEventListener getCommunityViewListener(){
        return communityViewListener;
    }

    public void setCommunityViewListener(StoveCoreInterface.StoveEventListener listener){
        this.communityViewListener = listener;
    }

    /**
     * Restores purchases that were recorded locally but never confirmed. It queries the store's
     * purchase history, then for each saved restore entry that still matches a store purchase it
     * sends a confirm request to the server and consumes the item. retryCount counts failed
     * history queries. Calls at 0 through 4 may query again, and the call that reaches 5 disposes
     * the helper and stops.
     */
    private static void queryGooglePurchaseHistory(final Context context, final IabHelper mHelper, final int retryCount,
                                                   final ArrayList<OrderRestoreInfoEntity> restoreInfoEntities) {
        if (mHelper == null) {
            return;
        }

        // The retry limit applies only to failed queries. A successful query, or an early return
        // because no member is logged in, leaves the helper undisposed.
        if (retryCount >= 5) {
            if (mHelper != null) mHelper.dispose();
            return;
        }

        mHelper.queryPurchaseHistoryAsync(null, null, new IabHelper.QueryInventoryFinishedListener() {

            @Override
            public void onQueryInventoryFinished(IabResult result, final Inventory inventory) {

                StoveLogger.d("StoveCore", "Query inventory finished.");
                if (result.isFailure()) {
                    // A failed query retries immediately, with no delay, passing the same helper
                    // and entry list.
                    queryGooglePurchaseHistory(context, mHelper, (retryCount + 1), restoreInfoEntities);
                    return;
                }

                long stoveMemberId = Stove.getMemberNo();
                // If no member number is available, nothing is confirmed or removed, so every
                // saved entry stays stored for a later attempt.
                if (stoveMemberId <= 0) return;

                long currentTimeInMill = System.currentTimeMillis();
                for (final OrderRestoreInfoEntity orderRestoreInfoEntity : restoreInfoEntities) {

                    // An entry is kept only when the store holds a purchase for its market item
                    // and that purchase's developer payload equals the entry's order id. Otherwise
                    // the saved entry is deleted, because it cannot be matched to a purchase.
                    if(inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()) != null && inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getDeveloperPayload() != null){
                        if(!inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getDeveloperPayload().equals(orderRestoreInfoEntity.getOrderId())){
                            StoveShare.removePurchaseRestoreInfo(context, orderRestoreInfoEntity.getOrderId());
                            continue;
                        }
                    }else{
                        StoveShare.removePurchaseRestoreInfo(context, orderRestoreInfoEntity.getOrderId());
                        continue;
                    }

                    final com.fenvozo.stovesdkcore.iab.google.Purchase purchaseInfo = inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId());
                    final SkuDetails skuDetails = inventory.getSkuDetails(orderRestoreInfoEntity.getMarketItemId());

                    // The confirm request is asynchronous. The loop goes on to consume the
                    // purchase without waiting for the server's answer.
                    RestoreConfirmOrderLoader mLoader = new RestoreConfirmOrderLoader(context,
                            orderRestoreInfoEntity.getOrderId(), inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getOrderId(),
                            inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()).getToken(), orderRestoreInfoEntity.getNickNameNo(),
                            orderRestoreInfoEntity.getReceiverMemberNo(), orderRestoreInfoEntity.getSenderNickNameNo(),
                            orderRestoreInfoEntity.getReceiverNickNameNo(), orderRestoreInfoEntity.getPayload(),
                            new LoadTask.OnLoadListener<ConfirmOrderResult>() {

                                @Override
                                public void onLoadSuccess(ConfirmOrderResult result) {
                                    if (result != null) {
                                        int return_code = result.getReturn_code();
                                        String return_message = result.getReturn_message();

                                        // Return code 0 means the server confirmed the order. Only
                                        // then is the stored entry removed, the purchase reported
                                        // to listeners, and a log sent. The removal uses the order
                                        // id echoed back in the result's context.
                                        if (return_code == 0) {
                                            StoveShare.removePurchaseRestoreInfo(context, result.getContext().getOrderID());
                                            StoveNotifier.notifyPurchase(new PurchaseModel(orderRestoreInfoEntity.getRequestId(), return_code, return_message,
                                                    result.getContext().getOrderID(), result.getContext().getPayload()));

                                            sendStoveLog(context, skuDetails, purchaseInfo, orderRestoreInfoEntity);
                                        }else{
                                            // On a non-zero code the entry is deleted only when
                                            // the result carries no context. With a context
                                            // present, the entry is kept so a later run can try
                                            // again.
                                            if(result.getContext() == null){
                                                StoveShare.removePurchaseRestoreInfo(context, orderRestoreInfoEntity.getOrderId());
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFail(int i, String s) {

                                }
                            });
                    mLoader.execute();

                    // Consume the restored item so it can be purchased again
                    try {
                        // The purchase is consumed whether or not the confirm request succeeds.
                        // This is what lets the same item be bought again.
                        if(inventory.hasPurchase(orderRestoreInfoEntity.getMarketItemId())){
                            StoveLogger.d("StoveCore", "We have Item. Consuming it.");
                            mHelper.consumeAsync(inventory.getPurchase(orderRestoreInfoEntity.getMarketItemId()), new IabHelper.OnConsumeFinishedListener() {
                                @Override
                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                    StoveLogger.d("StoveCore", "Consumption finished. Purchase: " + purchase + ", result: " + result);
                                    if (result.isSuccess()) {
                                        StoveLogger.d("StoveCore", "Consumption successful. Provisioning.");
                                    }
                                    StoveLogger.d("StoveCore", "End consumption flow.");
                                }
                            });
                        }
                    } catch (Exception e) {
                        StoveLogger.e("StoveCore", "", e);
                    }
                }
            }
        });
    }

    /**
     * Answers a query for stored stove links and reports through StoveNotifier. With all set, it
     * returns every valid link with code 302. With latest set, it returns one link with code 300.
     * Otherwise it returns the link named by requestParam's "stovelink_id" with code 301. The
     * method_type argument is used only for the not-initialized, not-logged-in and invalid-param
     * replies.
     */
    private void getStoveLinkList(Context context, String requestId, int method_type, boolean all, boolean latest, JSONObject requestParam){

        if(!Stove.isInitialize()){
            StoveToast.showDevToast(context, "Get StoveLink", 39005, "No Initialized");
            StoveNotifier.notifyCustom(requestId, method_type, 39005, "No Initialized", null, null);
            return;
        }

        if(!Stove.isLogin()){
            StoveToast.showDevToast(context, "Get StoveLink", 39006, "No Login State.");
            StoveNotifier.notifyCustom(requestId, method_type, 39006, "No Login State.", null, null);
            return;
        }

        JSONArray jsonArray = new JSONArray();

        if(all){
            Map<String, String> allStoveLinkList = StoveShare.getStoveLinkList(context);

            // An empty or missing store is reported as -1 "does not exist data", with an empty
            // array.
            if(allStoveLinkList != null && allStoveLinkList.size() > 0){

                Iterator<String> allListIt = allStoveLinkList.keySet().iterator();

                while (allListIt.hasNext()){
                    String key = allListIt.next();
                    String linkString = allStoveLinkList.get(key);

                    String deepLinkUrl = null;
                    int executeCount = -1;

                    if(!StoveUtils.isNull(linkString)){
                        try {
                            JSONObject jsonObject = new JSONObject(linkString);
                            deepLinkUrl = jsonObject.optString("url", null);
                            executeCount = jsonObject.optInt("execute", -1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A stored link is returned only when it has a "url" and an "execute" count of
                    // 0 or more. Entries that fail to parse, or lack either field, are skipped
                    // silently. That can give a success reply with an empty array.
                    if(!StoveUtils.isNull(deepLinkUrl) && executeCount > -1){

                        Uri uri = Uri.parse(deepLinkUrl);

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("stovelink_id", key);
                            // "type" is the URI path, for example "/popup/event". Each query
                            // parameter is copied as a string under "data".
                            jsonObject.put("type", uri.getPath());
                            jsonObject.put("execute", executeCount);

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                JSONObject subJsonObject = new JSONObject();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        subJsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                jsonObject.put("data", subJsonObject);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonArray.put(jsonObject);
                    }
                }

                StoveNotifier.notifyCustomArray(requestId, 302, 0, "Success", "stovelink", jsonArray);
            }else{
                StoveNotifier.notifyCustomArray(requestId, 302, -1, "does not exist data", "stovelink", jsonArray);
            }
        }else{
            if(latest){
                Map<String, String> lateStoveLinkList = StoveShare.getStoveLinkList(context);

                if(lateStoveLinkList != null && lateStoveLinkList.size() > 0){

                    // "Latest" means the greatest key in string order, not in numeric order or by
                    // insertion time. For example, "9" sorts after "10", so "9" is the one chosen.
                    SortedSet<String> lateStoveLinkKeys = new TreeSet<String>(lateStoveLinkList.keySet());
                    String key = lateStoveLinkKeys.last();

                    String linkString = lateStoveLinkList.get(key);

                    String deepLinkUrl = null;
                    int executeCount = -1;

                    if(!StoveUtils.isNull(linkString)){
                        try {
                            JSONObject jsonObject = new JSONObject(linkString);
                            deepLinkUrl = jsonObject.optString("url", null);
                            executeCount = jsonObject.optInt("execute", -1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if(!StoveUtils.isNull(deepLinkUrl) && executeCount > -1){

                        Uri uri = Uri.parse(deepLinkUrl);

                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("stovelink_id", lateStoveLinkKeys.last());
                            jsonObject.put("type", uri.getPath());
                            jsonObject.put("execute", executeCount);

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                JSONObject subJsonObject = new JSONObject();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        subJsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                jsonObject.put("data", subJsonObject);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        jsonArray.put(jsonObject);
                    }
                    // Success is reported even when the chosen entry was invalid and the array is
                    // empty.
                    StoveNotifier.notifyCustomArray(requestId, 300, 0, "Success", "stovelink", jsonArray );
                }else{
                    StoveNotifier.notifyCustomArray(requestId, 300, -1, "does not exist data", "stovelink", jsonArray);
                }
            }else{
                if(requestParam != null){
                    String stovelink_id = requestParam.optString("stovelink_id", null);
                    if(!StoveUtils.isNull(stovelink_id)){
                        // The false flag here, against true in executeStoveLink, is the only
                        // difference between reading a link for listing and reading it for
                        // execution.
                        String stoveLink = StoveShare.getStoveLink(context, false, stovelink_id);

                        String deepLinkUrl = null;
                        int executeCount = -1;

                        if(!StoveUtils.isNull(stoveLink)){
                            try {
                                JSONObject jsonObject = new JSONObject(stoveLink);
                                deepLinkUrl = jsonObject.optString("url", null);
                                executeCount = jsonObject.optInt("execute", -1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if(!StoveUtils.isNull(deepLinkUrl) && executeCount > -1){

                            Uri uri = Uri.parse(deepLinkUrl);

                            JSONObject jsonObject = new JSONObject();

                            try {
                                jsonObject.put("stovelink_id", stovelink_id);
                                jsonObject.put("type", uri.getPath());
                                jsonObject.put("execute", executeCount);

                                Set<String> params = uri.getQueryParameterNames();
                                if(params != null){
                                    Iterator<String> iterator = params.iterator();
                                    JSONObject subJsonObject = new JSONObject();
                                    while (iterator.hasNext()){
                                        String paramKey = iterator.next();
                                        try {
                                            subJsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    jsonObject.put("data", subJsonObject);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            jsonArray.put(jsonObject);
                        }
                        // A missing or invalid link for a given id still reports 0 "Success", with
                        // an empty array. Code -1 is used only when the id itself is empty.
                        StoveNotifier.notifyCustomArray(requestId, 301, 0, "Success", "stovelink", jsonArray);
                    }else{
                        StoveNotifier.notifyCustomArray(requestId, 301, -1, "does not exist data", "stovelink", jsonArray);
                    }
                }else{
                    StoveNotifier.notifyCustom(requestId, method_type, 39002, "Invalid Param", null, null);
                }
            }
        }
    }

    /**
     * Runs one stored stove link, identified by "stovelink_id" in requestParam. Popup paths open
     * UI screens through launchUI: /popup/auto uses ui_num 8, /popup/manual uses 9,
     * /popup/gamenews uses 3, /popup/event uses 1, and /community/open uses 200. The /coupon path
     * goes to requestCoupon instead. All replies use code 303.
     */
    private void executeStoveLink(Context context, String requestId, JSONObject requestParam){
        if(!Stove.isInitialize()){
            StoveToast.showDevToast(context, "Execute StoveLink", 39005, "No Initialized");
            StoveNotifier.notifyCustom(requestId, 303, 39005, "No Initialized", null, null);
            return;
        }

        if(!Stove.isLogin()){
            StoveToast.showDevToast(context, "Execute StoveLink", 39006, "No Login State.");
            StoveNotifier.notifyCustom(requestId, 303, 39006, "No Login State.", null, null);
            return;
        }

        if(requestParam != null){
            String stovelink_id = requestParam.optString("stovelink_id", null);
            boolean notifyRemove = requestParam.optBoolean("remove_after_execute", false);

            if(!StoveUtils.isNull(stovelink_id)){
                String stoveLink = StoveShare.getStoveLink(context, true, stovelink_id);

                String deepLinkUrl = null;
                int executeCount = -1;

                if(!StoveUtils.isNull(stoveLink)){
                    try {
                        JSONObject jsonObject = new JSONObject(stoveLink);
                        deepLinkUrl = jsonObject.optString("url", null);
                        executeCount = jsonObject.optInt("execute", -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Unlike listing, execution does not check the "execute" count. Any stored link
                // with a URL is run.
                if(!StoveUtils.isNull(deepLinkUrl)){
                    Uri uri = Uri.parse(deepLinkUrl);

                    JSONObject jsonObject = new JSONObject();
                    if(uri != null){
                        // Path matching ignores case. A path outside this list launches nothing
                        // but still reaches the removal and "Success" steps below.
                        if(uri.getPath().equalsIgnoreCase("/popup/auto")){
                            try {
                                jsonObject.put("ui_num", 8);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        // Query parameters are copied after ui_num is set. A
                                        // parameter named "ui_num" would replace the screen number
                                        // passed to launchUI.
                                        jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            launchUI(context, requestId, jsonObject);

                        }else if(uri.getPath().equalsIgnoreCase("/popup/manual")){
                            try {
                                jsonObject.put("ui_num", 9);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            launchUI(context, requestId, jsonObject);
                        }else if(uri.getPath().equalsIgnoreCase("/popup/gamenews")){
                            try {
                                jsonObject.put("ui_num", 3);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            launchUI(context, requestId, jsonObject);
                        }else if(uri.getPath().equalsIgnoreCase("/popup/event")){
                            try {
                                jsonObject.put("ui_num", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            launchUI(context, requestId, jsonObject);
                        }else if(uri.getPath().equalsIgnoreCase("/community/open")){
                            HashMap<String, String> stoveConfig = OnlineSetting.getInstance().getConfigInfo();
                            String configUrl = "";
                            if(stoveConfig != null){
                                if(stoveConfig.containsKey("COMMUNITY_STOVE_LINK_BASE_URL")){
                                    configUrl = stoveConfig.get("COMMUNITY_STOVE_LINK_BASE_URL");
                                }else{
                                    if(stoveConfig.containsKey("COMMUNITY_HOME_URL") && !StoveUtils.isNull(stoveConfig.get("COMMUNITY_HOME_URL"))){
                                        Uri mUri = Uri.parse(stoveConfig.get("COMMUNITY_HOME_URL"));
                                        configUrl = mUri.getScheme() + "://" + mUri.getHost();
                                        // Uri.getPort() returns -1 when the URL has no port, so
                                        // the port is appended only when one is given.
                                        if(mUri.getPort() > 0){
                                            configUrl += ":" + mUri.getPort();
                                        }
                                        configUrl += "/";
                                    }
                                }
                            }

                            try {
                                jsonObject.put("ui_num", 200);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        if(paramKey.equalsIgnoreCase("url")){
                                            // The "url" parameter is joined to the base URL with
                                            // no separator added. The base already ends in "/"
                                            // when it is built from COMMUNITY_HOME_URL.
                                            jsonObject.put("community_load_url", configUrl + uri.getQueryParameter(paramKey));
                                        }else{
                                            jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            launchUI(context, requestId, jsonObject);
                        }else if(uri.getPath().equalsIgnoreCase("/coupon")){
                            Set<String> params = uri.getQueryParameterNames();
                            if(params != null){
                                Iterator<String> iterator = params.iterator();
                                while (iterator.hasNext()){
                                    String paramKey = iterator.next();
                                    try {
                                        // The "pin" query parameter is passed to requestCoupon as
                                        // "coupon_id". All other parameters pass through
                                        // unchanged.
                                        if(paramKey.equalsIgnoreCase("pin")){
                                            jsonObject.put("coupon_id", uri.getQueryParameter(paramKey));
                                        }else{
                                            jsonObject.put(paramKey, uri.getQueryParameter(paramKey));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            requestCoupon(context, requestId, jsonObject);
                        }

                        // Removal happens only when the caller set "remove_after_execute". It runs
                        // after the launch call, whatever that call did.
                        if(notifyRemove){
                            StoveShare.removeStoveLink(context, false, new String[]{stovelink_id});
                        }

                        StoveNotifier.notifyCustomString(requestId, 303, 0, "Success", "stovelink_id", stovelink_id);
                    }
                }else{
                    // This reply is sent only when no URL could be read for the id.
                    StoveNotifier.notifyCustomString(requestId, 303, -1, "does not exist data", "stovelink_id", "");
                }
            }else{
                StoveNotifier.notifyCustom(requestId, 303, 39002,
                        "Invalid Param", null, null);
            }
        }else{
            StoveNotifier.notifyCustom(requestId, 303, 39002,
                    "Invalid Param", null, null);
        }
    }

    /**
     * Removes stove links. With all set, it clears every link and replies with code 305. Otherwise
     * it removes the ids in requestParam's "remove_keys" array and replies with code 304. The
     * reply lists the ids returned by StoveShare, and an empty list is reported as -1 "does not
     * exist data".
     */
    private void removeStoveLink(Context context, String requestId, boolean all, JSONObject requestParam){
        if(!Stove.isInitialize()){
            StoveToast.showDevToast(context, "Remove StoveLink", 39005, "No Initialized");
            StoveNotifier.notifyCustom(requestId, all ? 305 : 304, 39005, "No Initialized", null, null);
            return;
        }

        if(!Stove.isLogin()){
            StoveToast.showDevToast(context, "Remove StoveLink", 39006, "No Login State.");
            StoveNotifier.notifyCustom(requestId, all ? 305 : 304, 39006, "No Login State.", null, null);
            return;
        }

        if(all){
            Set<String> set = StoveShare.removeStoveLink(context, true, null);
            JSONArray jsonArray = new JSONArray();
            if(set != null){
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()){
                    jsonArray.put(iterator.next());
                }
            }

            if(jsonArray.length() > 0){
                StoveNotifier.notifyCustomArray(requestId, 305, 0, "Success", "stovelink_ids", jsonArray);
            }else{
                StoveNotifier.notifyCustomArray(requestId, 305, -1, "does not exist data", "stovelink_ids", jsonArray);
            }
        }else{
            if(requestParam != null){
                JSONArray stoveLinkIds = requestParam.optJSONArray("remove_keys");
                if(stoveLinkIds != null && stoveLinkIds.length() > 0){

                    String[] keys = new String[stoveLinkIds.length()];
                    for(int i = 0; i < stoveLinkIds.length(); i++){
                        // An array element that has no string value is passed as "".
                        keys[i] = stoveLinkIds.optString(i, "");
                    }

                    Set<String> resultSet = StoveShare.removeStoveLink(context, false, keys);
                    JSONArray jsonArray = new JSONArray();
                    if(resultSet != null){
                        Iterator<String> iterator = resultSet.iterator();
                        while (iterator.hasNext()){
                            jsonArray.put(iterator.next());
                        }
                    }

                    if(jsonArray.length() > 0){
                        StoveNotifier.notifyCustomArray(requestId, 304, 0, "Success", "stovelink_ids", jsonArray);
                    }else{
                        StoveNotifier.notifyCustomArray(requestId, 304, -1, "does not exist data", "stovelink_ids", jsonArray);
                    }
                }else{
                    StoveNotifier.notifyCustom(requestId, 304,
                            39002, "Invalid Param", null, null);
                }
            }else{
                StoveNotifier.notifyCustom(requestId, 304,
                        39002, "Invalid Param", null, null);
            }
        }
    }

    /**
     * Starts an activity, but a null intent is skipped silently rather than passed to
     * startActivity.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * A null fragment returns the transaction unchanged instead of calling remove.
     */
    public static FragmentTransaction safedk_FragmentTransaction_remove_c838f3415a4b70d4fcb5afa6df3561e3(FragmentTransaction fragmentTransaction, Fragment fragment) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/FragmentTransaction;->remove(Landroid/app/Fragment;)Landroid/app/FragmentTransaction;");
        if (fragment == null) {
            return fragmentTransaction;
        }
        FragmentTransaction remove = fragmentTransaction.remove(fragment);
        return remove;
    }
}
