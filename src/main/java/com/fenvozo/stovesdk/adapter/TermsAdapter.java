/*
 * A ListView adapter showing one toggle row per TermModel, plus one extra last row that agrees to
 * or clears every term at once. Rows are built in code as a ScalableLayout in one of two sizes,
 * chosen by setLandscape, and are reused through a ViewHolder stored in a view tag. One shared
 * checked-change listener reads the row position from the toggle's tag and updates the model. It
 * reports push-term changes through OnServiceTermAgreeListener or a Toast, scrolls the list, and
 * then rechecks the required terms. setTermList must run before the list is shown, because
 * getCount reads the list directly.
 */
package com.fenvozo.stovesdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.models.TermModel;
import com.fenvozo.stovesdkcore.view.ScalableLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TermsAdapter extends BaseAdapter {
	private Context mContext;
	private Activity mActivity;

	private OnServiceTermAgreeListener mListener;
	private ArrayList<TermModel> mTermList;

	/**
	 * Checked state drawn on the all-agree row; set directly by that row and recomputed from the
	 * models by checkTermsAgree.
	 */
	private boolean mIsAllAgree = false;
	/**
	 * Becomes true only once setTermList has stored a list.
	 */
	private boolean isLoad = false;

	/**
	 * These two flags are only ever set to true, by setTermList. They decide what the all-agree
	 * row reports about push consent.
	 */
	private boolean mHasTermPushAgree = false;
	private boolean mHasTermNightAgree = false;

	/**
	 * Read only when a new row view is created, so recycled rows keep the layout they were built
	 * with.
	 */
	private boolean isLandscape;

	/**
	 * Shared by every row's toggle, so all per-row data comes from the tag that getView sets
	 * before attaching it.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			// The position is an index into mTermList, or equals its size for the all-agree row.
			int position = ((Integer) buttonView.getTag(R.id.tag_position)).intValue();

			// For the all-agree row, every model is updated first. Push consent is then reported
			// once: a combined toast if both push kinds exist, otherwise onPushAgree with isNight
			// false for push only or true for night only.
			if (position == mTermList.size()) {
				setAllAgreeClick(isChecked);
				if (mHasTermPushAgree && mHasTermNightAgree) {
					termsAllPushAgreeToast(isChecked);
				} else if (mHasTermPushAgree) {
					mListener.onPushAgree(isChecked, true, false);
				} else if (mHasTermNightAgree) {
					mListener.onPushAgree(isChecked, true, true);
				}

			} else {
				TermModel model = mTermList.get(position);
				model.setAgree(isChecked);
				long termType = model.getTerm_type();

				// 4: 푸시 약관, 6/7: 푸시/야간푸시 약관
				if (termType == 4L) {

					// 약관에서 푸시동의, 야간수신 동의를 모두 받았다면 푸시토스트와 야간수신 토스트를 함께 띄운다.
					// 그렇지 않은 경우 리스너로 일반 푸시 동의를 알린다.
					if ("Y".equals(model.getInclude_night_push_term_yn()) && "Y".equals(model.getInclude_push_term_yn())) {
						termsAllPushAgreeToast(isChecked);
					} else if ("Y".equals(model.getInclude_push_term_yn())) {
						mListener.onPushAgree(isChecked, true, false);
					} else if ("Y".equals(model.getInclude_night_push_term_yn())) {
						mListener.onPushAgree(isChecked, true, true);
					}

				} else if (termType == 6L
						|| termType == 7L) {
					if (mListener != null) {
						mListener.onPushAgree(isChecked, true, termType == 7L);
					}
				}
			}

			//약관에 동의하면 다음 개수만큼 스크롤 시킨다
			if (isChecked) {
				// Scrolls two rows past the checked one, capped at getCount(). With 5 terms (count
				// 6), checking row 1 scrolls to 3, row 4 gives 6, which is kept, and the all-agree
				// row at 5 gives 7, which is capped to 6.
				int scrollCount = position + 2;
				try {
					scrollCount = scrollCount > getCount() ? getCount() : scrollCount;
					// Assumes the toggle sits in the row layout and that the row is a direct child
					// of the ListView; a failed cast is caught below and only printed.
					ListView list = ((ListView) buttonView.getParent().getParent());
					list.smoothScrollToPosition(scrollCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 약관동의가 모두 다 체크되었는지 확인
			checkTermsAgree();
		}
	};
	
	/**
	 * The Activity is used for the scale factor and toast strings; the Context is used to create
	 * the views and the detail label.
	 */
	public TermsAdapter(Activity a, Context context) {
		mActivity = a;
		mContext = context;

		mIsAllAgree = false;
		isLoad = false;
	}

    /**
     * Formats the current time with a resource pattern and shows the push and night-push messages
     * together in one short toast, separated by a blank line.
     */
    public void termsAllPushAgreeToast(boolean isChecked) {
        // 푸시 및 야간푸시 동의/해제 상태를 날짜와 함께 Toast 로 표시
        SimpleDateFormat sdf = new SimpleDateFormat(mActivity.getString(R.string.useragree_date_format));
        String strDate = sdf.format(new Date());
        if (isChecked) {
            String pushMsg = mActivity.getString(R.string.useragree_alert_push_pushagree_on, strDate);
            String nightpushMsg = mActivity.getString(R.string.useragree_alert_push_nightpushagree_on, strDate);
            pushMsg += "\n\n" + nightpushMsg; 
            Toast.makeText(mActivity, pushMsg, Toast.LENGTH_SHORT).show();
        } else {
            String pushMsg = mActivity.getString(R.string.useragree_alert_push_pushagree_off, strDate);
            String nightpushMsg = mActivity.getString(R.string.useragree_alert_push_nightpushagree_off, strDate);
            pushMsg += "\n\n" + nightpushMsg; 
            Toast.makeText(mActivity, pushMsg, Toast.LENGTH_SHORT).show();
        }	
    }

	/**
	 * Keeps the given list itself, so agree flags set later change the caller's TermModel objects
	 * too. Type 4 sets each flag from its own Y field, type 6 sets push, and type 7 sets night
	 * push.
	 */
	public void setTermList(ArrayList<TermModel> termList) {
		mTermList = termList;

        // 푸시토스트를 위한 약관이 현재 약관리스트중에 있는지 여부를 조사한다.
        for (TermModel model: mTermList) {
            if (model.getTerm_type() == 4L) {
                if ("Y".equals(model.getInclude_push_term_yn())) {
                    mHasTermPushAgree = true;
                }
                if ("Y".equals(model.getInclude_night_push_term_yn())) {
                    mHasTermNightAgree = true;
                }
            }

            if (model.getTerm_type() == 6L) {
                mHasTermPushAgree = true;
            }

            if (model.getTerm_type() == 7L) {
                mHasTermNightAgree = true;
            }
        } // END for

		isLoad = true;
	}

    public boolean isLoad(){
        return isLoad;
    }

	@Deprecated
	public ArrayList<TermModel> getTermModelList() {
		return mTermList;
	}

	/**
	 * One extra row for all-agree; e.g. 3 terms give 4 rows.
	 */
	public int getCount() {
		return mTermList.size() + 1;
	}

	/**
	 * Only valid for term rows; the all-agree position has no model in the list.
	 */
	public TermModel getItem(int position) {
		return mTermList.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}



	class ViewHolder {
		ScalableLayout lvParent;
		ToggleButton tbCheckbox;
		TextView tvTermTitle;
		TextView btDetail;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			if(isLandscape) {
				rowView = createLandscapeAdapterView(holder);
			}else{
				rowView = createPortrateAdapterView(holder);
			}

			// The holder is kept under tag_holder so later calls with this convertView skip
			// building the views.
			rowView.setTag(R.id.tag_holder, holder);
		} else {

			holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
		}

		// tbCheckbox에 position tag 설정
		holder.tbCheckbox.setTag(R.id.tag_position, new Integer(position));

		// 뷰가 재활용되므로 리스너를 null로 설정(첫 호출 시엔 null이 설정됨)
		holder.tbCheckbox.setOnCheckedChangeListener(null);

		if (position == mTermList.size()) {

			// 마지막 행은 전체동의
			holder.tbCheckbox.setChecked(mIsAllAgree);
			holder.tvTermTitle.setTextColor(Color.parseColor("#f0562d"));
			holder.tvTermTitle.setPaintFlags(holder.tvTermTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

			holder.tvTermTitle.setText(R.string.useragree_ui_button_allagree);

			holder.tbCheckbox.setChecked(mIsAllAgree);
			// GONE, unlike the INVISIBLE used for term rows, removes the detail label's space on
			// the all-agree row.
			holder.btDetail.setText("");
			holder.btDetail.setVisibility(View.GONE);
		} else {
			TermModel model = mTermList.get(position);

			holder.tbCheckbox.setChecked(model.isAgree());
			String titleSub = model.getTitle_sub();

			// 부제목은 빨간색, 작은 글씨로 표시
			final SpannableStringBuilder sb = new SpannableStringBuilder(model.getTitle());
	        // START marks where the subtitle begins. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
	        // so the red, smaller style covers only the parenthesised part.
	        final int START = sb.length();
	        if(!TextUtils.isEmpty(titleSub)) {
	            sb.append("(").append(titleSub).append(")");
	            sb.setSpan(new ForegroundColorSpan(Color.RED), START, sb.length(), 33);
	            // The subtitle is 3 px smaller than the title; e.g. a 30 px title gives 27 px.
	            sb.setSpan(new AbsoluteSizeSpan(Math.round(holder.tvTermTitle.getTextSize()-3)), START, sb.length(), 33);
	        }
			holder.tvTermTitle.setText(sb);
			holder.tvTermTitle.setTextColor(Color.parseColor("#333333"));
			holder.tvTermTitle.setPaintFlags(holder.tvTermTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

			SpannableString s = new SpannableString(mContext.getString(R.string.useragree_ui_button_agreedetail));
			s.setSpan(new UnderlineSpan(), 0, s.length(), 0);
			holder.btDetail.setText(s);

			// 약관 url이 없으면 자리는 유지한 채 보이지 않도록 처리
			holder.btDetail.setVisibility(TextUtils.isEmpty(model.getTerm_url()) ? View.INVISIBLE : View.VISIBLE);

			// 클릭 시 tag 에 설정된 약관을 상세보기로 전달
			holder.btDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The model is read from the tag, which is reset on every bind, so a recycled
					// row opens the term it currently shows.
					TermModel m = (TermModel)v.getTag(R.id.tag_data);

					if (mListener != null) {
						mListener.onTermDetail(m);
					}
				}
			});

			// view 를 재사용할 때 data 를 재설정 처리
			holder.btDetail.setTag(R.id.tag_data, model);
		}

		// Attached only after setChecked above, so restoring the stored state during a bind never
		// fires the callback.
		holder.tbCheckbox.setOnCheckedChangeListener(mCheckedListener);

		return rowView;
	}

	public void setLandscape(boolean isLandscape){
		this.isLandscape = isLandscape;
	}

	private View createLandscapeAdapterView(ViewHolder holder) {
		// Children are placed in this 530 by 42 unit space and scaled by ScalableLayout.
		ScalableLayout lvParent = new ScalableLayout(mContext, 530.0f, 42.0f);
		holder.lvParent = lvParent;
		// The scale is truncated to an int before sizing the text; e.g. 1.8 becomes 1, giving 13
		// px and 15 px text.
		int nScaleFactor = (int) lvParent.getScale(mActivity);

		ToggleButton cb = null;

		cb = new ToggleButton(mContext);
		holder.tbCheckbox = cb;
		cb.setId(R.id.tb_terms);
		cb.setTextOff("");
		cb.setTextOn("");
		cb.setBackgroundResource(R.drawable.tb_agree);

		if (cb != null) {
			lvParent.addView(cb, 20.0f, 9.0f, 24.0f, 24.0f);
		}


		RelativeLayout rlLayout = new RelativeLayout(mContext);
		if (rlLayout != null) {
			lvParent.addView(rlLayout, 51.0f, 0.0f, 459.0f, 42.0f);
		}



		// The detail label is orange while pressed and grey otherwise.
		ColorStateList colorStates = new ColorStateList(
				new int[][] {
						new int[] {android.R.attr.state_pressed},     // pressed
						new int[]{}
				},
				new int[] {
						Color.parseColor("#f0562d"),
						Color.parseColor("#666666")
				}
		);

		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		TextView button = new TextView(mContext);
		holder.btDetail = button;
		button.setId(R.id.bt_detail);
		button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		button.setTextColor(colorStates);
		button.setBackgroundColor(0x00000000);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * nScaleFactor);

		if(button != null) {
			rlLayout.addView(button, rlParams);
		}

		rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// LEFT_OF keeps the title from running under the detail label; with two lines, a long
		// title wraps instead.
		rlParams.addRule(RelativeLayout.LEFT_OF, holder.btDetail.getId());
		rlParams.leftMargin	= 10;

		TextView tv = new TextView(mContext);
		holder.tvTermTitle = tv;
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLines(2);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * nScaleFactor);

		if(tv != null) {
			rlLayout.addView(tv, rlParams);
		}

		return lvParent;
	}

	private View createPortrateAdapterView(ViewHolder holder) {
		// The portrait row uses a 320 by 48 unit space. It has the same views as the landscape
		// row, but different positions and a right margin on the title.
		ScalableLayout lvParent = new ScalableLayout(mContext, 320.0f, 48.0f);
		holder.lvParent = lvParent;
		int nScaleFactor = (int) lvParent.getScale(mActivity);

		ToggleButton cb = null;

		cb = new ToggleButton(mContext);
		holder.tbCheckbox = cb;
		cb.setId(R.id.tb_terms);
		cb.setTextOff("");
		cb.setTextOn("");
		cb.setBackgroundResource(R.drawable.tb_agree);

		if (cb != null) {
			lvParent.addView(cb, 15.0f, 12.0f, 24.0f, 24.0f);
		}


		RelativeLayout rlLayout = new RelativeLayout(mContext);
		if (rlLayout != null) {
			lvParent.addView(rlLayout, 46.0f, 0.0f, 259.0f, 48.0f);
		}



		ColorStateList colorStates = new ColorStateList(
				new int[][] {
						new int[] {android.R.attr.state_pressed},     // pressed
						new int[]{}
				},
				new int[] {
						Color.parseColor("#f0562d"),
						Color.parseColor("#666666")
				}
		);

		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		TextView button = new TextView(mContext);
		holder.btDetail = button;
		button.setId(R.id.bt_detail);
		button.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		button.setTextColor(colorStates);
		button.setBackgroundColor(0x00000000);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * nScaleFactor);

		if(button != null) {
			rlLayout.addView(button, rlParams);
		}

		rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlParams.addRule(RelativeLayout.LEFT_OF, holder.btDetail.getId());
		rlParams.rightMargin = 10;

		TextView tv = new TextView(mContext);
		holder.tvTermTitle = tv;
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setLines(2);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15 * nScaleFactor);

		if(tv != null) {
			rlLayout.addView(tv, rlParams);
		}

		return lvParent;
	}

	// 전체동의/해제
	private void setAllAgreeClick(boolean isChecked) {
		// Sets every model to the all-agree state.
		mIsAllAgree = isChecked;
		
		for (TermModel model : mTermList) {
			model.setAgree(mIsAllAgree);
		}
		// Redraws the rows with the new states; the binds do not re-enter the listener because it
		// is detached while they set the state.
		notifyDataSetChanged();
	}

	// 전체약관 동의 여부 확인 및 상태 셋팅
	public void checkTermsAgree() {
		// Does nothing until setTermList has stored a list.
		if (mTermList == null)
			return;

		boolean isAllAgree = true;
		boolean isEssentialAgree = true;

		for (TermModel model : mTermList) {
			if ("Y".equals(model.getRequire_yn()) && !model.isAgree())
				isEssentialAgree = false;

			if (model.isAgree() == false)
				isAllAgree = false;
		}

		// Only redraws when the all-agree row's state would change, e.g. when the last unchecked
		// term gets checked.
		if (isAllAgree != mIsAllAgree) {
			mIsAllAgree = isAllAgree;
			notifyDataSetChanged();
		}

		if (mListener != null) {
			// Reports whether every term with require_yn "Y" is agreed, so an unchecked optional
			// term still gives true.
			mListener.onAllAgreement(isEssentialAgree);
		}
	}

	/**
	 * Callbacks for required-term completion, push or night-push consent changes, and taps on a
	 * term's detail label.
	 */
	public interface OnServiceTermAgreeListener {
		public void onAllAgreement(boolean isAllAgree);
		public void onPushAgree(boolean isAgree, boolean isRealPush, boolean isNight);
		public void onTermDetail(TermModel model);
	}
	
	public void setOnServiceTermAgreeListener(OnServiceTermAgreeListener listener) {
		mListener = listener;
	}


}
