/*
 * Shows server notices inside a WebView, either one URL opened on request or a queue of popup
 * notices shown one after another. onCreateView reads the mode and data from the arguments,
 * inflates the matching layout, and then calls layoutInit, which wires the buttons and loads the
 * first page. Each popup notice gets its own fragment: advancing removes this one, hands the same
 * list to a new instance and drops the list's head. While shown, the fragment registers itself as
 * the SDK's view listener and clears that listener on every exit path and in onDestroy.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdk.api.StoveSdk;
import com.fenvozo.stovesdkcore.core.StoveCoreInterface;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.NoticeListInfo;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.view.StoveSingleClickListener;

import java.util.ArrayList;

public class PopupNoticeAppFragment extends BaseWebAppFragment
{
	private static final String		TAG									= PopupNoticeAppFragment.class.getSimpleName();

	/**
	 * True when a single URL was requested and false for the popup queue; it chooses the layout,
	 * the WebView id, the close button's visibility and the close behaviour.
	 */
	private boolean					isManual;
	/**
	 * Notice queue whose first element is always the notice on screen; it is only read in
	 * non-manual mode.
	 */
	private ArrayList<NoticeListInfo>	noticeList;

	/**
	 * Kept across calls so a repeated event reuses one dialog instead of stacking several.
	 */
	private AlertDialog				mStoveAlertDialog					= null;

	private ImageButton				mIbClose;
	private ImageButton				mIbBack;
	private ImageButton				mIbForward;
	private ImageButton				mIbHome;
	private ImageButton				mIbRefresh;

	private Button					mBtClose;

	private String					requestId;
	private String					mNoticeUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = null;

		if (getArguments() != null)
		{
			try
			{
				requestId = getArguments().getString("palmple_requestid");
				// Only a case-insensitive "true" selects manual mode. A missing value makes
				// getString return null, so equalsIgnoreCase throws and the catch below runs.
				isManual = getArguments().getString("isManual").equalsIgnoreCase("true") == true ? true : false;

				if (isManual == true)
				{
					if (getArguments().getString("noticeUrl") != null)
					{
						mNoticeUrl = getArguments().getString("noticeUrl");
					}
				}
				else
				{
					ArrayList<NoticeListInfo> data = getArguments().getParcelableArrayList("notice_list");
					if (data != null)
					{
						noticeList = getArguments().getParcelableArrayList("notice_list");
					}
				}
			}
			catch (Exception e)
			{
				// Any argument error schedules the fragment's removal, but the view is still
				// inflated below with whatever fields were set.
				StoveLogger.e(TAG, "NoticeInfo Parsing Error.");
				getActivity().getFragmentManager().beginTransaction().remove(this).commit();
			}
		}

		if (isManual)
		{

			rootView = inflater.inflate(R.layout.fragment_webview, container, false);
			layoutInit(rootView);
		}
		else
		{
			rootView = inflater.inflate(R.layout.fragment_popupnotice, container, false);
			if (PopupNoticeAppFragment.this != null)
			{
				layoutInit(rootView);
			}
		}

		// SDK events reach this fragment only while this listener is installed, so each branch
		// that closes the fragment sets it back to null.
		StoveSdk.getInstance().setViewListener(new StoveCoreInterface.StoveEventListener()
		{
			@Override
			public void notifyStoveEventAction(final int returnCode, final String message, final boolean isFromHeartbeat)
			{
				// Without the SDK's alert, the result is forwarded and the fragment closes at
				// once. With it, the fragment shows its own dialog and forwards the result only
				// after the user confirms.
				if (!Stove.useStoveAlertDialog())
				{
					StoveNotifier.notifyEventIdResult(returnCode, message, isFromHeartbeat);

					StoveSdk.getInstance().setViewListener(null);
					FragmentManager fragmentManager = getActivity().getFragmentManager();

					fragmentManager.popBackStack();
					fragmentManager.beginTransaction().remove(PopupNoticeAppFragment.this).commit();
				}
				else
				{
					showStoveAlertDialog(returnCode, message, isFromHeartbeat);
				}
			}

			// Pops the back stack and also removes this fragment, so it closes even if it was
			// never added to the back stack.
			@Override
			public void closeView()
			{
				StoveSdk.getInstance().setViewListener(null);

				FragmentManager fragmentManager = getActivity().getFragmentManager();

				fragmentManager.popBackStack();
				fragmentManager.beginTransaction().remove(PopupNoticeAppFragment.this).commit();
			}
		});

		return rootView;
	}

	@Override
	public void invalidateNavigation(final boolean enableHome, final boolean enableBack, final boolean enableForward)
	{
		// Toggles the navigation buttons only once a WebView exists; it only runs in layouts that
		// contain these buttons.
		if (mWvContent != null)
		{
			mIbHome.setEnabled(enableHome);
			mIbBack.setEnabled(enableBack);
			mIbForward.setEnabled(enableForward);
		}
	}

	private void layoutInit(View mRootView)
	{
		// isManual must already be set from the arguments, because the two layouts use different
		// WebView ids.
		mWvContent = (WebView) mRootView.findViewById(isManual == true ? R.id.webview : R.id.activity_popupnotice_webview);

		mIbClose = (ImageButton) mRootView.findViewById(R.id.ib_close);
		if (mIbClose != null)
		{
			mIbClose.setOnClickListener(onClickListener);
		}

		mIbBack = (ImageButton) mRootView.findViewById(R.id.ib_back);
		if (mIbBack != null)
		{
			mIbBack.setOnClickListener(onClickListener);
		}

		mIbForward = (ImageButton) mRootView.findViewById(R.id.ib_forward);
		if (mIbForward != null)
		{
			mIbForward.setOnClickListener(onClickListener);
		}

		mIbRefresh = (ImageButton) mRootView.findViewById(R.id.ib_refresh);
		if (mIbRefresh != null)
		{
			mIbRefresh.setOnClickListener(onClickListener);
		}

		mIbHome = (ImageButton) mRootView.findViewById(R.id.ib_home);
		if (mIbHome != null)
		{
			mIbHome.setOnClickListener(onClickListener);
		}

		mBtClose = (Button) mRootView.findViewById(R.id.bt_close);
		if (mBtClose != null)
		{
			mBtClose.setOnClickListener(onClickListener);
		}

		// In manual mode the separate close button is hidden and the requested URL is loaded; that
		// URL is null if the arguments gave none.
		if (isManual == true)
		{
			if (mBtClose != null)
			{
				mBtClose.setVisibility(View.GONE);
			}

			if (PopupNoticeAppFragment.this != null)
			{
				loadUrl(mNoticeUrl);
			}
		}
		else
		{
			if (mBtClose != null)
			{
				mBtClose.setVisibility(View.VISIBLE);
			}

			// An empty or missing queue closes the fragment at once instead of showing a blank
			// page.
			if (noticeList == null || noticeList.size() == 0)
			{
				FragmentManager fragmentManager = getActivity().getFragmentManager();

				fragmentManager.popBackStack();
				fragmentManager.beginTransaction().remove(this).commit();
			}
			else
			{
				// Only the head is loaded; later notices are shown by the fragments that nextPopup
				// creates.
				String url = noticeList.get(0).getNotice_url();
				if (PopupNoticeAppFragment.this != null)
				{
					loadUrl(url);
				}
			}
		}
	}

	private StoveSingleClickListener	onClickListener	= new StoveSingleClickListener()
														{
														@Override
														public void onSingleClick(View v)
														{
															// The image close button simply closes a manual
															// page, but in the queue it moves on to the next
															// notice without recording anything.
															if (v == mIbClose)
															{
																if (isManual == true)
																{
																	FragmentManager fragmentManager = getActivity().getFragmentManager();
																	fragmentManager.popBackStack();
																	fragmentManager.beginTransaction().remove(PopupNoticeAppFragment.this).commit();
																}
																else
																{
																	nextPopup();
																}
															}
															else if (mBtClose == v)
															{
																// Unlike the image close button, this goes through
																// close(false), which records the current notice's
																// sequence before advancing.
																if (PopupNoticeAppFragment.this != null)
																{
																	close(false);
																}
															}
															else if (mIbBack == v)
															{
																if (mWvContent.canGoBack() == true)
																{
																	mWvContent.goBack();
																}
															}
															else if (mIbForward == v)
															{
																if (mWvContent.canGoForward() == true)
																{
																	mWvContent.goForward();
																}
															}
															else if (mIbRefresh == v)
															{
																mWvContent.reload();
															}
															else if (mIbHome == v)
															{
																// mFirstUrl comes from the base class; home reloads
																// it so the user returns to the first page loaded.
																String url = mFirstUrl;
																if (PopupNoticeAppFragment.this != null)
																{
																	loadUrl(url);
																}
															}
														}
														};

	/**
	 * With one notice left the fragment just closes. Otherwise it hands the list to a new instance
	 * that shows the next head. For example, with three notices, a new fragment is put into
	 * stove_content and the list is cut to two, so the new fragment shows the second notice.
	 */
	private void nextPopup()
	{
		if (noticeList.size() == 1)
		{
			FragmentManager fragmentManager = getActivity().getFragmentManager();
			fragmentManager.popBackStack();
			fragmentManager.beginTransaction().remove(this).commit();
		}
		else
		{
			FragmentManager fragmentmanager = getActivity().getFragmentManager();
			fragmentmanager.beginTransaction().remove(this).commit();

			Bundle bundle = new Bundle();

			bundle.putString("isManual", "false");
			bundle.putParcelableArrayList("notice_list", noticeList);

			PopupNoticeAppFragment popupNoticeFragment = new PopupNoticeAppFragment();

			if (popupNoticeFragment != null)
			{
				popupNoticeFragment.setArguments(bundle);
			}

			fragmentmanager.beginTransaction().replace(R.id.stove_content, popupNoticeFragment, popupNoticeFragment.getClass().getSimpleName())
					.commit();

		}

		// The head is removed after the new fragment's transaction is committed; the commit only
		// schedules it, so the new fragment's view is built later.
		try
		{
			noticeList.remove(0);
		}
		catch (Exception e)
		{
			StoveLogger.w(TAG, "noticeList remove error...");
		}
	}

	/**
	 * When wasked is false in queue mode, the current notice's sequence number is saved through
	 * StoveShare before advancing. With true it only advances. Manual mode ignores the flag and
	 * closes.
	 */
	public void close(final boolean wasked)
	{
		mFirstUrl = null;

		if (isManual)
		{
			FragmentManager fragmentManager = getActivity().getFragmentManager();

			fragmentManager.popBackStack();
			fragmentManager.beginTransaction().remove(this).commit();
		}
		else
		{
			if (wasked == false)
			{
				StoveShare.setPopupNoticeTime(getActivity(), String.valueOf(noticeList.get(0).getNotice_seq()));
				if (PopupNoticeAppFragment.this == null)
				{
					return;
				}
			}

			nextPopup();
		}
	}

	/**
	 * Holds the event result until the user taps the positive button, and only then notifies the
	 * SDK and closes the fragment. The dialog cannot be cancelled, so the button is the only way
	 * out.
	 */
	private void showStoveAlertDialog(final int returnCode, final String message, final boolean isFromHeartbeat)
	{
		if (mStoveAlertDialog == null)
		{
			mStoveAlertDialog = new AlertDialog.Builder(getActivity()).create();
		}

		mStoveAlertDialog.setMessage(message);
		mStoveAlertDialog.setCancelable(false);

		mStoveAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.passwordreset_alert_notice_changepassword_button_confirm),
				new DialogInterface.OnClickListener()
				{
				@Override
				public void onClick(final DialogInterface dialog, final int which)
				{
					// Cleared first so that a later event builds a new dialog instead of reusing
					// the dismissed one.
					mStoveAlertDialog = null;

					StoveNotifier.notifyEventIdResult(returnCode, message, isFromHeartbeat);

					StoveSdk.getInstance().setViewListener(null);

					dialog.dismiss();

					FragmentManager fragmentManager = getActivity().getFragmentManager();
					fragmentManager.popBackStack();
					fragmentManager.beginTransaction().remove(PopupNoticeAppFragment.this).commit();
				}

				});

		// If the dialog is already on screen, its message and button are updated in place rather
		// than shown a second time.
		if (!mStoveAlertDialog.isShowing())
			mStoveAlertDialog.show();
	}


	@Override
	public void onDestroy()
	{
		// Clears the listener here too, so SDK events stop reaching this fragment even when it was
		// destroyed some other way.
		StoveSdk.getInstance().setViewListener(null);

		if (PopupNoticeAppFragment.this != null)
		{
			super.onDestroy();
		}
	}
}
