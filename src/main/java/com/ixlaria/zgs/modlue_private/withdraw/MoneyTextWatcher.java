/*
 * Trims money typed into one EditText as it changes: at most digits decimals (two unless setDigits
 * changes it), a lone dot becomes "0.", and a leading zero not followed by a dot is cut back to
 * "0".
 */
package com.ixlaria.zgs.modlue_private.withdraw;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 保留两位小数
 */

class MoneyTextWatcher implements TextWatcher {
    private EditText editText;
    private int digits = 2;

    public MoneyTextWatcher(EditText editText) {
        super();
        this.editText = editText;
    }

    public MoneyTextWatcher setDigits(int d) {
        this.digits = d;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Counts the characters after the first dot. For "12.345" with two digits, 6 - 1 - 2 =
            // 3 exceeds 2, so the text is cut to "12.34" and the cursor moves to its end.
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + digits + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // For "05" the second character is not a dot, so the field is reset to "0"; "0.5" is
            // left alone.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
