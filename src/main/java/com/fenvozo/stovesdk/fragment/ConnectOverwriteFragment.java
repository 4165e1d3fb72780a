/*
 * Shows the character data that will be deleted next to the data that will overwrite it, and asks
 * the user to confirm the overwrite. onCreate copies optional argument flags and the intent's
 * request id into a RegisterPresenter. onInitView fills the views, and runs again after each
 * configuration change. Tapping a side that holds more than one entry pushes a
 * ConnectCharacterInfoFragment carrying the same arguments. Back, cancel and close pop the back
 * stack, go back or finish the activity, and a cancel result is posted in some module modes.
 */
package com.fenvozo.stovesdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.presenter.RegisterPresenter;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveProgress;

import java.util.List;

public class ConnectOverwriteFragment extends Fragment implements View.OnClickListener {
    private final String TAG = ConnectOverwriteFragment.class.getSimpleName();

    private RegisterPresenter mPresenter;

    /**
     * Together with mTransferModuleUseUI, decides whether leaving the screen posts a cancel result
     * and finishes the activity, and whether the back button is shown.
     */
    private boolean mIsModule = false;

    /**
     * Stays empty unless the hosting activity's intent carries "palmple_requestid"; every cancel
     * notification sends it.
     */
    private String mRequestId = "";
    private boolean mTransferModuleUseUI = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built before any argument is read so that each setter below can
        // configure it. Every key is optional, and a missing key leaves both the presenter and the
        // field at their defaults.
        mPresenter = new RegisterPresenter(getActivity());
        if (getArguments() != null && getArguments().containsKey("stove_is_module_menu")) {
            mIsModule = getArguments().getBoolean("stove_is_module_menu");
            mPresenter.setLoginModule(mIsModule);
        }

        if (getArguments() != null && getArguments().containsKey("stove_transfer")) {
            mPresenter.setTransfer(getArguments().getBoolean("stove_transfer"));
        }

        if (getArguments() != null && getArguments().containsKey("stove_module_ui_transfer")) {
            mTransferModuleUseUI = getArguments().getBoolean("stove_module_ui_transfer");
            mPresenter.setTransferModuleUseUI(mTransferModuleUseUI);
        }

        // The request id is read from the activity's intent, not from the fragment arguments.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("palmple_requestid") != null) {
            mRequestId = getActivity().getIntent().getStringExtra("palmple_requestid");
            mPresenter.setRequestId(mRequestId);
        }

        StoveLogger.i(TAG, "mRequestId : " + mRequestId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connect_overwrite, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onInitView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The fragment's root view is reused as the container. Its children are removed and the
        // layout is inflated into it with attachToRoot true, so inflate returns the container
        // itself. onInitView then finds the new views and binds their listeners again.
        ViewGroup container = (ViewGroup) getView();
        container.removeAllViewsInLayout();

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        onInitView(layoutInflater.inflate(R.layout.fragment_connect_overwrite, container, true));
    }

    private void onInitView(View view) {
        View btAccOld = view.findViewById(R.id.bt_acc_old);
        ImageView ivDeleteMore = view.findViewById(R.id.iv_delete_more);
        TextView tvDeleteLabel = view.findViewById(R.id.tv_delete_label);

        String deleteLabel = getString(R.string.overwrite_ui_content_title_delete);

        // The row becomes clickable and shows its more icon and a count only when the list has
        // more than one entry. For example, three entries give the label plus " (3)". With one
        // entry or no key, the icon is INVISIBLE, keeping its space, and the label is plain.
        if (getArguments() != null && getArguments().containsKey("delete_character_infos")) {
            if (getArguments().getParcelableArrayList("delete_character_infos").size() > 1) {
                btAccOld.setOnClickListener(this);
                ivDeleteMore.setVisibility(View.VISIBLE);
                tvDeleteLabel.setText(deleteLabel + String.format(" (%d)", getArguments().getParcelableArrayList("delete_character_infos").size()));
            } else {
                ivDeleteMore.setVisibility(View.INVISIBLE);
                tvDeleteLabel.setText(deleteLabel);
            }
        } else {
            ivDeleteMore.setVisibility(View.INVISIBLE);
            tvDeleteLabel.setText(deleteLabel);
        }

        TextView tvDeleteInfo = view.findViewById(R.id.tv_delete_info);
        // The detail text always shows the first deleted entry, so this step expects
        // "delete_character_infos" to be present and non-empty.
        tvDeleteInfo.setText(displayCharacterInfo((Bundle) getArguments().getParcelableArrayList("delete_character_infos").get(0)));

        View btAccNew = view.findViewById(R.id.bt_acc_new);
        ImageView ivOverwriteMore = view.findViewById(R.id.iv_overwrite_more);
        TextView tvOverwriteLabel = view.findViewById(R.id.tv_overwrite_label);
        // The icon is made visible first, and the branch below settles its final state.
        ivOverwriteMore.setVisibility(View.VISIBLE);

        String overwriteLabel = getString(R.string.overwrite_ui_content_title_overwrite);

        if (getArguments() != null && getArguments().containsKey("overwrite_character_infos")) {
            if (getArguments().getParcelableArrayList("overwrite_character_infos").size() > 1) {
                btAccNew.setOnClickListener(this);
                ivOverwriteMore.setVisibility(View.VISIBLE);
                tvOverwriteLabel.setText(overwriteLabel + String.format(" (%d)", getArguments().getParcelableArrayList("overwrite_character_infos").size()));
            } else {
                ivOverwriteMore.setVisibility(View.INVISIBLE);
                tvOverwriteLabel.setText(overwriteLabel);
            }
        } else {
            ivOverwriteMore.setVisibility(View.INVISIBLE);
            tvOverwriteLabel.setText(overwriteLabel);
        }

        // Unlike the delete side, the overwrite detail is filled only when the list has at least
        // one entry. Otherwise the text from the layout stays.
        if (getArguments().containsKey("overwrite_character_infos") && getArguments().getParcelableArrayList("overwrite_character_infos").size() > 0) {
            List<Bundle> overwriteList = getArguments().getParcelableArrayList("overwrite_character_infos");
            TextView tvOverwriteInfo = view.findViewById(R.id.tv_overwrite_info);
            tvOverwriteInfo.setText(displayCharacterInfo(overwriteList.get(0)));
        }

        view.findViewById(R.id.ib_back).setOnClickListener(mClickListener);
        view.findViewById(R.id.ib_close).setOnClickListener(mClickListener);
        view.findViewById(R.id.bt_cancel).setOnClickListener(mClickListener);
        view.findViewById(R.id.bt_overwrite).setOnClickListener(mClickListener);

        // The back button is hidden only in module mode without the transfer UI.
        if (mIsModule) {
            if (mTransferModuleUseUI) {
                view.findViewById(R.id.ib_back).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.ib_back).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.ib_back).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();

        // Any other view id adds no "list_type", so the detail fragment receives only the copied
        // arguments.
        int id = v.getId();
        if (id == R.id.bt_acc_old) {
            args.putString("list_type", "delete_type");
        } else if (id == R.id.bt_acc_new) {
            args.putString("list_type", "overrite_type");
        }

        // Copied after "list_type" is set, so an argument with that same key would replace it.
        args.putAll(getArguments());

        ConnectCharacterInfoFragment fragment = new ConnectCharacterInfoFragment();
        fragment.setArguments(args);

        // The detail fragment is added on top of this one in palmple_container and pushed onto the
        // back stack, so pressing back returns here.
        getFragmentManager().beginTransaction()
                .add(R.id.palmple_container, fragment, TAG)
                .addToBackStack(null)
                .commit();
    }

    @SuppressLint("StringFormatInvalid")
    private String displayCharacterInfo(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Builds up to three lines: the last login date formatted into its string resource, the
        // character name after its label, and the level only when it is non-empty. An empty level
        // gives two lines.
        sb.append(getString(R.string.overwrite_ui_content_last_login_date, bundle.getString("last_login_dt")));
        sb.append("\n");

        sb.append(getString(R.string.overwrite_ui_content_character_name)).append(" ").append(bundle.getString("character_name"));
        if (!TextUtils.isEmpty(bundle.getString("character_level"))) {
            sb.append("\n");
            sb.append(getString(R.string.overwrite_ui_content_level)).append(" ").append(bundle.getString("character_level"));
        }

        return sb.toString();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ib_back || id == R.id.bt_cancel) {
                // With more than two back-stack entries, pops every entry down to and including
                // the one named LoadAccountFragment.TAG. Otherwise, leaving depends on the module
                // flags.
                if (getFragmentManager().getBackStackEntryCount() > 2) {
                    getFragmentManager().popBackStack(LoadAccountFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    if (mIsModule) {
                        if (mTransferModuleUseUI) {
                            getActivity().onBackPressed();
                        } else {
                            // In module mode without the transfer UI, the caller is told the task
                            // was cancelled before the activity finishes.
                            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39003, "Task canceled"));
                            getActivity().finish();
                        }
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            } else if (id == R.id.ib_close) {
                // Close always finishes the activity. It posts the cancel result in module mode
                // whether or not the transfer UI is used.
                if (mIsModule) {
                    StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39003, "Task canceled"));
                }
                getActivity().finish();
            } else if (id == R.id.bt_overwrite) {
                // Overwriting needs confirmation through an alert whose message comes from
                // "alert_message". Its cancel button only dismisses the alert.
                String alert_message = getArguments().getString("alert_message");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(alert_message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A progress bar is shown before the presenter sends the transfer
                                // request with the "link_type" argument. This fragment never
                                // dismisses that progress bar itself.
                                StoveProgress.createProgressBar(getActivity(), false);
                                mPresenter.requestTransfer(getArguments().getString("link_type"));
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
            }
        }
    };

    /**
     * A public method, not a Fragment override. It acts only in module mode without the transfer
     * UI, where it posts the cancel result and finishes the activity. In every other mode it does
     * nothing.
     */
    public void onBackPressed() {
        if (mIsModule && !mTransferModuleUseUI) {
            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39003, "Task canceled"));
            getActivity().finish();
        }
    }

    /**
     * Reports the module flag read from the arguments in onCreate; it stays false if that key was
     * absent.
     */
    public boolean isModule() {
        return mIsModule;
    }

}
