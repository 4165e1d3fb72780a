/*
 * Keeps a history of recent logins in two places: an encrypted JSON list of AccountInfo in one of
 * two private SharedPreferences files, and a plain JSON list of email and type pairs in a file on
 * external storage. For the preference list, addRecentLoginInfo reads the list through
 * getRecentLoginInfo, drops entries that duplicate the new account, trims it to make room,
 * appends, and writes it back through setSharedRecentLoginInfo. removeRecentLoginInfo deletes
 * entries by member number. The two preference handles are cached in static fields by getInstance,
 * and the list key gets the launching zone appended once, when the class loads. addFileLoginInfo
 * rebuilds the file list newest first, caps it at twenty entries, and writes it only when
 * external-storage write permission is granted.
 */
package com.fenvozo.stovesdkcore.data;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.fenvozo.stovesdkcore.StoveDefine;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.RecentLoginInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveSimpleCrypto;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoveLoginInfoManager {
    /**
     * Seed passed to StoveSimpleCrypto both when writing the login list and when reading it or the
     * guest token, so reading depends on the same seed that was used for writing.
     */
    private static final String CRYPTO_SEED_PASSWORD = "STOVE_PASSWORD_KEY_NONE";
    private static final String PREFERENCES_NAME = "stoveSDK_login_info";
    /**
     * getInstance opens this file when isFullLogin is true and PREFERENCES_NAME otherwise, so
     * every read and write below picks its store through that flag.
     */
    private static final String FULL_LOGIN_PREF_NAME = "StoveSDKLoginFullInfo";

    /**
     * Filled lazily by getInstance and never reset, so the Context passed on later calls is
     * ignored once a handle is cached.
     */
    private static SharedPreferences sFullLoginPrefs = null;
    private static SharedPreferences preferences = null;

    private static String KEY_GUEST_REFRESH_TOKEN = "key_guest_refresh_token";
    /**
     * Not final because the static block appends the launching zone to it, so each zone keeps its
     * own list under the same preference file.
     */
    private static String KEY_LOGIN_INFO_LIST = "key_login_info_list";

    private final static String TAG = StoveLoginInfoManager.class.getSimpleName();

    private final static String SAVE_DIR = StoveDefine.SDCARD_PATH + File.separator + ".StovePlatform";
    private static String SAVE_STOVE_LOGIN_FILE = File.separator + "StoveLoginHistory.json";

    /**
     * Absolute path of the history file: the SDK folder under StoveDefine.SDCARD_PATH plus the
     * file name.
     */
    private static String SAVE_STOVE_LOGIN_FILE_PATH = SAVE_DIR + SAVE_STOVE_LOGIN_FILE;

    /**
     * Cap for the file history only; the preference list is capped at three inside
     * addRecentLoginInfo.
     */
    private static final int STOVE_LOGIN_HISTORY_MAX = 20;

    /**
     * Gson shape of the history file; the field name email_list must stay as it is because
     * getFileLoginInfoArray looks the array up under that exact key with org.json.
     */
    private static class LoginFileInfoList {
        ArrayList<LoginFileInfo> email_list;

        LoginFileInfoList() {
            email_list = new ArrayList<>();
        }

        public ArrayList<LoginFileInfo> getEmail_list() {
            return email_list;
        }
    }

    /**
     * One file entry: email holds the member ID for account types 1 and 10, otherwise the "email"
     * value from the login parameters, and type holds the account type.
     */
    private static class LoginFileInfo {
        String email;
        int type;

        LoginFileInfo() {
        }

        public String getEmail() {
            return email;
        }

        public int getType() {
            return type;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    static {
        // Runs once at class load, so the zone is read at that moment and fixed for the life of
        // the process; for a zone value "KR" the key becomes "key_login_info_list_KR".
        KEY_LOGIN_INFO_LIST = KEY_LOGIN_INFO_LIST + "_" + OnlineSetting.getInstance().getLaunchingZone();
    }

    /**
     * Returns the cached handle for the chosen store, creating it from the given context on the
     * first call for that store.
     */
    public static SharedPreferences getInstance(Context context, boolean isFullLogin) {
        if (isFullLogin) {
            if (sFullLoginPrefs == null) {
                sFullLoginPrefs = context.getSharedPreferences(FULL_LOGIN_PREF_NAME,
                        Context.MODE_PRIVATE);
            }

            return sFullLoginPrefs;
        }

        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        return preferences;
    }

    /**
     * Serializes the whole RecentLoginInfo, encrypts the JSON and stores it under the zone key;
     * apply updates the in-memory preferences at once and writes to disk later.
     */
    private static void setSharedRecentLoginInfo(Context context, RecentLoginInfo info, boolean isFullLogin) throws Exception {
        String textEncrypt = StoveSimpleCrypto.encryptText(CRYPTO_SEED_PASSWORD, StoveGson.gson.toJson(info));
        SharedPreferences sharedPreferences = getInstance(context, isFullLogin);
        sharedPreferences.edit().putString(KEY_LOGIN_INFO_LIST, textEncrypt).apply();
    }

    /**
     * Returns an empty RecentLoginInfo when nothing is stored; decryption or parse failures are
     * thrown to the caller, which decides what to return.
     */
    private static RecentLoginInfo getSharedRecentLoginInfo(Context context, boolean isFullLogin) throws Exception {
        RecentLoginInfo loginInfo = new RecentLoginInfo();
        SharedPreferences sharedPreferences = getInstance(context, isFullLogin);
        String textEncrypt = sharedPreferences.getString(KEY_LOGIN_INFO_LIST, "");
        if (!TextUtils.isEmpty(textEncrypt)) {
            textEncrypt = StoveSimpleCrypto.decryptText(CRYPTO_SEED_PASSWORD, textEncrypt);
            StoveLogger.i(TAG, "getRecentLoginInfo loginInfo : " + textEncrypt);
            loginInfo = StoveGson.gson.fromJson(textEncrypt, RecentLoginInfo.class);
        }

        return loginInfo;
    }

    /**
     * Same as the overload above, but a non-empty dataJson selects the key "key_login_info_list_"
     * + dataJson, so a caller can read another zone's list; an empty dataJson falls back to the
     * current zone's key.
     */
    private static RecentLoginInfo getSharedRecentLoginInfo(Context context, boolean isFullLogin, String dataJson) throws Exception {
        RecentLoginInfo loginInfo = new RecentLoginInfo();
        String loginInfoKey = KEY_LOGIN_INFO_LIST;
        if (!TextUtils.isEmpty(dataJson)) {
            loginInfoKey = "key_login_info_list_" + dataJson;
        }
        SharedPreferences sharedPreferences = getInstance(context, isFullLogin);
        String textEncrypt = sharedPreferences.getString(loginInfoKey, "");
        if (!TextUtils.isEmpty(textEncrypt)) {
            textEncrypt = StoveSimpleCrypto.decryptText(CRYPTO_SEED_PASSWORD, textEncrypt);
            StoveLogger.i(TAG, "getRecentLoginInfo loginInfo : " + textEncrypt);
            loginInfo = StoveGson.gson.fromJson(textEncrypt, RecentLoginInfo.class);
        }

        return loginInfo;
    }

    /**
     * Returns true once the updated list is written and false if any step throws, in which case
     * nothing is stored.
     */
    public static boolean addRecentLoginInfo(Context context, AccountInfo info, boolean isFullLogin) {
        RecentLoginInfo loginInfo;
        try {
            loginInfo = new RecentLoginInfo();
            ArrayList<AccountInfo> boardList = getRecentLoginInfo(context, isFullLogin);
            // When the full-login store has no entries yet, the regular store's list is used as
            // the starting point, and the result is then written to the full-login store.
            if (isFullLogin && boardList.size() == 0) {
                // none full login info
                boardList = getRecentLoginInfo(context, false);
            }

            // Account type of the account being added; it decides which existing entries count as
            // duplicates below.
            int deviceAccountType = info.getAccount_type();

            for (int i = 0; i < boardList.size(); i++) {
                AccountInfo temp = boardList.get(i);

                // 0, 1, 10 이외의 타입은 같은 계정 타입 중복 방지
                if (temp.getAccount_type() != 0 &&
                        temp.getAccount_type() != 1 &&
                        temp.getAccount_type() != 10) {
                    if (temp.getAccount_type() == deviceAccountType) {
                        boardList.remove(i);
                    }
                }

                // 1, 10 타입은 멤버 기준으로 중복방지
                if (temp.getMember_no() == info.getMember_no() && (temp.getAccount_type() == 1 || temp.getAccount_type() == 10)) {
                    boardList.remove(i);
                }
            }

            // Keeps the stored list at three entries at most: with three or more, the oldest entry
            // at index 0 is dropped and also removed from the regular store by member number; for
            // example [A, B, C] plus D becomes [B, C, D].
            if (3 <= boardList.size()) {
                AccountInfo accountInfo = boardList.get(0);
                removeRecentLoginInfo(context, accountInfo, false);
                boardList.remove(accountInfo);
            }

            // The newest login is appended at the end, which is why index 0 is treated as the
            // oldest.
            boardList.add(info);

            loginInfo.setLoginList(boardList);

            setSharedRecentLoginInfo(context, loginInfo, isFullLogin);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the stored list for the chosen store; if reading or decrypting throws, the fresh
     * empty list is returned instead.
     */
    public static ArrayList<AccountInfo> getRecentLoginInfo(Context context, boolean isFullLogin) {
        ArrayList<AccountInfo> boardList = new ArrayList<>();

        try {
            RecentLoginInfo info = getSharedRecentLoginInfo(context, isFullLogin);
            boardList = info.getLoginList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return boardList;
    }

    /**
     * Like the method above but reads the list stored under the key chosen by dataJson.
     */
    public static ArrayList<AccountInfo> getRecentLoginInfo(Context context, boolean isFullLogin, String dataJson) {
        ArrayList<AccountInfo> boardList = new ArrayList<>();

        try {
            RecentLoginInfo info = getSharedRecentLoginInfo(context, isFullLogin, dataJson);
            boardList = info.getLoginList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return boardList;
    }

    /**
     * Removes the first entry whose member number matches and saves right away; for the full-login
     * store it then calls itself with false so the same member also leaves the regular store.
     * Returns true only if a match was found in the store named by isFullLogin.
     */
    public static boolean removeRecentLoginInfo(Context context, AccountInfo data, boolean isFullLogin) {
        boolean isSuccess = false;
        RecentLoginInfo loginInfo = new RecentLoginInfo();
        try {
            loginInfo = getSharedRecentLoginInfo(context, isFullLogin);
            ArrayList<AccountInfo> boardList = loginInfo.getLoginList();

            for (int i = 0; i < boardList.size(); i++) {
                AccountInfo tempData = boardList.get(i);
                if (tempData.getMember_no() == data.getMember_no()) {
                    boardList.remove(i);
                    isSuccess = true;
                    setSharedRecentLoginInfo(context, loginInfo, isFullLogin);

                    if (isFullLogin) {
                        // The recursive call passes false, so it never reaches this branch again
                        // and the recursion stops after one level.
                        removeRecentLoginInfo(context, data, false);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * Returns the decrypted guest refresh token, or the empty string when none is stored; it stays
     * null only if opening the preferences throws.
     */
    public static String getGuestRefreshToken(Context context, boolean isFullLogin) {
        String refreshToken = null;
        try {
            SharedPreferences sharedPreferences = getInstance(context, isFullLogin);
            refreshToken = sharedPreferences.getString(KEY_GUEST_REFRESH_TOKEN, "");
            if (!TextUtils.isEmpty(refreshToken)) {
                refreshToken = StoveSimpleCrypto.decryptText(CRYPTO_SEED_PASSWORD,
                        refreshToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs only whether a token exists, never its value.
        StoveLogger.i(TAG, "getGuestRefreshToken : " + (TextUtils.isEmpty(refreshToken) ? "empty" : "exists"));

        return refreshToken;
    }

    /**
     * Always returns true; failures while reading, parsing or writing the file are only printed.
     */
    public static boolean addFileLoginInfo(Context context, AccountInfo accountInfo, Bundle afterLoginParams) {
        try {
            String loginFileInfoJson = getFileLoginInfo();
            String memberId = "";
            int accountType = accountInfo.getAccount_type();
            // Types 1 and 10 are keyed by member ID; every other type takes "email" from
            // afterLoginParams, and stays empty when the bundle is null or lacks that key.
            if (accountType == 1 || accountType == 10) {
                memberId = accountInfo.getMemberId();
            } else {
                if (afterLoginParams != null)
                    memberId = afterLoginParams.getString("email","");
            }

            LoginFileInfoList loginFileInfoList;
            if (TextUtils.isEmpty(loginFileInfoJson)) {
                loginFileInfoList = new LoginFileInfoList();
            } else {
                loginFileInfoList = StoveGson.gson.fromJson(loginFileInfoJson,
                        LoginFileInfoList.class);
                ArrayList<LoginFileInfo> boardList = loginFileInfoList.getEmail_list();
                for (int i = 0; i < boardList.size(); i++) {
                    LoginFileInfo tempData = boardList.get(i);
                    // An entry counts as the same account when the email matches ignoring case and
                    // the type matches exactly.
                    if (tempData.getEmail().equalsIgnoreCase(memberId) && tempData.getType() == accountType) {
                        boardList.remove(i);
                    }
                }

                // After duplicates are removed, a full list of twenty or more loses its last
                // entry, the oldest one, since new entries go to the front; twenty entries become
                // nineteen, and adding the new one brings the count back to twenty.
                if (STOVE_LOGIN_HISTORY_MAX <= loginFileInfoList.getEmail_list().size()) {
                    int deleteIndex = loginFileInfoList.getEmail_list().size() - 1;
                    loginFileInfoList.getEmail_list().remove(deleteIndex);
                }
            }

            LoginFileInfo loginFileInfo = new LoginFileInfo();
            loginFileInfo.setEmail(memberId);
            loginFileInfo.setType(accountType);
            // Inserted at index 0 so the file keeps the newest login first, the opposite order of
            // the preference list.
            loginFileInfoList.getEmail_list().add(0, loginFileInfo);
            loginFileInfoJson = StoveGson.gson.toJson(loginFileInfoList);

            // Without write permission the updated list is built but not saved, and the file keeps
            // its old contents.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                saveFileLoginInfo(loginFileInfoJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Reads the whole file into one String using available() as its size and the platform default
     * charset; returns null when the file is absent or reading fails.
     */
    private static String getFileLoginInfo() {

        FileInputStream fileInputStream;
        byte[] data;
        String text = null;

        try {
            File file = new File(SAVE_STOVE_LOGIN_FILE_PATH);

            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
                data = new byte[fileInputStream.available()];
                fileInputStream.read(data);
                fileInputStream.close();
                java.lang.String str = new java.lang.String(data);
                return str;
            }
        } catch (IOException e) {
            StoveLogger.e(TAG, "getFileLoginInfo IOException : " + e.getLocalizedMessage());
        } catch (Exception e) {
            StoveLogger.e(TAG, "getFileLoginInfo Exception : " + e.getLocalizedMessage());
        }

        return text;
    }

    /**
     * Returns the email_list array from the history file, or an empty array when the file is
     * absent, empty or not valid JSON; a valid object without that key gives null from
     * optJSONArray.
     */
    public static JSONArray getFileLoginInfoArray() {
        String loginFileInfoJson = getFileLoginInfo();
        if (TextUtils.isEmpty(loginFileInfoJson)) {
            return new JSONArray();
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(loginFileInfoJson);
                JSONArray jsonArray = jsonObject.optJSONArray("email_list");
                return jsonArray;
            } catch (JSONException e) {
                e.printStackTrace();
                return new JSONArray();
            }
        }
    }

    /**
     * Creates the folder if needed, then overwrites the file completely, since append is false; an
     * IOException is only printed.
     */
    private static void saveFileLoginInfo(String loginInfo) {
        FileWriter fileWriter;

        try {

            if (!StoveUtils.isNull(SAVE_DIR)) {
                File saveDir = new File(SAVE_DIR);
                if (saveDir.exists() == false) {
                    saveDir.mkdirs();
                }
            }

            fileWriter = new FileWriter(SAVE_STOVE_LOGIN_FILE_PATH, false);
            fileWriter.write(loginInfo);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
