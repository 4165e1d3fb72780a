/*
 * EditText that tells EditTextTagListener whether it holds any non-whitespace text, and looks for
 * URLs when the text ends in whitespace. Both checks run in one TextWatcher registered by init.
 * When the text ends in a space, newline or tab, it asks QosFeedUtils for matches and hands the
 * first to DetecteUrlListener. Each callback returns early while its listener is null.
 */
package com.fenvozo.stovesdk.feed.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdkcore.utils.StoveLogger;

import java.util.ArrayList;

@SuppressLint("AppCompatCustomView")
public class EditTextTag extends EditText {
	protected static final String TAG = EditTextTag.class.getSimpleName();
	private EditTextTagListener editListener;
	private DetecteUrlListener detectListener;

	public interface EditTextTagListener {
		void onEditing(boolean isEditing);

		void done();
	}
	
	public interface DetecteUrlListener {
		void detectUrl(String url);
		boolean isDetectingUrl();
	}

	public EditTextTag(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EditTextTag(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextTag(Context context) {
		super(context);
		init();
	}

	/**
	 * Each constructor calls this after super returns; mTextWatcher is already assigned by then
	 * because field initializers run right after the superclass constructor.
	 */
	public void init() {
		addTextChangedListener(mTextWatcher);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	/**
	 * editListener is dereferenced without a check here; the watcher tests it for null before
	 * calling.
	 */
	protected void setEditing(boolean isEditing) {
		editListener.onEditing(isEditing);
	}

	private final TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			if (editListener == null)
				return;

			// Spaces, newlines and tabs are stripped before the length test, so " \n\t" counts as
			// empty and reports not editing.
			String text = arg0.toString();
			text = text.replace(" ", "");
			text = text.replace("\n", "");
			text = text.replace("\t", "");

			if (text.length() == 0) {
				setEditing(false);
			} else {
				setEditing(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String fullString = s.toString();
			if (fullString.endsWith(" ") || fullString.endsWith("\n") || fullString.endsWith("\t")) {
				// No URL check runs without a listener, or while a previous detection is still in
				// progress.
				if(detectListener == null || detectListener.isDetectingUrl()){
					return;
				}

				ArrayList<String> matchedUrl = QosFeedUtils.isMatchedUrl(fullString);
				if(QosFeedUtils.isNotEmptyOrNullList(matchedUrl)){
					String url = matchedUrl.get(0);
					// The appended last character is always the space, newline or tab that
					// triggered the check, and the following replaces strip it again. For example,
					// a match "abc" becomes "abc " and then "abc".
					url += fullString.charAt(fullString.length() - 1);
					url = url.replace(" ", "");
					url = url.replace("\n", "");
					url = url.replace("\t", "");
					StoveLogger.d(TAG, "detect: " + url);
					detectListener.detectUrl(url);
				}
			}
		}
	};
}
