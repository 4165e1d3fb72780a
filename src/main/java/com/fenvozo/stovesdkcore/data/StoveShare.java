/*
 * Stores and reads the SDK's persisted client state (login and guest tokens, push and advertising
 * settings, pending purchase-restore records, daily popup suppression lists, deep links and
 * permission flags) through Android SharedPreferences. Most values live in one preferences file
 * reached through the lazily cached getInstance; deep links and permission flags each use their
 * own separate file. Purchase-restore records and popup lists are keyed or tagged with
 * Stove.getMemberNo(), so their results depend on which member is current when each method is
 * called. Writes use apply(), except removeGuestRefreshToken, which uses commit().
 */
package com.fenvozo.stovesdkcore.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.fenvozo.stovesdkcore.models.OrderRestoreInfoEntity;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * SharedPreference 에 데이터를 저장하는 기능을 지원하는 클래스
 * </p>
 */
public class StoveShare {
	private static final String TAG = "StoveShare";
	/**
	 * Cached handle to the main preferences file, filled on the first getInstance call and reused
	 * for the life of the process.
	 */
	private static SharedPreferences preferences;
	private static final String PREFERENCES_NAME = "StoveSDK";
	private static final String KEY_LOGIN_REFRESH_TOKEN = "key_login_refresh_token";
	private static final String KEY_GUEST_REFRESH_TOKEN = "key_geust_refresh_token";
	private static final String KEY_LOGIN_TYPE = "key_login_type";
	private static final String KEY_ACCESS_TOKEN = "key_access_token";
	private static final String KEY_ACCESS_TOKEN_EXPIRE_TIME = "key_access_token_expire_time";
	private static final String KEY_ADVERTISING_ID = "key_advertising_id";
    private static final String KEY_GDS_INFO = "key_gds_info";
    private static final String KEY_GDS_NATION = "key_gds_nation";
    private static final String KEY_GUEST_FRAGMENT_OK = "key_guest_fragment_ok";
	private static final String KEY_PUSH_EXPOSURE_TYPE = "key_push_exposure_type";
	private static final String KEY_AUTO_LOGIN_YN = "key_auto_login_yn";
	private static final String KEY_PUSH_ID = "key_push_id";
	private static final String KEY_REFERRER_INFO = "key_referrer_info";
	private static final String KEY_PUSH_TYPE = "key_push_type";
	private static final String KEY_UNCAUGHT_EXCEPTION = "key_uncaught_exception";
	private static final String KEY_CROSS_PROMOTION = "key_cross_promotion";
	private static final String KEY_INAPPBILLINGKEY = "key_inappbillingkey";
	/**
	 * Prefix only; purchase-restore data is stored under this prefix followed by the current
	 * member number, so each member keeps a separate list.
	 */
	private static final String KEY_ORDER_CONFIRM = "key_order_confirm";
	/**
	 * Separate preferences file whose keys are timestamp strings and whose values are JSON objects
	 * with "url" and "execute" fields.
	 */
	private static final String STOVELINK_PREF_NAME = "StoveSDK_StoveLink";
	/**
	 * Separate preferences file whose keys are permission names and whose values are true once
	 * set.
	 */
	private static final String PERMISSION_PREF_NAME="StoveSDK_Permission";
	/**
	 * These popup keys hold slash-separated "id+memberNo_date" entries, newest first, as built by
	 * setPopupNoticeTime and setPopupAdsTime.
	 */
	private static final String KEY_POPUP_NOTICELIST_INFO = "key_popup_noticelist_info";
	private static final String KEY_POPUP_NOTICELIST_USER_INFO = "key_popup_noticelist_user_info";
	private static final String KEY_POPUP_ADSLIST_INFO = "key_popup_adslist_info";

	/**
	 * Opens the main file with MODE_PRIVATE on the first call and returns the cached instance
	 * afterwards; the context passed on later calls is not used.
	 */
	static public SharedPreferences getInstance(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		}

		return preferences;
	}

	static public void setGuestFragmentOk(Context context, boolean guestFragmentOk) {
		getInstance(context).edit().putBoolean(KEY_GUEST_FRAGMENT_OK, guestFragmentOk).apply();
	}

	static public boolean isGuestFragmentOk(Context mcontext) {
		return getInstance(mcontext).getBoolean(KEY_GUEST_FRAGMENT_OK, false);
	}

	/**
	 * A null object is ignored, so any previously stored GDS info stays in place.
	 */
	static public void setGdsInfo(Context context, JSONObject gdsInfo) {
		if (gdsInfo == null) {
			return;
		}

		getInstance(context).edit().putString(KEY_GDS_INFO, gdsInfo.toString()).apply();
	}

	static public String getGdsInfo(Context context) {
		return getInstance(context).getString(KEY_GDS_INFO, "");
	}

    /**
     * Null or empty input is ignored, leaving the stored nation unchanged.
     */
    static public void setGdsNation(Context context, String gdsNation) {
        if (!TextUtils.isEmpty(gdsNation)) {
            getInstance(context).edit().putString(KEY_GDS_NATION, gdsNation).apply();
        }
    }

    /**
     * When no nation has been stored, returns the device default locale's country code instead of
     * an empty string.
     */
    static public String getGdsNation(Context context) {
        String gdsNation = getInstance(context).getString(KEY_GDS_NATION, "");
        return TextUtils.isEmpty(gdsNation) ? Locale.getDefault().getCountry() : gdsNation;
    }

	static public void setAutoLogin(Context context, boolean autoLogin) {
		getInstance(context).edit().putBoolean(KEY_AUTO_LOGIN_YN, autoLogin).apply();
	}

	static public void setPushExposureType(Context context, String exposureType) {
		getInstance(context).edit().putString(KEY_PUSH_EXPOSURE_TYPE, exposureType).apply();
	}

	/**
	 * Returns "INDIVIDUAL" when nothing has been stored.
	 */
	static public String getPushExposureType(Context context) {
		return getInstance(context).getString(KEY_PUSH_EXPOSURE_TYPE, "INDIVIDUAL");
	}

	static public void setAdvertisingId(Context context, String advertisingId) {
		getInstance(context).edit().putString(KEY_ADVERTISING_ID, advertisingId).apply();
	}

	static public String getAdvertisingId(Context context) {
		return getInstance(context).getString(KEY_ADVERTISING_ID, "");
	}

	static public void setAccessToken(Context context, String accessToken) {
		getInstance(context).edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
	}

	/**
	 * Returns null when no token is stored, unlike the getters here that default to "".
	 */
	static public String getAccessToken(Context context) {
		return getInstance(context).getString(KEY_ACCESS_TOKEN, null);
	}

	static public void setAccessTokenExpireTime(Context context, long expireTime) {
		getInstance(context).edit().putLong(KEY_ACCESS_TOKEN_EXPIRE_TIME, expireTime).apply();
	}

	/**
	 * Returns 0 when no expiry time has been stored.
	 */
	static public long getAccessTokenExpireTime(Context context) {
		return getInstance(context).getLong(KEY_ACCESS_TOKEN_EXPIRE_TIME,0);

	}
	static public void setLoginRefreshToken(Context mcontext, String loginToken) {
		getInstance(mcontext).edit().putString(KEY_LOGIN_REFRESH_TOKEN, loginToken).apply();
	}

	static public void setGuestRefreshToken(Context mcontext, String guestToken) {
		getInstance(mcontext).edit().putString(KEY_GUEST_REFRESH_TOKEN, guestToken).apply();
	}

	/**
	 * Clears the guest token together with the guest-fragment flag; commit() writes synchronously
	 * before returning, unlike the apply() calls used elsewhere.
	 */
	static public void removeGuestRefreshToken(Context context) {
		SharedPreferences sp = getInstance(context);
		Editor editor = sp.edit();
		editor.remove(KEY_GUEST_REFRESH_TOKEN);
		editor.remove(KEY_GUEST_FRAGMENT_OK); 
		editor.commit();
	}

	/**
	 * True only when a non-empty guest refresh token is stored.
	 */
	static public boolean isGuestExist(Context mcontext) {
		
		return !TextUtils.isEmpty(getInstance(mcontext).getString(KEY_GUEST_REFRESH_TOKEN, ""));
	}
	static public String getGuestRefreshToken(Context mcontext) {
		return getInstance(mcontext).getString(KEY_GUEST_REFRESH_TOKEN, "");
	}

	static public void setLoginType(Context mcontext, int loginType) {
		getInstance(mcontext).edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
	}
	
	/**
	 * Returns 1 when no login type has been stored.
	 */
	static public int getLoginType(Context context) {
		return getInstance(context).getInt(KEY_LOGIN_TYPE, 1);
	}

	
	
	
	static public String getLoginRefreshToken(Context mcontext) {
		return getInstance(mcontext).getString(KEY_LOGIN_REFRESH_TOKEN, null);
	}
    /**
     * permission
     * @param context
     * @param permissionname
     */
    static public void setPermissionChecked(Context context,String permissionname){
        // Empty names are ignored; only true is ever written, so the flag cannot be reset through
        // this class.
        if(!TextUtils.isEmpty(permissionname)) {
            SharedPreferences sp = context.getSharedPreferences(PERMISSION_PREF_NAME, Context.MODE_PRIVATE);
            sp.edit().putBoolean(permissionname, true).apply();
        }
    }

    /**
     * Reads the separate permission file; returns false for names that were never marked.
     */
    static public boolean isPermissionChecked(Context context,String permissionname){
        SharedPreferences sp = context.getSharedPreferences(PERMISSION_PREF_NAME, Context.MODE_PRIVATE);

        return sp.getBoolean(permissionname,false);
    }
	
	/**
	 * <p>
	 * 구매 복원 정보를 JSONObject로 감싸진 json형태로 SharePreference에 저장합니다.<br>
	 * </p>
	 */
	static public void addPurchaseRestoreInfo(Context context, OrderRestoreInfoEntity purchaseRestoreInfo) {
		
		StoveLogger.i(TAG, "addPurchaseRestoreInfo()");
		// The key is built from the member number at call time, so the member must be set before
		// purchases are recorded.
		String key = KEY_ORDER_CONFIRM + Stove.getMemberNo();
		// Stamps the entity in place with the current time before it is serialized, so the
		// caller's object is modified too.
		purchaseRestoreInfo.setPurchaseTimestamp(System.currentTimeMillis());
		JSONObject orderRestoreJson = null;
		try {
			// Loads the existing {"restore":[...]} object; it is null when nothing is stored or
			// the stored text does not parse, and a fresh object is then started.
			orderRestoreJson = getOrderRestoreJson(context);
			if(orderRestoreJson == null) {
				orderRestoreJson = new JSONObject();
			}
			
			// The array is appended to in place, so a new "restore" entry is put into the object
			// only when none existed.
			JSONArray orderRestoreArray = orderRestoreJson.optJSONArray("restore");
			JSONObject purchaseRestoreInfoJson = new JSONObject(StoveGson.gson.toJson(purchaseRestoreInfo));
			
			if(orderRestoreArray != null) {
				orderRestoreArray.put(purchaseRestoreInfoJson);
			}else {
				orderRestoreArray = new JSONArray();
				orderRestoreArray.put(purchaseRestoreInfoJson);	
				orderRestoreJson.put("restore", orderRestoreArray);
			}
			
			StoveLogger.i(TAG, "addPurchaseRestoreInfo : " + orderRestoreJson.toString());
			// Rewrites the whole object under the member's key; a JSONException at any step leaves
			// the stored value unchanged.
			getInstance(context).edit().putString(key, orderRestoreJson.toString()).apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>
	 * SharedPreference에 기존에 저장해두었던 구매 정보를 모두 보여줍니다.<br>
	 * </p>
	 */
	
	static public JSONObject getOrderRestoreJson(Context context) {
		
		StoveLogger.i(TAG, "getOrderRestoreJson()");
		String key = KEY_ORDER_CONFIRM +  Stove.getMemberNo();
		
		// A missing value, or one that StoveUtils.isNull rejects, returns null without parsing.
		String jsonString = getInstance(context).getString(key, null);
		if(StoveUtils.isNull(jsonString)) {
			return null;
		}
		
		JSONObject jsonObject = null;
		// Malformed JSON is caught here, so the method then returns null rather than throwing.
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		StoveLogger.i(TAG, "getOrderRestoreJson : " + jsonObject);
		return jsonObject;
	}
	
	static public ArrayList<OrderRestoreInfoEntity> getPurchaseRestoreInfoList(Context context) {
		
		StoveLogger.i(TAG, "getPurchaseRestoreInfoList()");
		ArrayList<OrderRestoreInfoEntity> orderRestoreInfoList = null;
		JSONObject ordersJson = getOrderRestoreJson(context);
		// Returns null, never an empty list, when nothing is stored, the "restore" array is
		// missing, or it has no entries.
		if(ordersJson == null) {
			StoveLogger.i(TAG, "getPurchaseRestoreInfoList() - orderRestoreList is null");
			return null;
		}else {
			
			JSONArray restoreList = ordersJson.optJSONArray("restore");
			if(restoreList == null) {
				StoveLogger.i(TAG, "getPurchaseRestoreInfoList() - restoreList is null");
				return null;
			}
			
			int restoreCount = restoreList.length();
			if(restoreCount == 0) {
				StoveLogger.i(TAG, "getPurchaseRestoreInfoList() - restoreCount is zero");
				return null;
			}
			
			// Each array element is converted back to an entity through Gson; any element that
			// fails makes the whole method return null.
			orderRestoreInfoList = new ArrayList<OrderRestoreInfoEntity>();
			try {
				for(int i = 0 ; i < restoreCount ; i++) {
					JSONObject jsonObject = restoreList.getJSONObject(i);
					orderRestoreInfoList.add(StoveGson.gson.fromJson(jsonObject.toString(), OrderRestoreInfoEntity.class));
				}
			} catch (JsonSyntaxException exception) {
				exception.printStackTrace();
				return null;
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return orderRestoreInfoList;
	}
	
	/**
	 * <p>
	 * SharedPreference에 기존에 저장해두었던 구매 정보를 삭제 할 수 있는 기능을 지원합니다.<br>
	 * "all"이 파라미터로 들어왔을때는 저장된 구매 정보를 모두 지우고, 
	 * 그렇지 않았을때는 기존 json형태에서 해당 order id를 가진 값만 제거하고 다시 json형태로 만들어 저장합니다.<br>
	 * </p>
	 */
	
	static public void removePurchaseRestoreInfo(Context context, String transactionId) {
		
		// Holds the class lock while reading, filtering and rewriting the member's list.
		synchronized (StoveShare.class) {
			StoveLogger.i(TAG, "removePurchaseRestoreInfo()");
			String key = KEY_ORDER_CONFIRM +  Stove.getMemberNo();
			// The literal "all" wipes the member's list; putString with null acts as a remove in
			// SharedPreferences. A null transactionId throws here.
			if(transactionId.equals("all")) {
				getInstance(context).edit().putString(key, null).apply();
			} else {
				ArrayList<OrderRestoreInfoEntity> orderRestoreList = getPurchaseRestoreInfoList(context);
				
				JSONObject ordersJson = new JSONObject();
				JSONArray ordersJsonArray = new JSONArray();
				// With no stored entries there is nothing to filter, so storage is left as is.
				if(orderRestoreList == null || orderRestoreList.size() == 0) {
					return;
				}else {
					for(OrderRestoreInfoEntity orderRestoreInfo : orderRestoreList) {
						// Keeps every entry whose order id differs; all entries sharing the given
						// id are dropped, and an entry that fails to re-serialize is dropped as
						// well.
						if(!orderRestoreInfo.getOrderId().equals(transactionId)) {
							try {
								ordersJsonArray.put(new JSONObject(StoveGson.gson.toJson(orderRestoreInfo)));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					// If no entry remains, the key is removed instead of storing an empty array.
					if(ordersJsonArray.length() == 0) {
						getInstance(context).edit().putString(key, null).apply();
					} else {
						try {
							ordersJson.put("restore", ordersJsonArray);
							getInstance(context).edit().putString(key, ordersJson.toString()).apply();
						} catch (JSONException e) {
							e.printStackTrace();
							getInstance(context).edit().putString(key, null).apply();
						}
					}
					
				}
			}
		}
	}

	static public void removeLoginRefreshToken(Context mcontext) {
		getInstance(mcontext).edit().remove(KEY_LOGIN_REFRESH_TOKEN).apply();
	}

	static public void removeUncaughtInfo(Context mcontext) {
		getInstance(mcontext).edit().remove(KEY_UNCAUGHT_EXCEPTION).apply();
	}

	static public void setPushId(Context mcontext, String dsid) {
		getInstance(mcontext).edit().putString(KEY_PUSH_ID, dsid).apply();
	}
	public static String getPushId(Context mcontext) {
		return getInstance(mcontext).getString(KEY_PUSH_ID, null);
	}
	static public void setPushType(Context mcontext, String pushType) {
		getInstance(mcontext).edit().putString(KEY_PUSH_TYPE, pushType).apply();
	}
	static public String getPushType(Context mcontext) {
		return getInstance(mcontext).getString(KEY_PUSH_TYPE, null);
	}
	static public void setReferrerInfo(Context context, String referrerInfo) {
		getInstance(context).edit().putString(KEY_REFERRER_INFO, referrerInfo).apply();
	}

	public static String getReferrerInfo(Context context) {
		return getInstance(context).getString(KEY_REFERRER_INFO, null);
	}

	public static void setUncaughtInfo(Context mcontext, String info) {
		getInstance(mcontext).edit().putString(KEY_UNCAUGHT_EXCEPTION, info).apply();
	}
	public static String getUncaughtInfo(Context mcontext) {
		return getInstance(mcontext).getString(KEY_UNCAUGHT_EXCEPTION, null);
	}

	public static void setInAppBillingKey(Context mcontext, String billingKey) {
		getInstance(mcontext).edit().putString(KEY_INAPPBILLINGKEY, billingKey).apply();
	}
	public static String getInAppBillingKey(Context mcontext) {
		return getInstance(mcontext).getString(KEY_INAPPBILLINGKEY, null);
	}
	
	static public boolean checkPopupNoticeList(Context mcontext, String systemNoticeId) {
		// Entries are tagged with the notice id followed directly by the member number, for
		// example id "7" and member 42 give "742".
		String matching = systemNoticeId + String.valueOf(Stove.getMemberNo());
		String total = getPopupNoticeListTable(mcontext);
		// With no stored list, the popup may be shown, so the method returns true.
		if (total == null) {
			return true;
		}
		// After clearPopupNoticeTime stores "", split yields [""], and the array[0] check below
		// treats that as an empty list.
		String[] array = total.split("/");

		int noticeCount = array.length;

		if (noticeCount == 0 || array[0].equals("")) {
			return true;
		}

		for (int i = 0; i < noticeCount; i++) {
			// Each entry splits into tag and date on "_"; for example "742_20160802" gives tag
			// "742" and date "20160802".
			String[] _array = array[i].split("_");
			String noticeId = _array[0];
			String dateTime = _array[1];

			// Returns false only when an entry with this tag carries today's date string; entries
			// from other days, or for other members, do not block the popup.
			if (noticeId.equals(matching)) {
				String currentDate = getCurrentDate();
				if (currentDate.equals(dateTime)) {
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * Same logic as checkPopupNoticeList, applied to the ads list with a numeric ad id.
	 */
	static public boolean checkPopupAdsList(Context mcontext,long adsId) {
		String matching = adsId + String.valueOf(Stove.getMemberNo());
		String total = getPopupAdsListTable(mcontext);
		if (total == null) {
			return true;
		}
		String[] array = total.split("/");

		int adsCount = array.length;

		if (adsCount == 0 || array[0].equals("")) {
			return true;
		}

		for (int i = 0; i < adsCount; i++) {
			String[] _array = array[i].split("_");
			String noticeId = _array[0];
			String dateTime = _array[1];

			if (noticeId.equals(matching)) {
				String currentDate = getCurrentDate();
				if (currentDate.equals(dateTime)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Builds the date string used by the popup lists from Calendar's YEAR, MONTH and DAY_OF_MONTH
	 * fields, padded to 4, 2 and 2 digits; only equality between two strings built here is ever
	 * tested.
	 */
	@SuppressLint("DefaultLocale")
	private static String getCurrentDate() {
		Calendar c = Calendar.getInstance();

		return String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Reads the same file that getInstance caches, without going through the cache.
	 */
	static public String getPopupNoticeListTable(Context mcontext) {
		SharedPreferences preference = mcontext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preference.getString(KEY_POPUP_NOTICELIST_INFO, null);
	}
	
	static public String getPopupAdsListTable(Context mcontext) {
		SharedPreferences preference = mcontext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preference.getString(KEY_POPUP_ADSLIST_INFO, null);
	}
	static public void setPopupNoticeTime(Context mcontext, String systemNoticeId) {
		String currentDate = getCurrentDate();
		// 1_20160802/3_20160801/...

		String total = getPopupNoticeListTable(mcontext);
		// New entries are prepended with "/", so the list grows by one entry per call and older
		// entries are never pruned here.
		if (total == null) {
			total = systemNoticeId + Stove.getMemberNo() + "_" + currentDate;
		} else {
			// When total is "" after a clear, this produces "742_date/", and the trailing empty
			// segment is dropped later by split.
			total = systemNoticeId + Stove.getMemberNo() + "_" + currentDate + "/" + total;
		}

		SharedPreferences preference = mcontext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(KEY_POPUP_NOTICELIST_INFO, total);
		editor.apply();
	}
	
	static public void setPopupAdsTime(Context mcontext, long adsId) {
		String currentDate = getCurrentDate();
		// 1_20160802/3_20160801/...

		String total = getPopupAdsListTable(mcontext);
		if (total == null) {
			total = String.valueOf(adsId) + Stove.getMemberNo() + "_" + currentDate;
		} else {
			total = String.valueOf(adsId) + Stove.getMemberNo() + "_" + currentDate + "/" + total;
		}

		SharedPreferences preference = mcontext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(KEY_POPUP_ADSLIST_INFO, total);
		editor.apply();
	}
	
	/**
	 * Stores "" rather than removing the key; the check methods treat "" as an empty list.
	 */
	static public void clearPopupNoticeTime(Context mcontext) {
		SharedPreferences preference = mcontext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(KEY_POPUP_NOTICELIST_INFO, "");
		editor.apply();
	}

	static public void clearPopupAdsTime(Context mcontext) {
		SharedPreferences preference = mcontext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(KEY_POPUP_ADSLIST_INFO, "");
		editor.apply();
	}

	static public void setCrossPromotionResult(Context context, String res) {
		getInstance(context).edit().putString(KEY_CROSS_PROMOTION, res).apply();
	}
	static public String getCrossPromotionResult(Context context) {
		return getInstance(context).getString(KEY_CROSS_PROMOTION, null);
	}

	static public void addStoveLink(Context context, long timestamp, String link) {

		// Both null checks are defensive; the method returns early without writing if either is
		// null.
		SharedPreferences sp = context.getSharedPreferences(STOVELINK_PREF_NAME, Context.MODE_PRIVATE);
		if (sp == null) {
			return;
		}

		Editor editor = sp.edit();
		if (editor == null) {
			return;
		}

		// Counts every key in the link file, since the file holds only links.
		Map<String, ?> totalKeys = sp.getAll();

		// At exactly 100 entries, the key that sorts first as a string is removed; for timestamp
		// keys of equal digit length this is the oldest one.
		if (totalKeys != null && totalKeys.size() == 100) {
			Set<String> keySet = new TreeSet<String>(totalKeys.keySet());
			editor.remove(keySet.toArray()[0].toString());
		}
		
		JSONObject stoveLinkJson = new JSONObject();
		try {
			stoveLinkJson.put("url", link);
			// New links start with an execute count of 0, which getStoveLink increments.
			stoveLinkJson.put("execute", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A link added with an existing timestamp overwrites the earlier entry.
		editor.putString(timestamp + "", stoveLinkJson.toString());
		editor.apply();
	}

	static public Map<String, String> getStoveLinkList(Context context) {

		SharedPreferences sp = context.getSharedPreferences(STOVELINK_PREF_NAME, Context.MODE_PRIVATE);
		if (sp != null) {
			// Returns every stored entry, each a JSON string keyed by its timestamp.
			return (Map<String, String>) sp.getAll();
		}

		return null;
	}

	/**
	 * <p>
	 * Preference에 등록되어있는 StoveLink를 반환하는 메소드
	 * </p>
	 */
	static public String getStoveLink(Context context, boolean needExecute, String timestamp) {

		SharedPreferences sp = context.getSharedPreferences(STOVELINK_PREF_NAME, Context.MODE_PRIVATE);
		if (sp != null) {
			// Returns null when no link is stored under this timestamp.
			String stoveLink = sp.getString(timestamp, null);
			
			// When execution is requested, the stored counter is raised by one, for example
			// {"execute":0} is rewritten as {"execute":1}.
			if(needExecute && !StoveUtils.isNull(stoveLink)) {
				Editor edit = sp.edit();
				//조건에 맞으면 카운트를 세주도록하자
				if(edit != null) {
					try {
						JSONObject stoveLinkJson = new JSONObject(stoveLink);
						String tempUrl = stoveLinkJson.optString("url" , null);
						int execute = stoveLinkJson.optInt("execute" , -1);
						// Only entries with a usable url and a non-negative counter are updated;
						// other entries, and JSON that does not parse, are left unchanged.
						if(!StoveUtils.isNull(tempUrl) && execute > -1) {
							stoveLinkJson.remove("execute");
							execute = execute + 1;
							stoveLinkJson.put("execute", execute);
							
							edit.remove(timestamp);
							edit.putString(timestamp, stoveLinkJson.toString());
							edit.apply();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
			// Returns the string read before the update, so the counter it shows is the value
			// before this call's increment.
			return stoveLink;
		}

		return null;
	}

	/**
	 * <p>
	 * Preference에 등록되어있는 StoveLink를 모두 또는 지정한 키만 지우는 메소드
	 * </p>
	 */

	static public Set<String> removeStoveLink(Context context, boolean removeAllData, String[] keys) {

		SharedPreferences sp = context.getSharedPreferences(STOVELINK_PREF_NAME, Context.MODE_PRIVATE);
		if (sp != null) {
			Editor editor = sp.edit();
			if (editor != null) {

				// Snapshot taken before editing; it supplies the key set returned when everything
				// is removed.
				Map<String, ?> totalKeys = sp.getAll();
				Set<String> returnList = null;
				if (removeAllData) {
					editor.clear();
					// Returns all keys that existed before the clear.
					returnList = totalKeys.keySet();
				} else {
					returnList = new HashSet<String>();
					if (keys != null) {
						for (String key : keys) {
							// Only non-empty keys that actually exist are removed and reported, so
							// the returned set lists exactly what was deleted.
							if (!StoveUtils.isNull(key) && totalKeys.containsKey(key)) {
								editor.remove(key);
								returnList.add(key);
							}
						}
					}
				}
				editor.apply();
				return returnList;
			}
		}

		return null;
	}
}
