/*
 * Validates email or password input as it is typed, marks the field with a check or X drawable at
 * its right edge, and reports changes through a no-argument callback. One of the two setup methods
 * picks the length filters, the input type and exactly one TextWatcher. The watchers share the
 * isChecked flag and editTextCallback, and they always update isChecked before calling onChecked.
 * A password field and its confirm field can each point at the other through mEtPasswd, so an edit
 * in one updates the other's mark. Sending-email mode exists only through the boolean constructor
 * and has to be set before setup, because setup reads it.
 */
package com.fenvozo.stovesdkcore.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenvozo.stovesdk.R;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

/**
 * 이메일, 비밀번호 체크용 edittext
 */
@SuppressLint("AppCompatCustomView")
public class StoveEditText extends EditText {
  public StoveEditText(Context context) {
    super(context);
  }

  public StoveEditText(Context context, AttributeSet attr) {
    super(context, attr);
  }

  public StoveEditText(Context context, AttributeSet attr, int defStyleAttr) {
    super(context, attr, defStyleAttr);
  }

  public StoveEditText(Context context, boolean sendingEmailType) {
    super(context);
    // Field initializers run before this constructor body, so this assignment is not overwritten
    // by the false initializer on mIsSendingEmailType.
    mIsSendingEmailType = sendingEmailType;
  }

  private static final int EMAIL_MAX_LEN = 47;
  public static final int EMAIL_MIN_LEN = 9;
  public static final int PASSWD_MAX_LEN = 64;
  private static final int PASSWD_MIN_LEN = 6;
  public static final int PASSWD_SAFE_MIN_LEN = 8;

  public static final int SENDING_EMAIL_MAX_LEN = 49;

  /**
   * setFilters replaces the whole filter array, so each setup branch lists every filter it needs,
   * for example the max-length filter together with passwdFilter.
   */
  private final InputFilter mFilterEmailLength = new InputFilter.LengthFilter(EMAIL_MAX_LEN);
  private final InputFilter mFilterMaxLength = new InputFilter.LengthFilter(PASSWD_MAX_LEN);

  private final InputFilter mFilterSendingEmailTypeLength = new InputFilter.LengthFilter(SENDING_EMAIL_MAX_LEN);
  private boolean mIsSendingEmailType = false;
  private StoveEditTextCallback editTextCallback;
  public static final int TYPE_EMAIL = 0;
  public static final int TYPE_PASSWORD = 1;
  public static final int TYPE_PASSWORD_CONFIRM = 2;
  public static final int TYPE_SAFE_PASSWORD = 3;
  public static final int TYPE_EMAIL_WITH_ENG_NUM = 4;
  /**
   * Holds the paired field. For a password field it is the confirm field, and for a confirm field
   * it is the password field. Only setCallbackAndPassword sets it.
   */
  private StoveEditText mEtPasswd;
  /**
   * Validity of the current text. Only the watchers and setChecked write it.
   */
  private boolean isChecked;

  /**
   * Returns true only when the text contains no Hangul letters or syllables. Empty input returns
   * false.
   */
  public boolean validateHangle(CharSequence pass) {
    if (pass.length() == 0) {
      return false;
    }

    // Removes every character outside the Hangul ranges, so sLen counts the Hangul characters. For
    // example, "ab가" gives 1 and the method returns false, while "ab1" gives 0 and it returns
    // true.
    int sLen = pass.toString().replaceAll("[^ㄱ-ㅣ가-힣]*", "").length();
    int eLen = 1;

    if (sLen < eLen) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Rejects an insertion by returning "", which drops the whole source range, when the checked
   * character is Hangul. Returning null keeps the input unchanged.
   */
  private InputFilter passwdFilter = new InputFilter() {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
        int dstart, int dend) {
      if (end == 0) {
        return null;
      }
      int s = 0;
      int e = 0;
      // With one inserted character it checks index 0. With more it checks index end-2, so for
      // source "abc" with end 3 it checks "b".
      if (end == 1) {
        s = 0;
        e = 1;
      } else {
        s = end - 2;
        e = end - 1;
      }
      if (!validateHangle(source.subSequence(s, e))) {
        return "";
      }
      return null;
    }
  };

  /**
   * Listeners are added, not replaced, so each call registers another watcher on top of any
   * already present.
   */
  public void setTypeAndCallback(int type, StoveEditTextCallback callback) {
    editTextCallback = callback;
    setSingleLine();
    if (type == TYPE_EMAIL) {
      if (mIsSendingEmailType) {
        setFilters(new InputFilter[] { mFilterSendingEmailTypeLength });
      } else {
        setFilters(new InputFilter[] { mFilterEmailLength });
      }
      setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      addTextChangedListener(twEmail);
    } else if (type == TYPE_SAFE_PASSWORD) {
      setFilters(new InputFilter[] { mFilterMaxLength, passwdFilter });
      setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      setTransformationMethod(PasswordTransformationMethod.getInstance());
      addTextChangedListener(mTwSafePasswd);
    } else if (type == TYPE_EMAIL_WITH_ENG_NUM) {
      if (mIsSendingEmailType) {
        setFilters(new InputFilter[] { mFilterSendingEmailTypeLength });
      } else {
        // For this type the length limit is PASSWD_MAX_LEN (64), not EMAIL_MAX_LEN.
        setFilters(new InputFilter[] { mFilterMaxLength });
      }
      setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      addTextChangedListener(twEmailWithEngNum);
    } else {
      setFilters(new InputFilter[] { mFilterMaxLength, passwdFilter });
      setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      setTransformationMethod(PasswordTransformationMethod.getInstance());
      addTextChangedListener(twPassword);
    }
  }

  /**
   * For TYPE_EMAIL or TYPE_EMAIL_WITH_ENG_NUM no watcher is added. Every type gets the password
   * filters, input type and masking below.
   */
  public void setCallbackAndPassword(int type, StoveEditTextCallback callback, StoveEditText password) {
    editTextCallback = callback;
    mEtPasswd = password;
    if (type == TYPE_PASSWORD) {
      addTextChangedListener(twPassword);
    } else if (type == TYPE_SAFE_PASSWORD) {
      addTextChangedListener(mTwSafePasswd);
    } else if (type == TYPE_PASSWORD_CONFIRM) {
      addTextChangedListener(twPasswordConfirm);
    }
    setSingleLine();
    setFilters(new InputFilter[] { mFilterMaxLength, passwdFilter });
    setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    setTransformationMethod(PasswordTransformationMethod.getInstance());
    // Passed to the input method as a hint to start in English mode.
    setPrivateImeOptions("defaultInputmode=english;");
  }

  /**
   * In email mode the callback fires only when isChecked flips, using StoveUtils.checkEmail or, in
   * sending mode, sendingEmailCheck.
   */
  private TextWatcher twEmail = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      boolean isOk;
      if (mIsSendingEmailType) {
        isOk = StoveUtils.sendingEmailCheck(s.toString());
      } else {
        isOk = StoveUtils.checkEmail(s.toString());
      }
      if (isOk) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_check, 0);

        if (isChecked == false) {
          isChecked = true;
          if (editTextCallback != null) {
            try {
              editTextCallback.onChecked();
            } catch (Exception e) {
              StoveLogger.e("StoveEditText", e.getLocalizedMessage());
            }
          }
        }
      } else {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_x, 0);
        if (isChecked == true) {
          isChecked = false;

          if (editTextCallback != null) {
            try {
              editTextCallback.onChecked();
            } catch (Exception e) {
              StoveLogger.e("StoveEditText", e.getLocalizedMessage());
            }
          }
        }
      }

      // Empty text clears the icon and always fires the callback. If the text was valid just
      // before, the else branch above has already fired it once, so one change can produce two
      // calls.
      if (s.length() == 0) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        isChecked = false;
        if (editTextCallback != null) {
          try {
            editTextCallback.onChecked();
          } catch (Exception e) {
            StoveLogger.e("StoveEditText", e.getLocalizedMessage());
          }
        }
      }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // setText re-runs every watcher. The second pass finds no spaces and stops, and setSelection
      // puts the cursor back at the end.
      if (s.toString().contains(" ")) {
        String replaceText = s.toString().replaceAll(" ", "");
        if (!s.toString().equals(replaceText)) {
          setText(replaceText);
          setSelection(replaceText.length());
        }
      }
    }
  };

  /**
   * Any non-empty text counts as valid, and the callback fires on every change.
   */
  private TextWatcher twEmailWithEngNum = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (s.length() == 0) {
        isChecked = false;
        if (editTextCallback != null) {
          try {
            editTextCallback.onChecked();
          } catch (Exception e) {
            StoveLogger.e("StoveEditText", e.getLocalizedMessage());
          }
        }
      } else {
        isChecked = true;
        if (editTextCallback != null) {
          try {
            editTextCallback.onChecked();
          } catch (Exception e) {
            StoveLogger.e("StoveEditText", e.getLocalizedMessage());
          }
        }
      }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.toString().contains(" ")) {
        String replaceText = s.toString().replaceAll(" ", "");
        if (!s.toString().equals(replaceText)) {
          setText(replaceText);
          setSelection(replaceText.length());
        }
      }

    }
  };

  /**
   * Valid once the length reaches PASSWD_MIN_LEN (6). For example, "abcde" shows X and "abcdef"
   * shows a check.
   */
  private TextWatcher twPassword = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      int len = s.length();
      int minLen = PASSWD_MIN_LEN;
      if (len == 0) {
        isChecked = false;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      } else {
        if ((len < minLen)) {
          isChecked = false;
          setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_x, 0);

        } else {
          isChecked = true;
          setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_check, 0);
        }
      }
      // Marks the paired confirm field valid only when this password is valid and equal to it.
      // While the confirm field is empty it is only unchecked, with no icon change.
      if (mEtPasswd != null && !TextUtils.isEmpty(s.toString())) {
        String pass2 = mEtPasswd.getText().toString();
        if (TextUtils.isEmpty(pass2)) {
          mEtPasswd.setChecked(false);
        } else {
          if (isChecked && s.toString().equals(pass2)) {
            mEtPasswd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_check, 0);

            mEtPasswd.setChecked(true);
          } else {
            mEtPasswd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_x, 0);

            mEtPasswd.setChecked(false);
          }
        }
      }
      // Exceptions from the callback are dropped without logging here, unlike in the email
      // watchers.
      if (editTextCallback != null) {
        try {
          editTextCallback.onChecked();
        } catch (Exception e) {

        }
      }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.toString().contains(" ")) {
        String replaceText = s.toString().replaceAll(" ", "");
        if (!s.toString().equals(replaceText)) {
          setText(replaceText);
          setSelection(replaceText.length());
        }
      }
    }
  };

  /**
   * Needs at least PASSWD_SAFE_MIN_LEN (8) characters, at least one digit, at least one ASCII
   * letter, and no character outside the allowed class. For example, "abc12345" gives a check and
   * "abcdefgh" gives X, since it has no digit.
   */
  private TextWatcher mTwSafePasswd = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

      int len = s.length();
      int minLen = PASSWD_SAFE_MIN_LEN;
      if (len == 0) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        isChecked = false;
      } else if (len < minLen) {

        isChecked = false;
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_x, 0);

      } else {

        boolean allChkFlag = true;

        // Removing non-digits leaves only the digits, so a length of zero means there is no digit.
        int num_len = s.toString().replaceAll("[\\D]", "").length();
        if (num_len < 1) {
          allChkFlag = false;
        }

        num_len = s.toString().replaceAll("[^a-zA-Z]", "").length();
        if (num_len < 1) {
          allChkFlag = false;
        }

        // Whatever is left after removing the allowed letters, digits and listed symbols is
        // disallowed. Any such leftover, such as a space or a Hangul character, fails the check.
        num_len = s.toString().replaceAll("[a-zA-Z0-9!,@,#,$,%,^,&,*,?,_,~,(,),+,-,/,=,:,;]",
            "").length();
        if (num_len > 0) {
          allChkFlag = false;
        }

        isChecked = allChkFlag;

        if (allChkFlag) {
          setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_check, 0);
        } else {
          setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_x, 0);
        }
      }

      // Uses the same pairing rule as the plain password watcher, but based on the stricter
      // validity above.
      if (mEtPasswd != null && !TextUtils.isEmpty(s.toString())) {
        String pass2 = mEtPasswd.getText().toString();
        if (TextUtils.isEmpty(pass2)) {
          mEtPasswd.setChecked(false);
        } else {
          if (isChecked && s.toString().equals(pass2)) {
            mEtPasswd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_check, 0);

            mEtPasswd.setChecked(true);
          } else {
            mEtPasswd.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_x, 0);

            mEtPasswd.setChecked(false);
          }
        }
      }

      if (editTextCallback != null) {
        try {
          editTextCallback.onChecked();
        } catch (Exception e) {

        }
      }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.toString().contains(" ")) {
        String replaceText = s.toString().replaceAll(" ", "");
        if (!s.toString().equals(replaceText)) {
          setText(replaceText);
          setSelection(replaceText.length());
        }
      }

    }
  };
  /**
   * Valid only when the text equals the paired password field's text. For example, password
   * "abc123" with confirm "abc12" shows X. Whether the password itself is valid is not checked
   * here.
   */
  private TextWatcher twPasswordConfirm = new TextWatcher() {

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (s.length() == 0) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        isChecked = false;
      } else {
        // Reads mEtPasswd without a null check, so this watcher relies on setCallbackAndPassword
        // having supplied the password field.
        if (mEtPasswd.getText().toString().equals(s.toString()) && s.toString().length() > 0) {
          //적정
          setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_check, 0);
          if (isChecked == false) {
            isChecked = true;
          }
        } else {
          //비적정
          setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.edit_x, 0);
          if (isChecked == true) {
            isChecked = false;
          }
        }
      }
      // A non-empty text that differs from the password always ends unchecked, even after the
      // branch above.
      if (mEtPasswd != null && !TextUtils.isEmpty(s)) {
        String pass2 = mEtPasswd.getText().toString();
        if (isChecked && !s.toString().equals(pass2)) {
          isChecked = false;
        }
      }
      if (editTextCallback != null) {
        try {
          editTextCallback.onChecked();
        } catch (Exception e) {

        }
      }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (s.toString().contains(" ")) {
        String replaceText = s.toString().replaceAll(" ", "");
        if (!s.toString().equals(replaceText)) {
          setText(replaceText);
          setSelection(replaceText.length());
        }
      }
    }
  };

  /**
   * The watchers update this before calling onChecked, so a callback can read the current result
   * here.
   */
  public boolean isChecked() {
    return isChecked;
  }

  /**
   * Changes only the flag. It does not change the icon or fire the callback. The paired password
   * watcher uses it to mark a confirm field.
   */
  public void setChecked(boolean chk) {
    isChecked = chk;
  }

  /**
   * onChecked carries no arguments. A receiver has to query isChecked() on the relevant fields to
   * learn the state.
   */
  public interface StoveEditTextCallback {
    void onChecked();
  }
}
