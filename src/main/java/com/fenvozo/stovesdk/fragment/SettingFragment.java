/*
 * Builds and runs a settings screen inside the SDK. drawLayout assembles a scrolling list of rows
 * in code, picking which rows appear from the account type, guest start mode and the OnlineSetting
 * flags. One shared click listener matches the clicked view against the row fields and routes it
 * to fragment navigation, confirm dialogs, logout or an external page. The push switches are
 * filled by a GET to the member push-info endpoint and changed by a PUT to the same endpoint; both
 * parse the reply the same way, cache the server values in mPushYn and mNightYn, and report
 * through the private OnPushinfoListener. onCreateView must run first, because it builds the views
 * and creates mQueue and the date format that later callbacks use, and every Volley call passes
 * through static wrappers that log, time the call and skip it when the library is reported
 * disabled.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveCore;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.fragment.StoveCoreFragment;
import com.fenvozo.stovesdkcore.loader.CertifiedEmailLoader;
import com.fenvozo.stovesdkcore.loader.LoadManager;
import com.fenvozo.stovesdkcore.loader.LoadTask;
import com.fenvozo.stovesdkcore.models.CertifiedEmailResult;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;
import com.fenvozo.stovesdkcore.utils.StoveToast;
import com.fenvozo.stovesdkcore.utils.StoveUtils;
import com.fenvozo.stovesdkcore.view.ScalableLayout;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends StoveCoreFragment {
	/**
	 * Besides logging, this string is the Volley tag that requestResource puts on its request and
	 * that onDestroy cancels by.
	 */
	private final String TAG = SettingFragment.class.getSimpleName();
	private ScalableLayout slAccountManagement, slInquiry, slLogout, slTermsOfUse, slUnreigster, mSlWithDraw, mSlConnectCharacter;
	private ScalableLayout mSlConnectAccount;
	private ScalableLayout mSlLoadAccount;
	private Switch mTbPushAgree, mTbNightPushAgree;
	private View vBack, vClose;
	private Context mContext;

	private RequestQueue mQueue;
	/**
	 * Raw values from the last successful push-info reply, null until one arrives; only "Y" counts
	 * as on, and they are used to roll the switches back when a PUT fails.
	 */
	private String mNightYn, mPushYn;
	/**
	 * Created in onCreateView from the useragree_date_format resource pattern, so
	 * showTermAgreeAlert can only run after the view exists.
	 */
	private SimpleDateFormat mDateFormat;
	/**
	 * Guards the consent alert: it is raised in showTermAgreeAlert and lowered only by that
	 * dialog's confirm button, so further toggles while it is up do not open more dialogs.
	 */
	private boolean isTermAlertShow = false;

	/**
	 * Shared by the top bar and every clickable row; it compares the clicked view by reference, so
	 * a row that drawLayout did not create leaves its field null and its branch never matches.
	 */
	private StoveSingleClickListener onClickListener = new StoveSingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			if (view == vClose) {
				SettingFragment.this.finish();
			} else if (view == vBack) {
				getActivity().onBackPressed();
			} else if (view == mSlConnectAccount) {
				LoadAccountFragment accountFragment = new LoadAccountFragment();
				accountFragment.setLoadType(LoadAccountFragment.LoadType.CONNECT);
				// Replacing the container and pushing the transaction under this fragment's class
				// name lets the back key return to the settings list.
				getFragmentManager().beginTransaction().replace(R.id.palmple_container, accountFragment, LoadAccountFragment.class.getName())
						.addToBackStack(SettingFragment.class.getName()).commit();
			} else if (view == mSlConnectCharacter) {
				LoadAccountFragment accountFragment = new LoadAccountFragment();
				accountFragment.setLoadType(LoadAccountFragment.LoadType.CONNECT_CHARACTER);
				getFragmentManager().beginTransaction().replace(R.id.palmple_container, accountFragment, LoadAccountFragment.class.getName())
						.addToBackStack(SettingFragment.class.getName()).commit();
			} else if (view == mSlLoadAccount) {
				// Loading another account first asks for confirmation; only the positive button
				// opens LoadAccountFragment in LOAD mode, and the null negative listener just
				// closes the dialog.
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
				alertBuilder.setMessage(R.string.setting_stoveload_alert_notice_gamelost);
				alertBuilder.setPositiveButton(R.string.setting_stoveload_alert_notice_gamelost_button_load, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						LoadAccountFragment accountFragment = new LoadAccountFragment();
						accountFragment.setLoadType(LoadAccountFragment.LoadType.LOAD);
						getFragmentManager().beginTransaction().replace(R.id.palmple_container, accountFragment, LoadAccountFragment.class.getName())
								.addToBackStack(SettingFragment.class.getName()).commit();
					}
				});
				alertBuilder.setNegativeButton(R.string.setting_stoveload_alert_notice_gamelost_button_back, null);
				alertBuilder.show();
			} else if (view == slAccountManagement) {
				// The progress bar is removed on both the success and failure paths of the
				// certified-email load below.
				StoveProgress.createProgressBar(getActivity(), false);
				LoadManager.startLoad(new CertifiedEmailLoader(getActivity(), null, new LoadTask.OnLoadListener<CertifiedEmailResult>() {
					@Override
					public void onLoadSuccess(CertifiedEmailResult data) {
						StoveProgress.destroyProgressBar();
						// The reply can arrive after the fragment has left its activity, so it
						// stops here once the progress bar is gone.
						if (getActivity() == null) {
							return;
						}
						if (data != null) {
							if (data.getReturn_code() == 0) {
								// Passes the certified-email fields (activation flag, address,
								// expiry and date validity) to AccountFragment as arguments.
								AccountFragment accountFragment = new AccountFragment();
								Bundle arg = new Bundle();
								arg.putBoolean("is_activated", data.isCertified_email());
								arg.putString("email", data.getEmail());
								arg.putLong("expires_in", data.getExpires_in());
								arg.putBoolean("valid_date", data.isValid_date());
								accountFragment.setArguments(arg);
								replaceFragment(R.id.palmple_container, accountFragment, SettingFragment.class.getName());
							} else if (data.getReturn_code() == 90001 || data.getReturn_code() == 11236) {
								StoveCore.refreshAccessToken(getActivity(), new StoveCoreInterface.OnRefreshAccessTokenCallback() {
									@Override
									public void onComplete(int return_code, String return_message, String accessToken) {
										if (return_code == 0 && !StoveUtils.isNull(accessToken)) {
											slAccountManagement.performClick();
										} else {
											StoveToast.showToast(getActivity(), "Session Error. Check Platform Server.");
										}
									}
								});
							} else {
								// Any other server code shows the server's own message.
								StoveToast.showToast(getActivity(), data.getReturn_message());
							}
						} else {
							StoveToast.showToast(getActivity(), "Error. Certified Email Server API");
						}
					}

					@Override
					public void onLoadFail(int returnCode, String returnMessage) {
						StoveProgress.destroyProgressBar();
						// A load failure is only logged; the user gets no message.
						StoveLogger.e(TAG, "returnCode : " + returnCode + " returnMessage : " + returnMessage);
					}
				}));
			} else if (view == slTermsOfUse) {
				replaceFragment(R.id.palmple_container, new TermsInSettingFragment(), SettingFragment.class.getName());
			} else if (view == slInquiry) {
				WebViewFragment webViewFragment = new WebViewFragment();
				webViewFragment.setUIIDWithInternal(5, true);
				replaceFragment(R.id.palmple_container, webViewFragment, SettingFragment.class.getName());
			} else if (view == slLogout) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.setting_alert_notice_logout);
				builder.setCancelable(true);
				builder.setPositiveButton(R.string.setting_alert_notice_logout_button_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								requestLogout(getActivity(), "logout");
							}
						})
						.setNegativeButton(R.string.setting_alert_notice_logout_button_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						});
				builder.show();
			} else if (view == mSlWithDraw) {
				// Withdrawal closes and logs out first, then opens the unregister page through
				// ACTION_VIEW and finishes the host activity.
				StoveNotifier.notifyClose();
				Stove.logoutWithHeartBeat(getContext());
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StoveURL.ONLINE_MEMBER_UNREGIST_URL));
				safedk_SettingFragment_startActivity_bfc7d5945baba30947b2d9242aeb8eee(SettingFragment.this, intent);
				getActivity().finish();
			} else if (view == slUnreigster) {
				// The unregister confirmation text is fetched from the server before the user is
				// asked.
				requestResource();
			}
		}
	};

	private CompoundButton.OnCheckedChangeListener toggleButtonListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
			// The push switch sends type 1 and the night switch type 2; b is the state the user
			// just set, for example the night switch turned on gives type 2 with b true.
			int pushType = 1;
			if (compoundButton == mTbPushAgree) {
				// push
				pushType = 1;
			} else {
				pushType = 2;
			}
			requestGamePushSetting(pushType, b, new OnPushinfoListener() {
				@Override
				public void onPushInfo(boolean isSuccess, boolean isPushAgree, boolean isNightAgree) {
					if (isSuccess) {
						// Echoes the server's values; setChecked with an unchanged state does not
						// call the listener, but a differing server value changes the switch and
						// re-enters this listener.
						if (mTbPushAgree != null) {
							mTbPushAgree.setChecked(isPushAgree);
						}
						
						if (mTbNightPushAgree != null) {
							mTbNightPushAgree.setChecked(isNightAgree);
						}

						// The alert is built from the state the user asked for and from which
						// switch changed, not from the server's reply.
						if (!isTermAlertShow) {
							showTermAgreeAlert(b, (compoundButton.equals(mTbNightPushAgree)));
						}
					} else {
						// On failure the switches return to the last cached values; since this
						// listener is still attached, a switch that flips back re-enters
						// onCheckedChanged.
						if (mTbPushAgree != null) {
							mTbPushAgree.setChecked("Y".equals(mPushYn));
						}
						
						if (mTbNightPushAgree != null) {
							mTbNightPushAgree.setChecked("Y".equals(mNightYn));
						}
					}
				}
			});
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Most views are built with this context; onDestroy clears it.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		StoveLogger.d(TAG, "SettingFragment onCreate()");
		FrameLayout frameLayout = new FrameLayout(getActivity());
		layoutInit(frameLayout);


		// Only requestResource uses this queue; it is null when the wrapper reports Volley
		// disabled, and the add wrapper then returns before touching it.
		mQueue = safedk_Volley_newRequestQueue_228b24e083c0b3f415d15166afe2f629(getContext());
		mDateFormat = new SimpleDateFormat(getString(R.string.useragree_date_format));

		// The switches only exist when game push is enabled, the same test drawLayout uses.
		if (OnlineSetting.getInstance().isGamePush()) {
			requestGamePushCheck(new OnPushinfoListener() {
				@Override
				public void onPushInfo(boolean isSuccess, boolean isPushAgree, boolean isNightAgree) {
					if (isSuccess) {
						if (mTbPushAgree != null) {
							mTbPushAgree.setChecked(isPushAgree);
						}
						
						if (mTbNightPushAgree != null) {
							mTbNightPushAgree.setChecked(isNightAgree);
						}
					} else {
						if (mTbPushAgree != null) {
							mTbPushAgree.setChecked(false);
						}
						if (mTbNightPushAgree != null) {
							mTbNightPushAgree.setChecked(false);
						}
					}

					// Listeners are attached only after the initial setChecked calls, so filling
					// in the starting state does not send a PUT; this runs on success, server
					// error and network error alike.
					if (mTbPushAgree != null) {
						mTbPushAgree.setOnCheckedChangeListener(toggleButtonListener);
					}
					
					if (mTbNightPushAgree != null) {
						mTbNightPushAgree.setOnCheckedChangeListener(toggleButtonListener);
					}
				}
			});
		}

		return frameLayout;
	}

	private RelativeLayout drawLayout() {
		ScalableLayout layout;
		LinearLayout slContent;
		TextView tvTitle, tvMemberNo;
		TextView tvSubMyInfo, tvSubMessengerAlarm, tvSubCustomerCenter;
		View vTopLine, vInfo;
		ScrollView sv;
		ImageView ivBack, ivClose;

		RelativeLayout relativeLayout = new RelativeLayout(getActivity());
		setHomeLayoutSize(relativeLayout);
		relativeLayout.setBackgroundColor(Color.WHITE);
		// The header area uses a 660 by 660 base size; the coordinates passed to addView below are
		// given against it.
		layout = new ScalableLayout(getActivity(), 660, 660);

		ivBack = new ImageView(getActivity());
		ivBack.setBackgroundResource(com.fenvozo.stovesdk.R.drawable.navi_back_def);
		if (ivBack != null) {
			layout.addView(ivBack, 25, 22, 30, 30);
		}
		vBack = new View(getActivity());
		vBack.setClickable(true);
		if (vBack != null) {
			// The back touch target is 110 by 75, larger than the 30 by 30 icon at (25, 22); the
			// close target mirrors it at x 550, reaching the 660 edge with its icon at 605.
			layout.addView(vBack, 0, 0, 110, 75);
		}
		vBack.setOnClickListener(onClickListener);

		ivClose = new ImageView(mContext);
		ivClose.setBackgroundResource(com.fenvozo.stovesdk.R.drawable.navi_close_def);
		if (ivClose != null) {
			layout.addView(ivClose, 605, 22, 30, 30);
		}
		vClose = new View(mContext);
		vClose.setClickable(true);
		if (vClose != null) {
			layout.addView(vClose, 550, 0, 110, 75);
		}
		vClose.setOnClickListener(onClickListener);

		tvTitle = new TextView(getActivity());
		tvTitle.setText(R.string.setting_ui_label_pagetitle);
		tvTitle.setMaxLines(1);
		tvTitle.setSingleLine(true);
		tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		tvTitle.setTextColor(Color.parseColor("#2e2e2e"));
		tvTitle.setGravity(Gravity.CENTER);

		if (tvTitle != null) {
			// The title spans x 100 to 560, between the two touch targets.
			layout.addView(tvTitle, 100, 0, 460, 75);
		}
		layout.setScale_TextSize(tvTitle, 32);

		vTopLine = new View(getActivity());
		vTopLine.setBackgroundColor(Color.parseColor("#ec6e19"));
		if (vTopLine != null) {
			// A 2-unit divider at y 80; the scroll view then starts at 82 and its height of 578
			// reaches exactly 660.
			layout.addView(vTopLine, 0, 80, 660f, 2f);
		}

		sv = new ScrollView(mContext);
		sv.setVerticalScrollBarEnabled(false);
		if (sv != null) {
			layout.addView(sv, 0, 82, 660f, 578f);
		}

		// content
		ScalableLayout scalableLayout;
		slContent = new LinearLayout(mContext);
		slContent.setOrientation(LinearLayout.VERTICAL);

		// my info
		scalableLayout = new ScalableLayout(mContext, 660f, 90f);

		tvSubMyInfo = new TextView(mContext);
		tvSubMyInfo.setText(R.string.setting_ui_label_subtitle_myinfo);
		tvSubMyInfo.setTextColor(Color.parseColor("#999999"));
		tvSubMyInfo.setGravity(Gravity.CENTER_VERTICAL);

		if (tvSubMyInfo != null) {
			scalableLayout.addView(tvSubMyInfo, 50, 0, 200, 90);
		}
		scalableLayout.setScale_TextSize(tvSubMyInfo, 22);

		tvMemberNo = new TextView(mContext);
		// The member number is appended after the label and right-aligned in a box from x 200 to
		// 610.
		tvMemberNo.setText(getString(R.string.setting_ui_label_memberno) + " " + Stove.getMemberNo());
		tvMemberNo.setTextColor(Color.parseColor("#999999"));
		tvMemberNo.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		if (tvMemberNo != null) {
			scalableLayout.addView(tvMemberNo, 200, 0, 410, 90);
		}
		scalableLayout.setScale_TextSize(tvMemberNo, 22);

		// line
		vInfo = new View(mContext);
		vInfo.setBackgroundColor(Color.parseColor("#e8e8e8"));
		if (vInfo != null) {
			// The divider at y 87 with height 3 fills the bottom of the 90-high section header.
			scalableLayout.addView(vInfo, 0, 87, 660f, 3f);
		}

		if (scalableLayout != null) {
			slContent.addView(scalableLayout);
		}


		// Type 0 gets a link row (the character version when TRANSFER_CHARACTER is the string
		// "1"), types 1 and 10 get account management, and any other type gets no account row.
		if (Stove.getAccountType() == 0) {
			HashMap<String, String> settingInfo = OnlineSetting.getInstance().getConfigInfo();
			if (settingInfo.containsKey("TRANSFER_CHARACTER") && "1".equals(settingInfo.get("TRANSFER_CHARACTER"))) {
				// 캐릭터 계정연동 사용
				mSlConnectCharacter = makeNode(getString(R.string.setting_ui_button_character_link), true, false, true, "");
				mSlConnectCharacter.setOnClickListener(onClickListener);
				if (mSlConnectCharacter != null) {
					slContent.addView(mSlConnectCharacter);
				}
			} else {
				// 캐릭터 계정연동 미사용, 그외 사용
				mSlConnectAccount = makeNode(getString(R.string.setting_ui_button_stovelink), true, false, true, "");
				mSlConnectAccount.setOnClickListener(onClickListener);
				if (mSlConnectAccount != null) {
					slContent.addView(mSlConnectAccount);
				}
			}
		} else if(Stove.getAccountType() == 1 || Stove.getAccountType() == 10){
			slAccountManagement = makeNode(getString(R.string.setting_ui_button_account), true, false, true, null);
			slAccountManagement.setOnClickListener(onClickListener);
			if (slAccountManagement != null) {
				slContent.addView(slAccountManagement);
			}
		}

		// Guest start mode adds the load row; the same flag hides the logout row further down.
		if (Stove.isGuestStartMode()) {
			mSlLoadAccount = makeNode(getString(R.string.setting_ui_button_stoveload), true, false, true, null);
			mSlLoadAccount.setOnClickListener(onClickListener);
			if (mSlLoadAccount != null) {
				slContent.addView(mSlLoadAccount);
			}
		}

		if (OnlineSetting.getInstance().isGamePush()) {
			// messenger
			scalableLayout = new ScalableLayout(mContext, 660f, 90f);

			tvSubMessengerAlarm = new TextView(mContext);
			tvSubMessengerAlarm.setText(R.string.setting_ui_label_subtitle_messengeralarm);
			tvSubMessengerAlarm.setTextColor(Color.parseColor("#999999"));
			tvSubMessengerAlarm.setGravity(Gravity.CENTER_VERTICAL);

			if (tvSubMessengerAlarm != null) {
				scalableLayout.addView(tvSubMessengerAlarm, 50, 0, 500, 90);
			}
			scalableLayout.setScale_TextSize(tvSubMessengerAlarm, 22);

			// line
			vInfo = new View(mContext);
			vInfo.setBackgroundColor(Color.parseColor("#e8e8e8"));
			if (vInfo != null) {
				scalableLayout.addView(vInfo, 0, 87, 660f, 3f);
			}

			if (scalableLayout != null) {
				slContent.addView(scalableLayout);
			}
		}

		if (OnlineSetting.getInstance().isGamePush()) {
			scalableLayout = makeNode(getString(R.string.settinagree_ui_button_gamepush), false, true, true, null);
			// makeNode gives each switch the id id_toggle, so it is found within its own row; the
			// listener is cleared before setChecked, and on first creation mPushYn is still null,
			// so the switch starts off until the GET answers.
			mTbPushAgree = (Switch)scalableLayout.findViewById(R.id.id_toggle);
			mTbPushAgree.setOnCheckedChangeListener(null);
			mTbPushAgree.setChecked("Y".equals(mPushYn));
			if (scalableLayout != null) {
				slContent.addView(scalableLayout);
			}
		}

		if (OnlineSetting.getInstance().isGamePush()) {
			// The night switch needs both the game push and night push flags.
			if (OnlineSetting.getInstance().isNightPush()) {
				scalableLayout = makeNode(getString(R.string.settinagree_ui_button_nightpush), false, true, true, null);
				mTbNightPushAgree = (Switch)scalableLayout.findViewById(R.id.id_toggle);
				mTbNightPushAgree.setOnCheckedChangeListener(null);
				mTbNightPushAgree.setChecked("Y".equals(mPushYn));
				if (scalableLayout != null) {
					slContent.addView(scalableLayout);
				}
			}
		}

		// center
		scalableLayout = new ScalableLayout(mContext, 660f, 90f);

		tvSubCustomerCenter = new TextView(mContext);
		tvSubCustomerCenter.setText(R.string.setting_ui_label_subtitle_customercenter);
		tvSubCustomerCenter.setTextColor(Color.parseColor("#999999"));
		tvSubCustomerCenter.setGravity(Gravity.CENTER_VERTICAL);

		if (tvSubCustomerCenter != null) {
			scalableLayout.addView(tvSubCustomerCenter, 50, 0, 500, 90);
		}
		scalableLayout.setScale_TextSize(tvSubCustomerCenter, 22);

		// line
		vInfo = new View(mContext);
		vInfo.setBackgroundColor(Color.parseColor("#e8e8e8"));
		if (vInfo != null) {
			scalableLayout.addView(vInfo, 0, 87, 660f, 3f);
		}

		if (scalableLayout != null) {
			slContent.addView(scalableLayout);
		}

		slTermsOfUse = makeNode(getString(R.string.setting_ui_button_accessterms), false, false, true, null);
		slTermsOfUse.setOnClickListener(onClickListener);
		if (slTermsOfUse != null) {
			slContent.addView(slTermsOfUse);
		}

		// 로그아웃 버튼
		if (OnlineSetting.getInstance().isShowLogout() && !Stove.isGuestStartMode()) {
			slLogout = makeNode(getString(R.string.setting_ui_button_logout), false, false, true, null);
			slLogout.setOnClickListener(onClickListener);
			if (slLogout != null) {
				slContent.addView(slLogout);
			}
		}

		// 회원탈퇴
		if (OnlineSetting.getInstance().isShowUnregister() && Stove.getAccountType() != 0) {
			slUnreigster = makeNode(getString(R.string.setting_ui_button_dropout), false, false, true, null);
			slUnreigster.setOnClickListener(onClickListener);
			if (slUnreigster != null) {
				slContent.addView(slUnreigster);
			}
		}

		// 탈퇴
		if (OnlineSetting.getInstance().isShowWithDraw() && Stove.getAccountType() != 0) {
			mSlWithDraw = makeNode(getString(R.string.setting_ui_button_unregister), false, false, true, null);
			mSlWithDraw.setOnClickListener(onClickListener);
			if (mSlWithDraw != null) {
				slContent.addView(mSlWithDraw);
			}
		}

		// Version rows have no arrow and no click listener, so they are display only.
		ScalableLayout nodeView = makeNode(getString(R.string.setting_ui_label_sdkversion) + " 1.9.7.7", false, false, true, null);
		if (nodeView != null) {
			slContent.addView(nodeView);
		}
		nodeView = makeNode(getString(R.string.setting_ui_label_gameversion) + " " + StoveUtils.getAppVersion(mContext), false, false, true, null);
		if (nodeView != null) {
			slContent.addView(nodeView);
		}

		if (slContent != null) {
			// The finished row list goes into the scroll view, and the header layout into the
			// root, only after all rows are added.
			sv.addView(slContent);
		}

		if (layout != null) {
			relativeLayout.addView(layout);
		}

		return relativeLayout;
	}

	/**
	 * Builds one 660-wide row: isArrow adds a chevron and makes the row clickable with a selector
	 * background, isToggle adds a Switch, isActive chooses dark or light grey title text, and
	 * useInfo adds a grey note under the title.
	 */
	private ScalableLayout makeNode(String title, boolean isArrow, boolean isToggle, boolean isActive, String useInfo) {
		// Null or empty useInfo gives a 90-high row; a non-empty note adds 80, giving 170.
		int plusHeight = TextUtils.isEmpty(useInfo) ? 0 : 80;
		ScalableLayout scalableLayout, layout;
		TextView tvTitle;
		TextView tvUse;
		View line = null;


		layout = new ScalableLayout(mContext, 660, 90 + plusHeight);

		tvTitle = new TextView(mContext);
		tvTitle.setText(title);
		tvTitle.setTextColor(Color.parseColor(isActive ? "#2e2e2e" : "#d6d6d6"));
		tvTitle.setGravity(Gravity.CENTER_VERTICAL);

		if (tvTitle != null) {
			layout.addView(tvTitle, 50, 0, 470, 90);
		}
		layout.setScale_TextSize(tvTitle, 27);

		if (isArrow) {
			ImageView iv = new ImageView(mContext);
			iv.setImageResource(R.drawable.arrow_icon_gray);
			if (iv != null) {
				layout.addView(iv, 598, 33, 12, 24);
			}
			layout.setClickable(true);
			layout.setBackgroundResource(R.drawable.selector_white_btn);
		}

		if (isToggle) {
			Switch toggle = new Switch(mContext);
			// The id is how drawLayout finds the switch with findViewById on the returned row.
			toggle.setId(R.id.id_toggle);
			toggle.setTextOff("");
			toggle.setTextOn("");
			if (toggle != null) {
				layout.addView(toggle, 525, 20.5f, 90f, 49f);
			}
		}

		if (!TextUtils.isEmpty(useInfo)) {
			tvUse = new TextView(mContext);
			tvUse.setTextColor(Color.parseColor("#AFAFAF"));
			tvUse.setText(useInfo);
			tvUse.setBackgroundColor(Color.parseColor("#F9F9F9"));
			tvUse.setPadding(5, 5, 5, 5);
			if (tvUse != null) {
				// The note starts at y 89 and is plusHeight minus 10 tall, so with a note it runs
				// from 89 to 159.
				layout.addView(tvUse, 50, 89, 550, plusHeight - 10);
			}
			layout.setScale_TextSize(tvUse, 15);
		}

		line = new View(mContext);
		line.setBackgroundColor(Color.parseColor("#e8e8e8"));
		if (line != null) {
			// The bottom divider sits in the row's last unit: y 89 for a plain row, 169 for one
			// with a note.
			layout.addView(line, 0, 89 + plusHeight, 660f, 1f);
		}
		scalableLayout = layout;

		return scalableLayout;
	}

	private void layoutInit(FrameLayout frameLayout) {
		RelativeLayout relativeLayout = drawLayout();
		if (relativeLayout != null) {
			frameLayout.addView(relativeLayout);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroy() {
		// Clears the context and some row references, then cancels the mQueue requests tagged with
		// TAG; the push requests use their own queues without a tag and are not reached here.
		mContext = null;
		slAccountManagement = null;
		slInquiry = null;
		slLogout = null;
		slTermsOfUse = null;
		slUnreigster = null;
		
		if (mQueue != null) {
			safedk_RequestQueue_cancelAll_52cf9317a065ab3c02fcf6ebc4762ac3(mQueue, TAG);
		}

		super.onDestroy();
	}

	private interface OnPushinfoListener {
		void onPushInfo(boolean isSuccess, boolean isPushAgree, boolean isNightAgree);
	}

	/**
	 * Fetches the current push consent with a GET; on return code 0 it reads member_push_info, and
	 * any other code, a parse error or a network error reports isSuccess false with both values
	 * off.
	 */
	private void requestGamePushCheck(final OnPushinfoListener listener) {
		String url = StoveURL.STOVE_SERVER_URL_MEMBER_PUSHINFO;

		StoveProgress.createProgressBar(getActivity(), true);

		JsonObjectRequest req = StoveUtils.newStoveRequest(getContext(), Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						StoveProgress.destroyProgressBar();
						try {
							int nReturnCode = response.getInt("return_code");
							if (nReturnCode == 0) {
								JSONObject member_push_info = response.getJSONObject("member_push_info");

								// A key that is missing or JSON null keeps the earlier cached
								// value instead of clearing it.
								if (!member_push_info.isNull("game_service_push_yn")) {
									mPushYn = member_push_info.getString("game_service_push_yn");
								}

								if (!member_push_info.isNull("game_service_push_night_yn")) {
									mNightYn = member_push_info.getString("game_service_push_night_yn");
								}

								listener.onPushInfo(nReturnCode == 0, "Y".equals(mPushYn), "Y".equals(mNightYn));
							} else {
								listener.onPushInfo(nReturnCode == 0, false, false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onPushInfo(false, false, false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						StoveProgress.destroyProgressBar();
						// The listener runs before the activity check, so the switches get their
						// listeners even when the alert cannot be shown.
						listener.onPushInfo(false, false, false);
						volleyError.printStackTrace();
						if (getActivity() == null) {
							return;
						}
						// The alert cannot be cancelled by back or outside touch; its OK button
						// does nothing beyond the default dismiss.
						AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
						dialog.setTitle(R.string.common_ui_label_pagetitle);
						dialog.setMessage(R.string.profilesetting_ui_alert_error_networkerror);
						dialog.setCancelable(false);
						dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						dialog.show();
					}
				});


		// This request goes on a newly created queue instead of mQueue and carries no tag.
		RequestQueue queue = safedk_Volley_newRequestQueue_228b24e083c0b3f415d15166afe2f629(getContext());
		safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(queue, req);
	}

	/**
	 * Sends the user's change with a PUT to the same push-info endpoint and parses the reply
	 * exactly as requestGamePushCheck does.
	 */
	private void requestGamePushSetting(final int type, final boolean status, final OnPushinfoListener listener) {
		String url = StoveURL.STOVE_SERVER_URL_MEMBER_PUSHINFO;

		JSONObject params = new JSONObject();
		try {
			// Example body for turning the night switch off: {"type": 2, "value": "N"}.
			params.put("type", type);
			if (status) {
				params.put("value", "Y");
			} else {
				params.put("value", "N");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		StoveProgress.createProgressBar(getActivity(), true);

		JsonObjectRequest req = StoveUtils.newStoveRequest(getContext(), Request.Method.PUT, url, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						StoveProgress.destroyProgressBar();

						try {
							int nReturnCode = response.getInt("return_code");
							if (nReturnCode == 0) {
								JSONObject member_push_info = response.getJSONObject("member_push_info");

								if (!member_push_info.isNull("game_service_push_yn")) {
									mPushYn = member_push_info.getString("game_service_push_yn");
								}

								if (!member_push_info.isNull("game_service_push_night_yn")) {
									mNightYn = member_push_info.getString("game_service_push_night_yn");
								}

								listener.onPushInfo(nReturnCode == 0, "Y".equals(mPushYn), "Y".equals(mNightYn));
							} else {
								listener.onPushInfo(nReturnCode == 0, false, false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onPushInfo(false, false, false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Unlike the GET, a network error here does not call the listener, so the
						// switches keep the position the user set and no consent alert follows.
						StoveProgress.destroyProgressBar();
						volleyError.printStackTrace();
						AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
						dialog.setTitle(R.string.common_ui_label_pagetitle);
						dialog.setMessage(R.string.profilesetting_ui_alert_error_networkerror);
						dialog.setCancelable(true);
						dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						dialog.show();
					}
				});


		RequestQueue queue = safedk_Volley_newRequestQueue_228b24e083c0b3f415d15166afe2f629(getContext());
		safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(queue, req);
	}

	/**
	 * The flag is raised before the locale check; the alert is shown only when the current
	 * locale's language is "ko".
	 */
	private void showTermAgreeAlert(boolean isPushAgree, boolean isNightPush) {
		isTermAlertShow = true;
		String language = StoveUtils.getCurrentLocale(mContext).getLanguage();
		if (!"ko".equals(language)) {
			return;
		}

		// The consent message is stamped with the current time in the resource-defined date
		// pattern.
		String date = mDateFormat.format(new Date());
		String message = "";

		// The four branches cover both switches in both directions, for example the push switch
		// turned on gives the pushagree_on message with today's date.
		if (isPushAgree && !isNightPush) {
			message = getString(R.string.useragree_alert_push_pushagree_on, date);
		} else if (!isPushAgree && !isNightPush) {
			message = getString(R.string.useragree_alert_push_pushagree_off, date);
		} else if (isPushAgree && isNightPush) {
			message = getString(R.string.useragree_alert_push_nightpushagree_on, date);
		} else if (!isPushAgree && isNightPush) {
			message = getString(R.string.useragree_alert_push_nightpushagree_off, date);
		} else {
			message = getString(R.string.useragree_alert_push_pushagree_on, date);
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setMessage(message);
		dialog.setCancelable(false);
		// The dialog is not cancelable, so this confirm button is the only way to close it and
		// lower the flag.
		dialog.setPositiveButton(R.string.register_ui_button_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isTermAlertShow = false;
			}
		});
		dialog.show();
	}

	/**
	 * Asks the server for the withdrawal dialog text, shows a confirm dialog with it, and
	 * continues to requestUnregister only when the user confirms.
	 */
	private void requestResource() {
		Bundle param = new Bundle();
		param.putString("key", "DIALOG_MSG_WITHDRAW_GAME");

		StoveProgress.createProgressBar(getActivity(), false);

		JsonObjectRequest req = StoveUtils.newStoveRequest(mContext, StoveURL.STOVE_SERVER_URL_SDKWEB_RESOURCE, param, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				StoveProgress.destroyProgressBar();
				String stringMessage;
				// optString gives an empty string when "value" is absent, and the local dropout
				// string is used instead.
				stringMessage = jsonObject.optString("value");

				if (TextUtils.isEmpty(stringMessage)) {
					stringMessage = getString(R.string.setting_alert_notice_dropoutsecond);
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(stringMessage);
				builder.setCancelable(true);
				builder.setPositiveButton(R.string.setting_alert_notice_dropoutsecond_button_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestUnregister(getActivity(), "unregister");
					}
				}).setNegativeButton(R.string.setting_alert_notice_dropoutsecond_button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				StoveProgress.destroyProgressBar();
				StoveLogger.e(TAG, "Request Resource Error", volleyError);

				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setTitle(R.string.common_ui_label_pagetitle);
				dialog.setMessage(R.string.profilesetting_ui_alert_error_networkerror);
				dialog.setCancelable(true);
				dialog.setPositiveButton(android.R.string.ok, null);
				dialog.show();
			}
		});

		// Tagging with TAG and adding to mQueue lets onDestroy cancel this request; setTag changes
		// the request itself, so its return value is not needed.
		safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(req, TAG);
		safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(mQueue, req);
	}

	/**
	 * Logs the call and ignores a null intent; otherwise it starts the activity from the given
	 * fragment.
	 */
	public static void safedk_SettingFragment_startActivity_bfc7d5945baba30947b2d9242aeb8eee(SettingFragment fragment, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fenvozo/stovesdk/fragment/SettingFragment;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		fragment.startActivity(intent);
	}

	/**
	 * When Volley is reported disabled this returns null without tagging; otherwise setTag is
	 * timed between the start and stop measurements.
	 */
	public static Request safedk_JsonObjectRequest_setTag_9e34af32b14740c14ecedcc168ffc27c(JsonObjectRequest request, Object tag) {
		Logger.d("Volley|SafeDK: Call> Lcom/android/volley/toolbox/JsonObjectRequest;->setTag(Ljava/lang/Object;)Lcom/android/volley/Request;");
		if (!DexBridge.isSDKEnabled("com.android.volley")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.android.volley", "Lcom/android/volley/toolbox/JsonObjectRequest;->setTag(Ljava/lang/Object;)Lcom/android/volley/Request;");
		Request result = request.setTag(tag);
		stats.stopMeasure("Lcom/android/volley/toolbox/JsonObjectRequest;->setTag(Ljava/lang/Object;)Lcom/android/volley/Request;");
		return result;
	}

	/**
	 * When Volley is reported disabled this returns null before queue.add, so a null queue is not
	 * used in that case; otherwise the add is timed.
	 */
	public static Request safedk_RequestQueue_add_cede1e53ab11c1dd82ff3406e8c68f0f(RequestQueue queue, Request request) {
		Logger.d("Volley|SafeDK: Call> Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
		if (!DexBridge.isSDKEnabled("com.android.volley")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.android.volley", "Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
		Request result = queue.add(request);
		stats.stopMeasure("Lcom/android/volley/RequestQueue;->add(Lcom/android/volley/Request;)Lcom/android/volley/Request;");
		return result;
	}

	/**
	 * Same gate as the other wrappers: the cancel is skipped when Volley is reported disabled and
	 * timed otherwise.
	 */
	public static void safedk_RequestQueue_cancelAll_52cf9317a065ab3c02fcf6ebc4762ac3(RequestQueue queue, Object tag) {
		Logger.d("Volley|SafeDK: Call> Lcom/android/volley/RequestQueue;->cancelAll(Ljava/lang/Object;)V");
		if (!DexBridge.isSDKEnabled("com.android.volley")) {
			return;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.android.volley", "Lcom/android/volley/RequestQueue;->cancelAll(Ljava/lang/Object;)V");
		queue.cancelAll(tag);
		stats.stopMeasure("Lcom/android/volley/RequestQueue;->cancelAll(Ljava/lang/Object;)V");
	}

	/**
	 * Returns null when Volley is reported disabled, and callers keep that null as their queue.
	 */
	public static RequestQueue safedk_Volley_newRequestQueue_228b24e083c0b3f415d15166afe2f629(Context context) {
		Logger.d("Volley|SafeDK: Call> Lcom/android/volley/toolbox/Volley;->newRequestQueue(Landroid/content/Context;)Lcom/android/volley/RequestQueue;");
		if (!DexBridge.isSDKEnabled("com.android.volley")) {
			return null;
		}
		StartTimeStats stats = StartTimeStats.getInstance();
		stats.startMeasure("com.android.volley", "Lcom/android/volley/toolbox/Volley;->newRequestQueue(Landroid/content/Context;)Lcom/android/volley/RequestQueue;");
		RequestQueue queue = Volley.newRequestQueue(context);
		stats.stopMeasure("Lcom/android/volley/toolbox/Volley;->newRequestQueue(Landroid/content/Context;)Lcom/android/volley/RequestQueue;");
		return queue;
	}

}
