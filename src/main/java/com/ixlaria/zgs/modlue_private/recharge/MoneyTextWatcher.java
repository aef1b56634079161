/*
 * Keeps a money EditText in shape while the user types. It cuts decimals beyond the allowed count,
 * turns a lone "." into "0.", and removes extra digits after a leading zero. Each fix calls
 * setText, which starts text watchers again with the new text.
 */
package com.ixlaria.zgs.modlue_private.recharge;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class MoneyTextWatcher implements TextWatcher {
    /**
     * 最多保留的小数位数
     * 默认是2位
     */
    private int digits = 2;
    private EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /**
     * 设置保留小数位数
     */
    public MoneyTextWatcher setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //超出保留的小数位数则截断
        if (s.toString().contains(".")) {
            // The count of characters after the dot is compared with the limit. With digits 2,
            // "12.345" has length 6 and the dot at index 2, so 6-1-2=3 > 2, and it is cut to
            // subSequence(0, 5) = "12.34".
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + digits + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }

        //以"."的形式出现 则自动在前面加上个0
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        //判断是0开头的数字型则只能留出一个0
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // A leading 0 may only be followed by a dot. "05" is reset to "0", while "0.5" is
            // kept.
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
