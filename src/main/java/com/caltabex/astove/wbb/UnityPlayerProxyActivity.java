/*
 * Trampoline activity that logs a deprecation warning, then launches UnityPlayerActivity with no
 * transition animation, copying across any extras from its own launching intent. Each Intent call
 * goes through a static SafeDK wrapper. The wrapper logs the call, and when the intent is null it
 * either substitutes an empty object from DexBridge or skips the call.
 */
package com.caltabex.astove.wbb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class UnityPlayerProxyActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.w("Unity", "UnityPlayerNativeActivity has been deprecated, please update your AndroidManifest to use UnityPlayerActivity instead");
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, UnityPlayerActivity.class);
		safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(intent, Intent.FLAG_ACTIVITY_NO_ANIMATION);

		Bundle extras = safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(getIntent());
		// getExtras can return null when the launching intent carried no extras, and in that case
		// the copy is skipped.
		if (extras != null)
		{
			safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(intent, extras);
		}

		safedk_UnityPlayerProxyActivity_startActivity_5416b56405891182b183f5aea570e282(this, intent);
	}

	public static Intent safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(Intent intent, int flags)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
		if (intent == null)
		{
			// With a null intent, addFlags is not called and an empty Intent from DexBridge is
			// returned in its place.
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.addFlags(flags);
	}

	public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent intent)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
		if (intent == null)
		{
			return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
		}
		return intent.getExtras();
	}

	public static Intent safedk_Intent_putExtras_42642d73f7d46c78fd467aa967dca426(Intent intent, Bundle extras)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtras(Landroid/os/Bundle;)Landroid/content/Intent;");
		if (intent == null)
		{
			return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
		}
		return intent.putExtras(extras);
	}

	public static void safedk_UnityPlayerProxyActivity_startActivity_5416b56405891182b183f5aea570e282(UnityPlayerProxyActivity activity, Intent intent)
	{
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/caltabex/astove/wbb/UnityPlayerProxyActivity;->startActivity(Landroid/content/Intent;)V");
		// Unlike the other wrappers, this one simply drops a null intent, so no activity is
		// started.
		if (intent == null)
		{
			return;
		}
		activity.startActivity(intent);
	}
}
