/*
 * Drop-down picker for report categories. setCategories fills a LinearLayout with one inflated
 * TextView per TagsBean, setAnchor opens the popup under the anchor on tap, and tapping a row
 * stores it, writes its name to the label and dismisses. The arrow and label are optional and are
 * read only when an event fires, so setArrowAndLabel may come before or after the other setup
 * calls. The arrow rotates to 180 on open and back to 0 in the dismiss listener, whatever closed
 * the popup.
 */
package com.pribevan.xsb_mine.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.response.TagsAndChannelsResponse;

import java.util.List;

/**
 * 爆料分类的下拉选择：点 anchor 弹出，选中后写到 label，箭头随展开翻转
 */
public class CategoryPopupWindow extends PopupWindow {
    final LinearLayout list;
    View arrow;
    TextView label;
    TagsAndChannelsResponse.TagsBean selected;

    public CategoryPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.xsb_mine_popup_category, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list = getContentView().findViewById(R.id.ll_categories);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (arrow != null) arrow.setRotation(0);
            }
        });
    }

    public void setAnchor(final View anchor) {
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no categories loaded the tap does nothing, so an empty popup never shows.
                if (list.getChildCount() == 0) return;
                showAsDropDown(anchor);
                if (arrow != null) arrow.setRotation(180);
            }
        });
    }

    public void setArrowAndLabel(View arrow, TextView label) {
        this.arrow = arrow;
        this.label = label;
    }

    public void setCategories(List<TagsAndChannelsResponse.TagsBean> categories) {
        // Old rows are dropped, but an earlier selection stays in selected until another row is
        // tapped.
        list.removeAllViews();
        for (final TagsAndChannelsResponse.TagsBean category : categories) {
            TextView item = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.xsb_mine_item_category, list, false);
            item.setText(category.name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = category;
                    if (label != null) label.setText(category.name);
                    dismiss();
                }
            });
            list.addView(item);
        }
    }

    /** 还没选时为 null */
    public TagsAndChannelsResponse.TagsBean getSelectedCategory() {
        return selected;
    }
}
