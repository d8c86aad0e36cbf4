/*
 * Inflates a placeholder news item and sets its image width to one third of the screen width left
 * after two picture spacings and two item spacings. The image height comes from a resource ratio.
 * When the single-picture list type is 1, the image is pinned to the parent's right and the title
 * stretches from the parent's left to the image.
 */
package com.pribevan.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pribevan.utils.ScreenUtils2;
import com.pribevan.xsb_news.R;

public class NewsListPlaceholderViewItem extends ConstraintLayout {


    View view_topTitle,view_img;
    public NewsListPlaceholderViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.news_list_layout_placeholder_view_item,this,true);

        view_topTitle = findViewById(R.id.view_topTitle);
        view_img = findViewById(R.id.view_img);

        //动态调整宽度的长宽比
        int realImgWidth = (ScreenUtils2.getScreenWidth(context)
                - (int) context.getResources().getDimension(R.dimen.news_item_pic_space) * 2
                - (int) context.getResources().getDimension(R.dimen.new_news_img_item_space) * 2


        ) / 3;
        // Each dimension is truncated to whole pixels before doubling; 1080 - 2*30 - 2*15 = 990
        // gives a 330-pixel image, with integer division dropping any remainder.
        LayoutParams imgLayoutParams = (LayoutParams) view_img.getLayoutParams();
        imgLayoutParams.width = realImgWidth;
        imgLayoutParams.height = (int) (realImgWidth * getResources().getFraction(R.fraction.news_list_one_pic_ratio, 1, 1));
        //占位，单图的时候，向右靠齐，与左边空开
       int singlePicType= context.getResources().getInteger(R.integer.news_listType_singlePicType);
        if (singlePicType == 1) {
            imgLayoutParams.rightToRight = LayoutParams.PARENT_ID;
            imgLayoutParams.leftToLeft = LayoutParams.UNSET;
        }
        view_img.setLayoutParams(imgLayoutParams);

        LayoutParams topTitleLayoutParams = (LayoutParams) view_topTitle.getLayoutParams();
        if (singlePicType == 1) {
            // Clearing the title's own right-to-right and left-to-right constraints stops them
            // from competing with the new anchors to the image and the parent.
            topTitleLayoutParams.rightToRight = LayoutParams.UNSET;
            topTitleLayoutParams.rightToLeft = view_img.getId();
            topTitleLayoutParams.leftToLeft = LayoutParams.PARENT_ID;
            topTitleLayoutParams.leftToRight = LayoutParams.UNSET;
            topTitleLayoutParams.leftMargin = 0;
            // Leaves 15 dp between the title and the image.
            topTitleLayoutParams.rightMargin = ScreenUtils2.dpToPx(context, 15.0F);
        }
        view_topTitle.setLayoutParams(topTitleLayoutParams);
    }
}
