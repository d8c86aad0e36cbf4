/*
 * Feeds a RecyclerView with a news list that can be preceded by a block of comment rows, using
 * each layout resource ID as its view type. getItemViewType maps a position to a layout: the
 * comment header or comment rows come first, then getNewsBeanLayoutType is applied to the NewsBean
 * at the shifted index. getViewHolder builds the matching NewsBeanViewHolder subclass for that
 * layout, and onBindViewHolder hands it either a NewsCommentBean or a NewsBean. Listeners and the
 * forceNoShowDiFangHao flag are copied into holders when they are created, so their setters need
 * to be called before the holders are built. getItemCount, getItemViewType and onBindViewHolder
 * all use getCommentSize, which keeps the comment block and the news data offsets consistent.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.NewsListConstants;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

import java.util.List;

public class NewsBeanListAdapter extends BaseRecyclerAdapter<NewsBean, NewsBeanViewHolder> {
    /**
     * Each constant is a layout resource ID that also serves as the RecyclerView view type, so
     * getViewHolder here and getAspect and getWidth in the holder compare view types against these
     * IDs directly.
     */
    static final int singleVideo = R.layout.news_item_news_list_single_video;
    public static final int singleLive = R.layout.news_item_news_list_single_live;

    static final int noPic = R.layout.news_item_news_list_no_pic;
    static final int singlePic = R.layout.news_item_news_list_single_pic;
    static final int singleBigPic = R.layout.news_item_news_list_single_big_pic;
    static final int twoPic = R.layout.news_item_news_list_two_pic;
    static final int threePic = R.layout.news_item_news_list_three_pic;
    static final int singleTopicPic = R.layout.news_item_news_list_single_topic;
    static final int news_activity = R.layout.news_item_news_list_single_activity;
    static final int singleVideoAlbum = R.layout.news_item_news_list_single_videoalbum;
    static final int horizontalLayout = R.layout.news_item_news_list_horizontal_layout;
    static final int horizontalLayout_more_item = R.layout.news_item_news_list_horizontal_layout_more_item;
    static final int horizontalLayout_recommendLoop = R.layout.news_item_news_list_horizontal_recommend_loop;
    static final int horizontalLayout_viewpager = R.layout.news_item_news_list_horizontal_layout_viewpager_more_item;
    static final int singlePic_leftPic = R.layout.news_item_news_list_single_pic_left_pic;
    private static final int news_detail_comment_header = R.layout.news_layout_news_detail_comment_header;
    private static final int news_detail_comment_empty = R.layout.news_layout_news_detail_comment_empty;
    private static final int news_detail_comment = R.layout.news_item_news_comment;
    public static final int news_single_localNumberMore = R.layout.news_item_news_localnumber_more;
    public static final int news_single_localNumberMore_Classifications = R.layout.news_item_news_localnumber_recommended_classification;

    public static final int news_LooperVertical_layout = R.layout.news_item_news_looper_vertical_layout;

    public static final int news_video_list_layout = R.layout.news_item_news_video_list_horizontal_layout;
    public static final int news_banner_layout = R.layout.news_header_newstab;
    public static final int news_LocalNumberMore_Recommend = R.layout.news_item_recommend_localnumber;
    private final int singleType;
    /**
     * Given to every comment and comment header holder when it is created; setting it after those
     * holders exist does not reach them.
     */
    private NewsCommentHeaderViewHolder.CommentActionListener onSaySomethingClickListener;
    /**
     * When true, onBindViewHolder gives position 0 a first-row background and every other row the
     * bordered one.
     */
    private boolean isFirstNeedRadios = false;
    /**
     * Count shown by the comment header; it is read when the header holder is created and again
     * each time that header is bound.
     */
    private long commentNum;
    private List<NewsCommentBean> comments;
    /**
     * Comment rows are shown only when this is true and comments is non-empty; see getCommentSize.
     */
    private boolean hasComment;
    /**
     * Preferred click listener for the horizontal row types; when it is null they fall back to the
     * base adapter's onItemClickListener.
     */
    private OnItemClickListener itemClickListener;
    /**
     * Shared by the nested RecyclerView of every horizontalLayout holder, so child views can be
     * recycled across those rows.
     */
    RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Copied into each holder in getViewHolder, so changing it later only affects holders created
     * afterwards.
     */
    public boolean forceNoShowDiFangHao;
    OnAttentionClickListener onAttentionClickListener;

    public void setForceNoShowDiFangHao(boolean forceNoShowDiFangHao) {
        this.forceNoShowDiFangHao = forceNoShowDiFangHao;
    }

    public NewsBeanListAdapter(Context context, List<NewsBean> datas) {
        super(datas, 0);
        this.singleType = context.getResources().getInteger(R.integer.news_listType_singlePicType);
    }

    public NewsBeanListAdapter(Context context) {
        this.singleType = context.getResources().getInteger(R.integer.news_listType_singlePicType);
    }

    public NewsBeanListAdapter setFirstNeedRadios(boolean firstNeedRadios) {
        isFirstNeedRadios = firstNeedRadios;
        return this;
    }

    /**
     * Both values feed getCommentSize and so shift every news position; this method itself
     * triggers no notify call.
     */
    public NewsBeanListAdapter setComment(List<NewsCommentBean> comments, boolean hasComment) {
        this.comments = comments;
        this.hasComment = hasComment;
        return this;
    }

    public NewsBeanListAdapter setOnHorizontalLayoutClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    protected void setViewData(NewsBeanViewHolder holder, NewsBean data, int RealPosition) {

    }


    @Override
    protected NewsBeanViewHolder getViewHolder(View itemView, int viewType) {
        // An unknown view type leaves holder null, and null is returned; onBindViewHolder returns
        // early for a null holder.
        NewsBeanViewHolder holder = null;

        if (viewType == news_detail_comment) {
            holder = new NewsCommentViewHolder(itemView, viewType).setListener(onSaySomethingClickListener);
        } else if (viewType == news_detail_comment_header) {
            // The header gets commentNum at creation; onBindViewHolder refreshes it on every bind,
            // so later setCommentNum calls still show up.
            holder = new NewsCommentHeaderViewHolder(itemView, viewType, commentNum).setListener(onSaySomethingClickListener);
        } else if (viewType == news_detail_comment_empty) {
            // The empty-comment layout reuses the header holder class with a count of -1.
            holder = new NewsCommentHeaderViewHolder(itemView, viewType, -1).setListener(onSaySomethingClickListener);
        } else if (viewType == horizontalLayout) {
            // Horizontal rows prefer itemClickListener and fall back to the adapter's own
            // onItemClickListener when it is null.
            holder = new NewsHorizontalLayoutViewHolder(itemView, viewType).setOnItemClickListener(itemClickListener == null ? onItemClickListener : itemClickListener);
            ((NewsHorizontalLayoutViewHolder) holder).xrv_item_news.setRecycledViewPool(viewPool);
        } else if (viewType == horizontalLayout_more_item) {
            holder = new NewsHorizontalLayoutMoreItemViewHolder(itemView, viewType).setOnItemClickListener(itemClickListener == null ? onItemClickListener : itemClickListener);
        } else if (viewType == horizontalLayout_recommendLoop) {
            holder = new NewsHorizontalLayoutRecommendViewHolder(itemView, viewType).setOnItemClickListener(itemClickListener == null ? onItemClickListener : itemClickListener);
        } else if (viewType == horizontalLayout_viewpager) {
            holder = new NewsHorizontalViewPagerViewHolder(itemView, viewType).setOnItemClickListener(itemClickListener == null ? onItemClickListener : itemClickListener);
        } else if (viewType == noPic) {
            holder = new NewsNoPicViewHolder(itemView, viewType);
        } else if (viewType == singlePic) {
            holder = new NewsSinglePicViewHolder(itemView, viewType);
        } else if (viewType == singlePic_leftPic) {
            holder = new NewsSinglePicViewHolder(itemView, viewType);
        } else if (viewType == news_single_localNumberMore) {
            holder = new NewsLocalNumberMoreViewHolder(itemView, viewType);
        } else if (viewType == news_single_localNumberMore_Classifications) {
            holder = new NewsLocalNumberMoreClassificationsViewHolder(itemView, viewType);
        } else if (viewType == singleLive) {
            holder = new NewsSinglePicViewHolder(itemView, viewType);
        } else if (viewType == singleVideo) {
            holder = new NewsVideoSinglePicViewHolder(itemView, viewType);
        } else if (viewType == singleVideoAlbum) {
            holder = new NewsSinglePicViewHolder(itemView, viewType);
        } else if (viewType == twoPic) {
            holder = new NewsTwoPicViewHolder(itemView, viewType);
        } else if (viewType == threePic) {
            holder = new NewsThreePicViewHolder(itemView, viewType);
        } else if (viewType == singleTopicPic) {
            holder = new NewsSinglePicViewHolder(itemView, viewType);
        } else if (viewType == NewsListConstants.recommendHeaderType) {
            holder = new NewsRecommendHeaderViewHolder(itemView, viewType);
        } else if (viewType == news_activity) {
            holder = new NewsActivitySinglePicViewHolder(itemView, viewType);
        } else if (viewType == news_LooperVertical_layout) {
            holder = new NewsLooperVerticalViewHolder(itemView, viewType);
        } else if (viewType == news_video_list_layout) {
            holder = new NewsVideoHorizontalLayoutViewHolder(itemView, viewType);
        } else if (viewType == news_banner_layout) {
            holder = new NewsBannerViewHolder(itemView, viewType);
        } else if (viewType == news_LocalNumberMore_Recommend) {
            // The attention listener is captured here, so setOnAttentionClickListener has to be
            // called before these rows are created.
            holder = new NewsRecommendLocalNumberViewHolder(itemView, viewType).setOnAttentionClickListener(onAttentionClickListener);
        } else if (viewType == singleBigPic) {
            holder = new NewsSingleBigPicViewHolder(itemView, viewType);
        }
        // Every created holder gets a back-reference to this adapter and the current
        // forceNoShowDiFangHao value.
        if (holder != null) {
            holder.setAdapter(this);
            holder.setForceNoShowDiFangHao(forceNoShowDiFangHao);
        }
        return holder;
    }

    public void setOnAttentionClickListener(OnAttentionClickListener onAttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener;
    }


    /**
     * @param position Adapter的当前位置
     */
    @Override
    public int getItemViewType(int position) {
        // Comment rows occupy the first getCommentSize positions: position 0 is the header, and
        // positions 1 to n map to comments 0 to n-1.
        int commentSize = getCommentSize();
        if (position < commentSize) {
            if (position == 0) {
                return news_detail_comment_header;
            }
            if (NewsCommonUtils.isListEmpty(comments)) {
                return news_detail_comment_empty;
            }

            return news_detail_comment;
        }
        // News data starts after the comment block. For example, with 3 comments the block has 4
        // rows, so position 4 reads data index 0.
        NewsBean bean = getData().get(position - commentSize);
        return getNewsBeanLayoutType(bean);
    }

    /**
     * Maps a NewsBean's list_type to a layout ID; a null bean or any unmatched list_type falls
     * back to the no-picture layout. It is static and public, so it needs no adapter instance.
     */
    public static int getNewsBeanLayoutType(NewsBean bean) {
        if (bean != null) {
            // The recommend header type is returned unchanged as its own view type, and
            // getViewHolder matches it to the recommend header holder.
            if (bean.list_type == NewsListConstants.recommendHeaderType) {
                return bean.list_type;
            }
            if (bean.list_type == 110) {
                // For list_type 110, cycle_carousel picks the layout: the looping recommend layout
                // when it is true, the view pager layout otherwise.
                if (bean.cycle_carousel) {
                    return horizontalLayout_recommendLoop;
                } else {
                    return horizontalLayout_viewpager;
                }

            } else if (bean.list_type == 5) {
                return horizontalLayout;
            } else if (bean.list_type == 1210) {
                return news_single_localNumberMore;
            } else if (bean.list_type == 1220) {
                return news_single_localNumberMore_Classifications;
            } else if (bean.list_type == 112) {
                return news_LooperVertical_layout;
            } else if (bean.list_type == 220) {//视频列表
                return news_video_list_layout;
            } else if (bean.list_type == 113) {
                return news_banner_layout;
            } else if (bean.list_type == 1222) {
                return news_LocalNumberMore_Recommend;
            } else if (bean.list_type == 2) {
                // For list_type 2 the resource integer picks the variant: a value of 2 gives the
                // left-picture layout, and anything else gives the standard single-picture layout.
                if (XSBCoreApplication.getInstance().getResources().getInteger(R.integer.news_listType_singlePicType) == 2) {
                    return singlePic_leftPic;
                }
                return singlePic;
            } else if (bean.list_type == 3) {
                // 补足三张图
                if (bean.list_pics.size() == 1) {
                    bean.list_pics.add("");
                    bean.list_pics.add("");
                } else if (bean.list_pics.size() == 2) {
                    bean.list_pics.add("");
                }

                return threePic;
            } else if (bean.list_type == 104) {
                return singleTopicPic;
            } else if (bean.list_type == 106) {
                return news_activity;
            } else if (bean.list_type == 107) {
                return singleLive;
            } else if (bean.list_type == 108) {
                return singleVideo;
            } else if (bean.list_type == 111) {
                return singleVideoAlbum;
            } else if (bean.list_type == 4) {
                return singleBigPic;
            }
        }
        return noPic;
    }

    /**
     * 评论 + 数据
     */
    @Override
    public int getItemCount() {
        // Total rows are the news items plus the comment block; for example, 10 beans and 3
        // comments give 10 + 4 = 14.
        return super.getItemCount() + getCommentSize();
    }

    /**
     * Only updates the field; the header shows the new count on its next bind.
     */
    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }


    public NewsBeanListAdapter setOnSaySomethingClickListener(NewsCommentHeaderViewHolder.CommentActionListener onSaySomethingClickListener) {
        this.onSaySomethingClickListener = onSaySomethingClickListener;
        return this;
    }

    /**
     * Size of the comment block is the comment count plus one header row. It is 0 when hasComment
     * is false or isListEmpty reports the list empty, so no header appears without comments.
     */
    private int getCommentSize() {
        if (!hasComment)
            return 0;
        else {
            if (NewsCommonUtils.isListEmpty(comments))
                return 0;
            return comments.size() + 1;
        }
    }

    /**
     * 加了title position -1.
     */
    @Override
    public void onBindViewHolder(NewsBeanViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder == null)
            return;
        // Tags the view with its adapter position, and further down with the bound item, so code
        // holding only the view can read both back.
        holder.itemView.setTag(R.id.xsb_view_tag_item_position, position);
        int itemViewType = holder.getItemViewType();
        // Refreshes the header count on every bind, since the holder may have been created with an
        // older commentNum.
        if (itemViewType == news_detail_comment_header && holder instanceof NewsCommentHeaderViewHolder) {
            ((NewsCommentHeaderViewHolder) holder).setComment_count_general(commentNum);
        }
        NewsBean data;
        NewsCommentBean commentBean = null;
        // Comment positions bind a null NewsBean. Header position 0 also gets a null comment, and
        // each other comment position gets comments[position - 1].
        if (hasComment && position < getCommentSize()) {
            data = null;
            if (position != 0 && !NewsCommonUtils.isListEmpty(comments)) {
                commentBean = comments.get(position - 1);
            }
        } else {
            data = getData().get(position - getCommentSize());
        }
        // Only the comment row type receives the comment bean; every other type, including the
        // header, receives the NewsBean, which is null inside the comment block.
        if (itemViewType == news_detail_comment) {
            holder.itemView.setTag(R.id.xsb_view_tag_item, commentBean);
            holder.bindData(position, commentBean);
        } else {
            holder.itemView.setTag(R.id.xsb_view_tag_item, data);
            holder.bindData(position, data);
        }
        // Sets the background on every bind, not just at position 0, so a recycled first-row view
        // gets the bordered background back. Position 0 uses the local-number variant when its
        // type is the classification layout.
        if (isFirstNeedRadios) {
            holder.itemView.setBackgroundResource(position == 0 ? holder.getItemViewType() == news_single_localNumberMore_Classifications ? R.drawable.news_bg_news_list_first_localnumber_recommend : R.drawable.news_bg_news_list_first : R.drawable.bg_list_item_white_border);
        }
    }

    /**
     * Takes a data index, not an adapter position; the comment block offset used by
     * getItemViewType and onBindViewHolder is not applied here.
     */
    public NewsBean getNewsBean(int position) {
        return getData().get(position);
    }

    @Override
    public void onItemClick(View itemView) {

        super.onItemClick(itemView);
    }

    /**
     * Callback for the recommend local-number rows; getViewHolder hands the current instance to
     * each such holder it creates.
     */
    public interface OnAttentionClickListener {
        void onClick(View view);
    }
}
