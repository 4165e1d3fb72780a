/*
 * Reuses the parent screen for a plain character move. bindTarget hides the whole delete row
 * instead of filling it, and confirm sends the stored transfer at once. Because the parent's
 * bindTarget never runs, mTargets and mSelected go unused and no choice dialog is wired up.
 */
package com.fenvozo.stovesdk.fragment;

import android.view.View;

import com.fenvozo.stovesdk.R;

/**
 * Character link where the target account has no character in this game yet: the current
 * character simply moves there, so there is nothing to choose. Same arguments, layout and back
 * handling as {@link ConnectCharacterOverwriteFragment}; the "delete" row stays hidden and
 * confirming commits the stored transfer with RegisterPresenter.requestCharacterOverwrite().
 */
public class ConnectCharacterTransferFragment extends ConnectCharacterOverwriteFragment {

    public ConnectCharacterTransferFragment() {

    }

    @Override
    protected void bindTarget(View view) {
        view.findViewById(R.id.bt_acc_old).setVisibility(View.GONE);
        view.findViewById(R.id.tv_delete_label).setVisibility(View.GONE);
        view.findViewById(R.id.tv_delete_info).setVisibility(View.GONE);
        view.findViewById(R.id.iv_delete_more).setVisibility(View.GONE);
    }

    @Override
    protected void confirm() {
        // Unlike the parent, there is no confirmation dialog or progress bar: the first tap on the
        // overwrite button sends the request.
        mPresenter.requestCharacterOverwrite();
    }
}
