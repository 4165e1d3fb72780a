/*
 * Lets the user pick which of the target account's characters the current character overwrites,
 * then asks the presenter to carry out the overwrite. onCreate copies the arguments into a
 * RegisterPresenter and into mTargets. onViewCreated puts the current character's name in the
 * overwrite row, lets bindTarget fill the delete row, and routes every button through one shared
 * listener. The index mSelected is the shared state: the choice dialog writes it and confirm reads
 * it to find the target's nickname_no. Cancel paths either pop the back stack or report 39003 and
 * finish the activity.
 */
package com.fenvozo.stovesdk.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveTransfer;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.BaseResult;
import com.fenvozo.stovesdkcore.presenter.RegisterPresenter;
import com.fenvozo.stovesdkcore.utils.StoveProgress;

import java.util.ArrayList;

/**
 * Character link where the target account already has characters in this game: the user picks the
 * target character that the current character overwrites, then confirms. Opened by
 * RegisterPresenter.requestCharacterOverwriteCheck with the check's "value" (among others
 * "target_character_info_list", a list of character bundles with nickname and nickname_no) plus
 * "stove_is_module_menu", "palmple_requestid", "stove_transfer" and "stove_module_ui_transfer".
 * Uses the fragment_connect_overwrite layout: the "delete" row is the chosen target character,
 * the "overwrite" row the current one.
 */
public class ConnectCharacterOverwriteFragment extends Fragment {

    /**
     * Created in onCreate with the hosting activity; the subclass calls it directly from its own
     * confirm.
     */
    protected RegisterPresenter mPresenter;
    /**
     * True when opened as a module menu. It decides whether close reports a cancel result and,
     * together with mTransferModuleUseUI, whether the back button is shown.
     */
    protected boolean mIsModule = false;
    protected boolean mTransferModuleUseUI = false;
    /**
     * Stays empty unless palmple_requestid is given; it is passed to the presenter and sent with
     * every cancel result.
     */
    protected String mRequestId = "";

    /**
     * Never null: it starts empty and is replaced only by a non-null argument list.
     */
    private ArrayList<Bundle> mTargets = new ArrayList<>();
    /**
     * Index into mTargets of the character to overwrite; it starts at the first entry and changes
     * only through the choice dialog.
     */
    private int mSelected = 0;

    public ConnectCharacterOverwriteFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // The presenter is configured before any view exists, so every flag below is set before
        // the user can confirm.
        mPresenter = new RegisterPresenter(getActivity());

        mIsModule = args.getBoolean("stove_is_module_menu", false);
        mPresenter.setLoginModule(mIsModule);
        mPresenter.setTransfer(args.getBoolean("stove_transfer", false));
        mTransferModuleUseUI = args.getBoolean("stove_module_ui_transfer", false);
        mPresenter.setTransferModuleUseUI(mTransferModuleUseUI);
        // A null request id keeps the empty default instead of storing null.
        if (args.getString("palmple_requestid") != null) {
            mRequestId = args.getString("palmple_requestid");
        }
        mPresenter.setRequestId(mRequestId);

        ArrayList<Bundle> targets = args.getParcelableArrayList("target_character_info_list");
        if (targets != null) {
            mTargets = targets;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_connect_overwrite, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvOverwriteLabel = view.findViewById(R.id.tv_overwrite_label);
        tvOverwriteLabel.setText(R.string.overwrite_ui_content_title_overwrite);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout; the current character
        // cannot be changed from this screen.
        view.findViewById(R.id.iv_overwrite_more).setVisibility(View.INVISIBLE);
        AccountInfo accountInfo = Stove.getAccountInfo();
        // Falls back to the numeric nickname_no when there is no account info or no nickname; for
        // example, 1234 shows the name label followed by " 1234".
        String nickname = accountInfo != null ? accountInfo.getAccount_nickname() : null;
        ((TextView) view.findViewById(R.id.tv_overwrite_info)).setText(getString(R.string.overwrite_ui_content_character_name) + " " + (nickname != null ? nickname : String.valueOf(Stove.getNickNameNo())));

        // Subclasses override this to fill or hide the delete row differently.
        bindTarget(view);

        view.findViewById(R.id.ib_back).setOnClickListener(mClickListener);
        view.findViewById(R.id.ib_close).setOnClickListener(mClickListener);
        view.findViewById(R.id.bt_cancel).setOnClickListener(mClickListener);
        view.findViewById(R.id.bt_overwrite).setOnClickListener(mClickListener);

        // Like ConnectOverwriteFragment: a module caller without its own UI has no earlier
        // screen, so no back button.
        view.findViewById(R.id.ib_back).setVisibility(mIsModule && !mTransferModuleUseUI ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the chosen target character in the "delete" row; with more than one, tapping the row
     * lets the user choose another.
     */
    protected void bindTarget(final View view) {
        TextView tvDeleteLabel = view.findViewById(R.id.tv_delete_label);
        ImageView ivDeleteMore = view.findViewById(R.id.iv_delete_more);
        String deleteLabel = getString(R.string.overwrite_ui_content_title_delete);

        // Only with two or more targets does tapping the row open a picker. For example, three
        // targets show the delete label followed by " (3)". With one target or none, there is no
        // count and the arrow is hidden.
        if (mTargets.size() > 1) {
            tvDeleteLabel.setText(deleteLabel + String.format(" (%d)", mTargets.size()));
            ivDeleteMore.setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_acc_old).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The names are rebuilt from mTargets on every tap, and mSelected marks the
                    // current choice as checked.
                    String[] names = new String[mTargets.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = displayCharacter(mTargets.get(i));
                    }
                    new AlertDialog.Builder(getActivity())
                            .setSingleChoiceItems(names, mSelected, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The index is stored before the dialog closes so that confirm
                                    // later uses this character; the info text is updated to
                                    // match.
                                    mSelected = which;
                                    ((TextView) view.findViewById(R.id.tv_delete_info)).setText(displayCharacter(mTargets.get(which)));
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
        } else {
            tvDeleteLabel.setText(deleteLabel);
            ivDeleteMore.setVisibility(View.INVISIBLE);
        }

        // With an empty list, the info text keeps whatever the layout defines.
        if (!mTargets.isEmpty()) {
            ((TextView) view.findViewById(R.id.tv_delete_info)).setText(displayCharacter(mTargets.get(mSelected)));
        }
    }

    private String displayCharacter(Bundle character) {
        // Read as Object because the stored nickname may not be a String; a missing nickname
        // leaves only the label and a space.
        Object name = character.get("nickname");
        return getString(R.string.overwrite_ui_content_character_name) + " " + (name != null ? name : "");
    }

    /**
     * The current character overwrites the chosen target character once the user agrees.
     */
    protected void confirm() {
        // The message comes from the alert_message argument; without it, the dialog shows only its
        // buttons. Cancel just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(getArguments() != null ? getArguments().getString("alert_message") : null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle source = new Bundle();
                        source.putString("sourceAccessToken", Stove.getAccessToken(getActivity()));
                        // The long nickname number is narrowed to int before sending.
                        source.putInt("nickname_no", (int) Stove.getNickNameNo());

                        Bundle target = new Bundle();
                        target.putString("targetAccessToken", StoveTransfer.getInstance().getAccessToken());
                        // nickname_no may be stored as a number or as text. Numbers are narrowed
                        // with intValue and anything else goes through Integer.parseInt; a missing
                        // entry or an empty list sends 0. For example, the string "57" sends 57.
                        Object no = mTargets.isEmpty() ? null : mTargets.get(mSelected).get("nickname_no");
                        target.putInt("nickname_no", no instanceof Number ? ((Number) no).intValue() : (no != null ? Integer.parseInt(no.toString()) : 0));

                        // The progress bar is shown before the request is handed to the presenter.
                        StoveProgress.createProgressBar(getActivity(), false);
                        mPresenter.requestCharacterOverwrite(source, target);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves all four buttons, told apart by view id.
            int id = v.getId();
            if (id == R.id.ib_back || id == R.id.bt_cancel) {
                goBack();
            } else if (id == R.id.ib_close) {
                // Only module callers are told of the cancel (type 36, code 39003); the activity
                // closes in every case.
                if (mIsModule) {
                    StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39003, "Task canceled"));
                }
                getActivity().finish();
            } else if (id == R.id.bt_overwrite) {
                confirm();
            }
        }
    };

    /**
     * Back, from the activity's back key or this screen's back and cancel buttons. Leaves the
     * link flow as ConnectOverwriteFragment does: a deep stack is popped through
     * LoadAccountFragment; a module caller without its own UI gets 39003 and the activity closes;
     * otherwise this screen is popped.
     */
    public void goBack() {
        FragmentManager fm = getFragmentManager();
        // More than two entries means this screen sits deep in the link flow, so every entry down
        // to and including the one tagged LoadAccountFragment.TAG is popped at once.
        if (fm != null && fm.getBackStackEntryCount() > 2) {
            fm.popBackStack(LoadAccountFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (mIsModule && !mTransferModuleUseUI) {
            StoveNotifier.notifyBaseModel(new BaseResult(36, mRequestId, 39003, "Task canceled"));
            getActivity().finish();
        } else if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            getActivity().finish();
        }
    }
}
