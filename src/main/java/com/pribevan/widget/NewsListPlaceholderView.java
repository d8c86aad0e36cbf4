/*
 * Inflates a placeholder layout for the news list and sets its banner height to the screen width,
 * minus 15 dp on each side, times a resource fraction.
 */
package com.pribevan.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pribevan.utils.ScreenUtils2;
import com.pribevan.xsb_news.R;

public class NewsListPlaceholderView extends ConstraintLayout {

    View viewBanner;



    public NewsListPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.news_list_layout_placeholder_view,this,true);

        viewBanner = findViewById(R.id.viewBanner);

        //动态调整高度
        int realHeight =
                (int) ((ScreenUtils2.getScreenWidth(context) - ScreenUtils2.dpToPx(context, 15.0F) * 2) *
                        getResources().getFraction(R.fraction.news_list_header_fraction, 1, 1));
        // With a 1080-pixel screen at 3x density, 1080 - 90 = 990 pixels, and a fraction of 0.5
        // would give a 495-pixel banner.
        LayoutParams layoutParams = (LayoutParams) viewBanner.getLayoutParams();
        layoutParams.height = realHeight;
        viewBanner.setLayoutParams(layoutParams);
    }
}
