/*
 * Phone input that reformats itself after every edit into 3-4-4 groups separated by spaces.
 * afterTextChanged strips existing spaces and rebuilds the groups, replacing the text only when it
 * differs. The formatting flag ignores the nested change that the replacement itself triggers.
 * getNoSpaceText gives callers the bare digits.
 */
package com.pribevan.xsb.loginregister.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 手机号输入框：按 3-4-4 位加空格显示，getNoSpaceText 取去掉空格的号码
 */
public class PhoneEditText extends EasyEditText {
    private boolean formatting;

    public PhoneEditText(Context context) {
        this(context, null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 characters fit 11 digits plus the two group spaces.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        if (formatting) {
            return;
        }
        // Rebuilding from bare digits puts spaces before index 3 and 7: "13800138" becomes "138
        // 0013 8".
        String digits = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        // Replacing only on a difference stops the rewrite from looping when the text is already
        // formatted.
        if (!formatted.toString().equals(s.toString())) {
            // replace fires afterTextChanged again; the flag makes that nested call return at
            // once.
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
        }
    }

    public String getNoSpaceText() {
        // Returns "" rather than null when there is no text.
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
