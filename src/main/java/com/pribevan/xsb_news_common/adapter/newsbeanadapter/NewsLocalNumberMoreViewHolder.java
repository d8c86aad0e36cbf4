/*
 * Renders one list row of up to four local-channel entries in fixed slots, plus a "more" control
 * that opens the full list. The constructor looks up the four slots and the "more" view and gives
 * them all one shared click listener, then sizes the three spacer views from the screen width.
 * bindData hides every slot, fills one slot per child through disPlayItem, and stores the beans
 * and channel name in view tags. On a click, the listener reads those tags back to build the
 * Bundle for JumpUtils and to log a StatisticsUtils event, so a row must be bound before its
 * clicks can work.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsLocalNumberBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_statistics.EventBuilder;
import com.pribevan.xsb_statistics.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsLocalNumberMoreViewHolder extends NewsBeanViewHolder {
    /**
     * Receives the full children list and the channel name as tags in bindData.
     */
    private LinearLayout ll_more ;
    /**
     * Four fixed slots; each must hold an ImageView at child 0 and a TextView at child 1, as
     * disPlayItem expects.
     */
    private LinearLayout item1,item2,item3,item4;

    NewsLocalNumberMoreViewHolder(View view, int viewType) {
        super(view, viewType);
        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        // One listener serves all five views and tells the "more" view apart from the slots by
        // view id.
        View.OnClickListener tempClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_more) {
                    String channel = (String) v.getTag(R.id.channel);
                    // The cast needs the list stored by bindData to be an ArrayList, or a
                    // ClassCastException is thrown here.
                    ArrayList<NewsLocalNumberBean> childrens = (ArrayList<NewsLocalNumberBean>) v.getTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("NewsLocalNumberChannelActivityKey",channel);
                    bundle.putParcelableArrayList("NewsLocalNumberDetailActivityKey",childrens);
                   JumpUtils.activityJump(v.getContext(),R.string.NewsLocalNumberListActivity,bundle);
                   //more_click
                    StatisticsUtils.onEvent(EventBuilder.create("点击查看更多","130003",null,"地方号首页").withParam("clickTabName","查看更多"));
                }else {
                    // Set by disPlayItem; slots that were not filled stay GONE and so cannot be
                    // clicked.
                    NewsLocalNumberBean localNumberBean = (NewsLocalNumberBean) v.getTag(R.id.NewsLocalNumberDetailActivity_ID);
                    jumpLocalDetail(localNumberBean,v.getContext());
                    // 埋点：点击地方号名称，跳转到地方频道页
                    StatisticsUtils.onEvent(EventBuilder.create("点击地方号名称", "130002", null, "地方号首页")
                            .withObject(null, "se_objectID", localNumberBean.related_channel_id)
                            .withObject(null, "se_objectShortName", localNumberBean.name)
                            .withParam("clickTabName", "点击地方号"));
                }
            }
        };
        ll_more.setOnClickListener(tempClickListener);

        item1 = (LinearLayout) view.findViewById(R.id.item1);
        item2 = (LinearLayout) view.findViewById(R.id.item2);
        item3 = (LinearLayout) view.findViewById(R.id.item3);
        item4 = (LinearLayout) view.findViewById(R.id.item4);
        item1.setOnClickListener(tempClickListener);
        item2.setOnClickListener(tempClickListener);
        item3.setOnClickListener(tempClickListener);
        item4.setOnClickListener(tempClickListener);

        // Each spacer gets the same width, so all four slots end up evenly spaced across the row.
        setSpaceWidth(view, R.id.view1);
        setSpaceWidth(view, R.id.view2);
        setSpaceWidth(view, R.id.view3);
    }

    /**
     * The target comes from the bean's own local_url, and the bean itself travels in the Bundle.
     */
    public static void jumpLocalDetail(NewsLocalNumberBean localNumberBean, Context context) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("NewsLocalNumberDetailActivityKey",localNumberBean);
        JumpUtils.activityJump(context,localNumberBean.local_url,bundle);
    }

    private void setSpaceWidth(View itemView, int viewId) {
        //屏幕宽度减去两侧间距和4个条目文字宽度后，平分为3个间隔
        ViewGroup.LayoutParams layoutParams;
        int itemWidth;
        View viewItem = itemView.findViewById(viewId);
        // For example, a 1080 px screen with 30 px side spacing and 180 px text width gives (1080
        // - 60 - 720) / 3 = 100 px per spacer; integer division drops any remainder.
        itemWidth = (ScreenUtils2.getScreenWidth(viewItem.getContext()) - (int) resources.getDimension(R.dimen.news_item_news_localnumber_moreSpace)
                * 2 - (int) resources.getDimension(R.dimen.news_item_news_localnumber_more_textWidth) * 4) / 3;
        layoutParams = viewItem.getLayoutParams();
        layoutParams.width = itemWidth;
        viewItem.setLayoutParams(layoutParams);
    }

    @Override
    public void bindData(int position, NewsBean newsBean) {

        // Every slot is hidden first so that a recycled row does not keep entries from an earlier,
        // longer list.
        NewsCommonUtils.setVisibility(item1, View.GONE);
        NewsCommonUtils.setVisibility(item2, View.GONE);
        NewsCommonUtils.setVisibility(item3, View.GONE);
        NewsCommonUtils.setVisibility(item4, View.GONE);

        List<NewsLocalNumberBean> children = newsBean.channel_children;
        // A null list gives 0 and shows nothing; more than four children is capped at 4, so a list
        // of 6 fills all four slots.
        int chidrenCount = children == null ? 0 : (children.size() <= 4 ? children.size() : 4);
        // The cases fall through on purpose: a count of 3 fills item3, then item2, then item1.
        switch (chidrenCount) {
            case 4:
                disPlayItem(children.get(3), item4, 1);
            case 3:
                //third
                disPlayItem(children.get(2), item3, 1);
            case 2:
                disPlayItem(children.get(1), item2, 1);
            case 1:
                disPlayItem(children.get(0), item1, 1);
            default:
                break;
        }
        // The whole list is stored, not just the four shown, so the "more" screen gets every
        // child.
        ll_more.setTag(newsBean.channel_children);
        ll_more.setTag(R.id.channel,newsBean.channel_name);
    }

    /**
     * The maxline argument is passed to setMinLines, so it sets the minimum number of lines the
     * name takes up.
     */
    public static void disPlayItem(NewsLocalNumberBean bean, ViewGroup innerViewGroup, int maxline) {
        ImageView img = (ImageView) innerViewGroup.getChildAt(0);
        TextView textView = (TextView) innerViewGroup.getChildAt(1);

        GlideAppUtils.disPlay(img.getContext(), bean.url, img, R.mipmap.news_item_news_localnumber_img_default);
        textView.setText(bean.name);
        textView.setMinLines(maxline);

        // Showing the slot and tagging it with its bean is what makes it clickable in the
        // constructor's listener.
        NewsCommonUtils.setVisibility(innerViewGroup, View.VISIBLE);
        innerViewGroup.setTag(R.id.NewsLocalNumberDetailActivity_ID,bean);
    }
}
