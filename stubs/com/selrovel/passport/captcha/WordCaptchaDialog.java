// Stand-in for the sign-in (passport) SDK's word-click captcha: the words named in the prompt are to
// be clicked in that order; a wrong click fails and deals new words, the right order gives a token.
package com.selrovel.passport.captcha;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrovel.passport.PassportAccess;
import com.selrovel.passport.captcha.listener.OnMotionResultSuccessListener;
import com.selrovel.passport.captcha.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordCaptchaDialog extends Dialog {
    private static final String WORDS = "天地人和春夏秋冬山水风云";
    private final LinearLayout wordRow;
    private final TextView prompt;
    private final TextView tip;
    private final List<String> order = new ArrayList<>();
    private int clicked;
    private final OnMotionResultSuccessListener listener;

    public WordCaptchaDialog(Context context, OnMotionResultSuccessListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = DisplayUtil.dip2px(context, 16);
        root.setPadding(pad, pad, pad, pad);
        prompt = new TextView(context);
        prompt.setTextColor(Color.BLACK);
        root.addView(prompt);
        wordRow = new LinearLayout(context);
        root.addView(wordRow);
        tip = new TextView(context);
        tip.setTextColor(Color.parseColor("#ED6C6C"));
        root.addView(tip);
        setContentView(root);
        deal();
    }

    private void deal() {
        List<String> words = new ArrayList<>();
        for (char c : WORDS.toCharArray()) {
            words.add(String.valueOf(c));
        }
        Collections.shuffle(words);
        words = words.subList(0, 6);
        order.clear();
        order.addAll(words.subList(0, 3));
        Collections.shuffle(words);
        clicked = 0;
        prompt.setText("请依次点击：" + order.get(0) + " " + order.get(1) + " " + order.get(2));
        wordRow.removeAllViews();
        for (final String word : words) {
            Button button = new Button(getContext());
            button.setText(word);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWord(word);
                }
            });
            wordRow.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void onWord(String word) {
        if (!word.equals(order.get(clicked))) {
            tip.setText("验证失败，请重试");
            deal();
            return;
        }
        clicked++;
        if (clicked == order.size()) {
            dismiss();
            listener.onResultSuccess(PassportAccess.issueMotionToken());
        }
    }

    /** The words to click, in order. */
    public List<String> getOrder() {
        return order;
    }

    public LinearLayout getWordRow() {
        return wordRow;
    }
}
