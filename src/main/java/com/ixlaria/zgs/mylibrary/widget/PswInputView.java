package com.ixlaria.zgs.mylibrary.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Describe: 交易密码输入框, 6 digits shown as dots. Reports a full password through
 * InputCallBack.onInputFinish and any shorter input through onCleanResult.
 */
public class PswInputView extends EditText {

    private static final int PSW_LENGTH = 6;

    private InputCallBack inputCallBack;

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PSW_LENGTH)});
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called by the TextView constructor, before any callback is set.
        if (inputCallBack == null) {
            return;
        }
        if (text.length() == PSW_LENGTH) {
            inputCallBack.onInputFinish(text.toString());
        } else {
            inputCallBack.onCleanResult();
        }
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    public interface InputCallBack {

        void onInputFinish(String result);

        void onCleanResult();
    }
}
