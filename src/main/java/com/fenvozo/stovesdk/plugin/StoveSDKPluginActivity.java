/*
 * Unity activity that hosts the game player and bridges it to StoveSdk. onCreate installs MultiDex
 * when needed, starts StoveSdk, registers the observers that forward SDK results to Unity, and
 * passes the launching intent to StoveNotifier; onNewIntent does the same for later intents.
 * Static methods let Unity code reach the SDK: invoke posts a request to the UI thread and returns
 * its ID at once, so the result arrives later through the observer. Pause and resume send fixed
 * API IDs through invoke. isPopBackStack uses a 500 ms gate kept in a static AtomicBoolean and
 * Handler.
 */
package com.fenvozo.stovesdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.multidex.MultiDex;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdkcore.StoveLogBridge;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.presenter.AppAuthPresenter;
import com.fenvozo.stovesdkcore.utils.Packet;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class StoveSDKPluginActivity extends UnityPlayerActivity {

    // =============================================================================================
    // Common
    // =============================================================================================
    private static final int REQ_PERMISSION = 9999;
    private static final String TAG = "StoveSDKPluginActivity";
    public static final String VERSION = "1.6.7";   // 플러그인 version.

    // =============================================================================================
    // Variable
    // =============================================================================================
    private static AtomicBoolean mAbIgnore = new AtomicBoolean(false);


    // =============================================================================================
    // Initialize
    // =============================================================================================
    private AppAuthPresenter mPresenter;

    // =============================================================================================
    // Handler
    // =============================================================================================
    private static Handler mDelayHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Any message on this handler clears the gate; isPopBackStack posts one 500 ms after
            // setting it.
            mAbIgnore.set(false);
        }
    };

    // =============================================================================================
    // Override Methods
    // =============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // MultiDex is installed before super.onCreate so classes from secondary dex files can
            // load during creation; a failure is only logged and start-up continues.
            if (StoveUtils.isMultiDexEnabled(this)) MultiDex.install(getApplicationContext());
        } catch (Exception e) {
            StoveLogger.e(TAG, "MultiDex install Error", e);
        }
        super.onCreate(savedInstanceState);

        // StoveSdk starts before the observers register; mPresenter is created below and must
        // exist before onActivityResult can run.
        StoveSdk.getInstance().onCreate(this);
        // observer 초기화
        StoveSDKPluginObservers.initialize();

        StoveLogger.d(TAG, "[onCreate] end   >>>>>>");

        mUnityPlayer.setId(R.id.unity_player);

        mPresenter = new AppAuthPresenter(this);


        // notify Schema
        StoveNotifier.notifyScheme(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Scheme 이벤트 리스너 notify
        StoveNotifier.notifyScheme(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result first, then the base class.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        StoveLogger.d(TAG, "[onDestroy] start >>>>>>");
        // Observers are torn down first, so the executor is already gone when the SDK call below
        // runs and any result it reports is dropped by the observer.
        StoveSDKPluginObservers.destroy();

        Activity activity = UnityPlayer.currentActivity;
        // Calls StoveSdk.invoke directly rather than the static invoke here, so no request ID is
        // generated.
        StoveSdk.getInstance().invoke(activity, 9993);
        super.onDestroy();
        StoveLogger.d(TAG, "[onDestroy] end   >>>>>>");
    }

    // 백스택에 무엇인가 있는지 체크하고 있는 경우에는 처리.
    public static boolean isPopBackStack() {
        // The first call arms the gate, schedules its reset 500 ms later and then checks the back
        // stack. Any call while the gate is armed returns true at once without touching the stack,
        // e.g. two back presses 200 ms apart pop at most once.
        if (!mAbIgnore.get()) {
            mDelayHandler.sendEmptyMessageDelayed(0, 500);
            mAbIgnore.set(true);
        } else {
            return true;
        }

        // Uses the framework FragmentManager of Unity's current activity; when entries exist
        // StoveSdk pops one and true reports the press as handled.
        if (UnityPlayer.currentActivity.getFragmentManager().getBackStackEntryCount() > 0) {
            StoveSdk.getInstance().popBackStack(UnityPlayer.currentActivity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the plugin VERSION with fixed lines separated by CRLF.
     */
    public static String getVersions() {
        String version = "";
        version += "StoveSDKPluginActivity Ver." + VERSION;
        version += "\r\nStoveSDKOrigin Ver.1.9.7.0";
        version += "\r\nFacebook Ver.4.18.0";

        return version;
    }

    public static String invoke(int iAPIID) {
        StoveLogger.d(TAG, "[invoke:1] start >>>>>> iAPIID [" + iAPIID + "]");
        // Delegates with a null parameter, which the two-argument form turns into an empty
        // JSONObject.
        String strRequestID = invoke(iAPIID, null);
        StoveLogger.d(TAG, "[invoke:1] end   >>>>>> iAPIID [" + iAPIID + "] RequestID [" + strRequestID + "]");
        return strRequestID;
    }

    public static String invoke(final int iAPIID, final String strParam) {
        StoveLogger.d(TAG, "[invoke:2] start >>>>>> iAPIID [" + iAPIID + "] Param [" + strParam + "]");
        // The ID is created on the calling thread and returned before the posted Runnable runs, so
        // the caller can match the later callback to it.
        final String strRequestID = Packet.nextID();
        // UI 스레드에서 실행하기 위해 Unity의 Activity를 얻어옴
        Activity activity = UnityPlayer.currentActivity;

        // 실제 Stove디스패치 메시지를 보냄.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject param = null;
                // Null, empty or unparsable strParam all end up as an empty JSONObject, and a
                // parse error is only printed; e.g. "abc" sends {} instead of failing.
                if (strParam != null && strParam.length() != 0) {
                    try {
                        param = new JSONObject(strParam);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (param == null) {
                    param = new JSONObject();
                }
                StoveLogger.d(TAG, "[invoke 2] call invoke " +
                        "AppID [" + iAPIID + "] param [" + strParam + "] Request ID [" + strRequestID + "]");

                // activity was read from UnityPlayer.currentActivity when invoke was called, not
                // when this Runnable runs.
                StoveSdk.getInstance().invoke(activity, iAPIID, param, strRequestID);
            }
        });


        StoveLogger.d(TAG, "[invoke:2] end   >>>>>> iAPIID [" + iAPIID + "] Param [" + strParam + "] RequestID [" + strRequestID + "]");
        return strRequestID;
    }

    // 자동 로그인 여부 확인
    public static boolean getAutoLoginStatus() {
        // This and the next three methods all read UnityPlayer.currentActivity, so they need
        // Unity's activity to be set.
        return StoveSdk.getInstance().getAutoLoginStatus(UnityPlayer.currentActivity);
    }

    // 엑세스 토큰 얻어오기
    public static String getAccessToken() {
        return Stove.getAccessToken(UnityPlayer.currentActivity);
    }

    //커스텀 로그 보내기
    public static boolean sendAction(String packageName, String jsonString, int pageNum) {
        return StoveLogBridge.getInstance(UnityPlayer.currentActivity).sendCustomActionJson(packageName, jsonString, pageNum);
    }

    //Add Stove log setting
    public static void setLogSettings(String jsonString) {
        StoveLogBridge.getInstance(UnityPlayer.currentActivity).setLogSettings(jsonString);
    }

    @Override
    protected void onPause() {
        // The SDK call is made before the Unity player pauses, just as onResume makes its call
        // before the player resumes.
        invoke(9991);
        mUnityPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        invoke(9992);
        mUnityPlayer.resume();
        super.onResume();

        // 권한 물어보기
        if (Stove.isStovePermissionAutoCheck())
            StoveSdk.getInstance().checkPermission(this, REQ_PERMISSION);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQ_PERMISSION is handled; other request codes stop after the base call.
        switch (requestCode) {
            case REQ_PERMISSION: {
                boolean isAllGranted = true;

                // 모든 퍼미션을 허용했는지 체크
                for (int i = 0; i < grantResults.length; i++) {
                    // The loop does not stop at the first denial, so each denied entry shows the
                    // dialog again, e.g. two denials show it twice.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // 거절한 경우
                        isAllGranted = false;
                        // 앱 권한 설정하도록 안내 Dialog 출력
                        StoveSdk.getInstance().showNeedPermissionDialog(this);
                    }
                }

                // 퍼미션 작업이 끝난 후에 메세지 전송
                if (isAllGranted) {
                    // With no denials, including an empty grantResults, a BaseResult with code 11
                    // goes to observers unless the permission check action is "finish".
                    if (!"finish".equals(Stove.getPermCheckAction()))
                        StoveNotifier.notifyBaseModel(new BaseResult(11, "", 0, "Success"));
                }
            }
        }
    }
}
