/*
 * Prefixes a title with a small tag label built from spans. The tag, padded with a space on each
 * side, gets white text, a TAG_COLOR background and 75% size. A plain space then separates it from
 * the title.
 */
package com.pribevan.xsb_news_common.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

/**
 * Title text with an optional corner tag (such as 置顶 or 热点) set before it, drawn as a small
 * coloured label in the first line.
 */
public class AlignCornerTextView extends AppCompatTextView {
    private static final int TAG_COLOR = Color.parseColor("#d81e06");

    public AlignCornerTextView(Context context) {
        super(context);
    }

    public AlignCornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text, String tag) {
        // A null or empty tag shows the text alone, with no spans.
        if (TextUtils.isEmpty(tag)) {
            setText(text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The spaces give the coloured background room at both ends; e.g. a two-character tag
        // makes a span of length 4.
        builder.append(' ').append(tag).append(' ');
        int end = builder.length();
        // The spans cover 0 to end and are exclusive at both edges, so text appended later does
        // not take on their style.
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new BackgroundColorSpan(TAG_COLOR), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.75f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This space is appended after the spans, so the separator stays plain.
        builder.append(' ');
        // A null title still yields the tag label alone.
        if (text != null)
            builder.append(text);
        setText(builder);
    }
}
