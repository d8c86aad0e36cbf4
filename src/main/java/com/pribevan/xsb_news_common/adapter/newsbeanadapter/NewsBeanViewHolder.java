/*
 * Base holder for the news list rows. It caches the screen width, spacing dimensions and a
 * title-line flag from resources at construction, then uses them to size images before loading
 * them through GlideAppUtils. An image's width comes from getWidth for the holder's own view type,
 * and its height from getAspect, which prefers sizes carried by the NewsBean and falls back to a
 * per-layout fraction resource. Subclasses override the bindData overload for their row kind and
 * may override getAspectType to borrow another layout's ratio. NewsBeanListAdapter calls
 * setAdapter and setForceNoShowDiFangHao right after creating each holder.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;

public abstract class NewsBeanViewHolder extends BaseRecycleViewHolder {
    protected final float screenWidth;
    protected final float picSpace;
    protected final float itemPadding;
    protected final float news_item_Horizontal_pic_space;
    protected Resources resources;
    private boolean isNeedTitleMaxLine;//是否需要最大行数
    BaseRecyclerAdapter adapter;
    public boolean forceNoShowDiFangHao;

    public NewsBeanViewHolder(View itemView, int layoutId) {
        super(itemView, layoutId);
        Context context = itemView.getContext();
        // All sizes are captured once per holder, so getWidth uses the screen width from the
        // moment the holder was built.
        screenWidth = ScreenUtils2.getScreenWidth(context);
        picSpace = context.getResources().getDimension(R.dimen.news_item_pic_space);
        itemPadding = context.getResources().getDimension(R.dimen.new_news_img_item_space);
        // Read as a whole pixel size, while picSpace and itemPadding keep fractional pixels.
        news_item_Horizontal_pic_space = context.getResources().getDimensionPixelSize(R.dimen.news_item_Horizontal_pic_space);
        resources = context.getResources();
        isNeedTitleMaxLine = resources.getBoolean(R.bool.isNeedTitleMaxLine);//是否需要设置最大行数
    }

    void displayImg(NewsBean bean, ImageView imageView, String url) {
        displayImg(bean, imageView, url, true);
    }

    /**
     * With needAutoSize false, the image view keeps its layout's size and only the picture is
     * loaded.
     */
    void displayImg(NewsBean bean, ImageView imageView, String url, boolean needAutoSize) {
        if (imageView == null) {
            return;
        }
        if (needAutoSize) {
            setWidth(imageView, bean);
        }
        GlideAppUtils.disPlay(imageView.getContext(), url, imageView);
    }

    /**
     * Width depends on the holder's view type, and height is width times the h/w aspect. For
     * example, width 333 with aspect 0.75 gives 249.75, truncated to 249. Types that getWidth does
     * not list get width 0 and therefore height 0.
     */
    protected void setWidth(View imageView, NewsBean bean) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = getWidth(getItemViewType());
        layoutParams.height = (int) (layoutParams.width * getAspect(bean));
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Resizes the container rather than the image view itself, then loads the picture into the
     * image view.
     */
    void displayImg(NewsBean bean, ViewGroup container, ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        setWidth(container, bean);
        GlideAppUtils.disPlay(imageView.getContext(), url, imageView);
    }

    /**
     * 获取高宽比 h/w
     * 1.自定义图片尺寸、头图尺寸（专题）、图片尺寸
     * 2.按布局类型取配置文件的比例
     * 3.默认为1
     */
    protected float getAspect(NewsBean data) {
        // -1f marks a size pair that gives no ratio, so each source is tried in order until one
        // gives a real ratio.
        float proportion = NewsBean.getHeightWidthProportion(data.customImgWidth, data.customImgHeight);
        if (proportion != -1f) {
            return proportion;
        }
        float header_img_aspect = NewsBean.getHeightWidthProportion(data.header_img_width, data.header_img_height);
        // Header image sizes count only for list_type 104, which the adapter maps to the topic
        // layout.
        if (data.list_type == 104 && header_img_aspect != -1f) {
            return header_img_aspect;
        }
        float aspect = NewsBean.getHeightWidthProportion(data.img_width, data.img_height);
        if (aspect != -1f) {
            return aspect;
        }
        // getAspectType lets a subclass reuse another layout's ratio before the fraction lookup.
        int viewType = getItemViewType();
        int typeToAspectType = getAspectType(viewType);
        int fractionId = 0;
        if (typeToAspectType == NewsBeanListAdapter.news_activity) {
            fractionId = R.fraction.news_list_one_Activity_ratio;
        } else if (typeToAspectType == NewsBeanListAdapter.singleVideo || typeToAspectType == NewsBeanListAdapter.singleLive) {
            fractionId = R.fraction.news_list_one_big_pic_ratio;
        } else if (typeToAspectType == NewsBeanListAdapter.singleTopicPic) {
            fractionId = R.fraction.news_list_one_Topic_ratio;
        } else if (typeToAspectType == NewsBeanListAdapter.singlePic || typeToAspectType == NewsBeanListAdapter.singlePic_leftPic) {
            fractionId = R.fraction.news_list_one_pic_ratio;
        } else if (typeToAspectType == NewsBeanListAdapter.twoPic) {
            fractionId = R.fraction.news_list_two_pic_ratio;
        } else if (typeToAspectType == NewsBeanListAdapter.threePic) {
            fractionId = R.fraction.news_list_three_pic_ratio;
        } else if (typeToAspectType == NewsBeanListAdapter.horizontalLayout) {
            fractionId = R.fraction.news_list_horizontal_ratio;
        } else if (typeToAspectType == NewsBeanListAdapter.horizontalLayout_more_item) {
            fractionId = R.fraction.news_horizontal_more_item;
        } else if (typeToAspectType == NewsBeanListAdapter.singleVideoAlbum) {
            fractionId = R.fraction.news_list_one_VideoAlbum_ratio;
        } else if (typeToAspectType == NewsBeanListAdapter.news_video_list_layout) {
            fractionId = R.fraction.news_video_list_ratio;
        } else if (typeToAspectType == NewsBeanListAdapter.news_banner_layout) {
            fractionId = R.fraction.news_banner_item_ratio;
        } else if (typeToAspectType == NewsBeanListAdapter.singleBigPic) {
            fractionId = R.fraction.news_single_pic_big_ratio;
        }
        if (fractionId != 0)
            return resources.getFraction(fractionId, 1, 1);
        else {
            return 1.0f;
        }
    }

    /**
     * 按布局类型计算图片宽度
     *
     * @param viewType listType的布局
     * @return 图片宽度
     */
    protected int getWidth(int viewType) {
        // Widths subtract both side paddings and the gaps between pictures, then split what is
        // left among the pictures in a row. For example, screen 1080, picSpace 10 and itemPadding
        // 30 give (1080 - 20 - 60) / 3 = 333 for threePic. The float is truncated before the
        // integer division.
        if (viewType == NewsBeanListAdapter.threePic) {
            return (int) (screenWidth - picSpace * 2 - 2 * itemPadding) / 3;
        } else if (viewType == NewsBeanListAdapter.twoPic) {
            return (int) (screenWidth - picSpace - 2 * itemPadding) / 2;
        } else if (viewType == NewsBeanListAdapter.singlePic || viewType == NewsBeanListAdapter.singlePic_leftPic) {
            // The single-picture layouts use the same one-third width as threePic.
            return (int) (screenWidth - picSpace * 2 - 2 * itemPadding) / 3;
        } else if (viewType == NewsBeanListAdapter.news_activity || viewType == NewsBeanListAdapter.singleLive || viewType == NewsBeanListAdapter.singleBigPic || viewType == NewsBeanListAdapter.singleVideo || viewType == NewsBeanListAdapter.singleTopicPic || viewType == NewsBeanListAdapter.singleVideoAlbum) {
            // Full-width types take the screen width minus both side paddings; for example, 1080 -
            // 60 = 1020.
            return (int) (screenWidth - 2 * itemPadding);
        } else if (viewType == NewsBeanListAdapter.horizontalLayout) {
            return (int) (screenWidth - news_item_Horizontal_pic_space - 2 * itemPadding) / 2;
        } else if (viewType == NewsBeanListAdapter.horizontalLayout_more_item) {
            // Five slots share the row with three gaps between them.
            return (int) (screenWidth - news_item_Horizontal_pic_space * 3 - 2 * itemPadding) / 5;
        }
        return 0;
    }

    /**
     * 最多显示的行数。
     *
     * @param viewType NewsBeanListAdapter的layout
     * @return 最多显示的行数。
     */
    int getMaxLine(int viewType) {//是否需要限制标题的最大行数
        // Returns 1 only when isNeedTitleMaxLine is true and the view type is horizontalLayout;
        // every other case, including the types listed here, gets 2.
        if (!isNeedTitleMaxLine || viewType == NewsBeanListAdapter.threePic || viewType == NewsBeanListAdapter.twoPic || viewType == NewsBeanListAdapter.singlePic || viewType == NewsBeanListAdapter.singlePic_leftPic || viewType == NewsBeanListAdapter.singleVideo || viewType == NewsBeanListAdapter.singleTopicPic || viewType == NewsBeanListAdapter.news_activity) {
            return 2;
        }
        if (viewType == NewsBeanListAdapter.horizontalLayout) {
            return 1;
        }
        return 2;
    }

    /**
     * No-op defaults. A subclass overrides the overload for the item kind it shows, and
     * onBindViewHolder calls the comment overload only for comment rows.
     */
    public void bindData(int position, NewsBean data) {

    }

    public void bindData(int position, NewsCommentBean data) {

    }

    public void setForceNoShowDiFangHao(boolean forceNoShowDiFangHao) {
        this.forceNoShowDiFangHao = forceNoShowDiFangHao;
    }

    public void setAdapter(BaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 获取计算宽高比所用的布局类型，默认即为传入的布局类型
     */
    public int getAspectType(int viewType) {
        // Only getAspect calls this, so overriding it changes the height ratio but not the width.
        return viewType;
    }
}
