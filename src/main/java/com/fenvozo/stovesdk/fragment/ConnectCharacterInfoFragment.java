/*
 * Builds, entirely in code without a layout file, a full-screen list of character rows for one
 * side of an account link. onCreateView reads the arguments once and uses list_type to pick both
 * the list and the title. It stacks a header with a back button and the title above a scroll view
 * that holds one text row per character, and displayCharacterInfo supplies each row's text. The
 * back button pops the back stack to return to the screen underneath.
 */
package com.fenvozo.stovesdk.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenvozo.stovesdk.R;

import java.util.ArrayList;

/**
 * Lists every character of one side of an account link, opened from ConnectOverwriteFragment on
 * top of it. Arguments: "list_type" ("delete_type" for the account to be deleted, "overrite_type"
 * for the one that overwrites it) and the lists "delete_character_infos" and
 * "overwrite_character_infos" (bundles with character_name, character_level and last_login_dt).
 */
public class ConnectCharacterInfoFragment extends Fragment {

    public ConnectCharacterInfoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments become an empty bundle, so the lookups below return null instead of
        // throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Only the exact string "delete_type" selects the delete side; a missing value or any
        // other value, including "overrite_type", shows the overwrite list.
        boolean isDelete = "delete_type".equals(args.getString("list_type"));
        ArrayList<Bundle> list = args.getParcelableArrayList(isDelete ? "delete_character_infos" : "overwrite_character_infos");

        // Opaque and clickable, so the screen underneath neither shows nor takes taps.
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout header = new LinearLayout(getActivity());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageButton back = new ImageButton(getActivity());
        back.setImageResource(R.drawable.navi_back_def);
        back.setBackgroundColor(Color.TRANSPARENT);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back stack entry, so back returns to the screen below only if this
                // fragment was added to the back stack.
                getFragmentManager().popBackStack();
            }
        });
        header.addView(back);

        TextView title = new TextView(getActivity());
        title.setText(isDelete ? R.string.overwrite_ui_content_title_delete : R.string.overwrite_ui_content_title_overwrite);
        title.setTextColor(Color.parseColor("#2e2e2e"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.addView(title);

        ScrollView scroll = new ScrollView(getActivity());
        // A height of 0 with weight 1 gives the scroll view all the height left under the header,
        // so a long list scrolls while the header stays in place.
        content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);

        // Converts 12dp to pixels for the current screen density; for example, density 3.0 gives
        // 36, and the cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // A missing list leaves the scroll area empty rather than failing.
        if (list != null) {
            for (Bundle character : list) {
                TextView row = new TextView(getActivity());
                row.setPadding(padding, padding, padding, padding);
                row.setTextColor(Color.parseColor("#333333"));
                row.setText(displayCharacterInfo(character));
                rows.addView(row);
            }
        }

        return root;
    }

    /**
     * Same text as one row of ConnectOverwriteFragment.
     */
    @SuppressLint("StringFormatInvalid")
    private String displayCharacterInfo(Bundle bundle) {
        // Builds two or three lines: the last login date formatted into its string resource, then
        // the name label and name, then the level only when character_level is non-empty. For
        // example, level "25" adds a third line with the level label followed by " 25".
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.overwrite_ui_content_last_login_date, bundle.getString("last_login_dt")));
        sb.append("\n");
        sb.append(getString(R.string.overwrite_ui_content_character_name)).append(" ").append(bundle.getString("character_name"));
        if (!TextUtils.isEmpty(bundle.getString("character_level"))) {
            sb.append("\n");
            sb.append(getString(R.string.overwrite_ui_content_level)).append(" ").append(bundle.getString("character_level"));
        }
        return sb.toString();
    }
}
