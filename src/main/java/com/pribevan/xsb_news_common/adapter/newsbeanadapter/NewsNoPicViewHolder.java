/*
 * Binds the shared text part of a news list row: the title with an optional tag, a voice-play
 * button, like, read and comment counts, the publish time or local-channel name, and an optional
 * subtitle and remark. The constructor picks the top or bottom title ViewStub from the view type
 * and a boolean resource and inflates it, and only then looks up the title and subtitle views.
 * setData runs setTv_title and then setRtv_zanNum, and settles the time and comment views. It
 * decides whether the ll_zan container is shown last, from the visibility its children ended up
 * with. Subclasses can change the title line limit through getMaxLine and hide ll_zan through
 * isShowLl_zanGone.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torvavel.news.listen.PlaybackEngine;
import cn.torvavel.news.listen.PlaybackFacade;
import cn.torvavel.news.listen.PlayerListenerAdapter;
import cn.torvavel.news.listen.PlayerManager;

import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_news_common.widget.AlignCornerTextView;

public class NewsNoPicViewHolder extends NewsBeanViewHolder {


    /**
     * May be null when the inflated layout has no tv_title; setTv_title then does nothing.
     */
    protected AlignCornerTextView tv_title;
//无图样式标题里的播放音频按钮、点赞数、时间、跟帖数、地方号、阅读数

    ImageView civ_playVoice;
    public TextView rtv_zanNum, rtv_readNum;
    TextView rtv_commentNum, rtv_time, rtv_difanghao;
    /**
     * Read from a resource in the constructor; it is not used anywhere in this class.
     */
    protected boolean isShowLiveButton;//有的项目需要显示 播放直播或点播按钮，有的没有这个需求
    /**
     * Container of the counters and time; hidden when none of them is visible (see the end of
     * setData).
     */
    protected ViewGroup ll_zan;
    /**
     * Resource flag that chooses between the two tagging rules in setTv_title.
     */
    boolean news_isListTagBeforeTitle;
    public TextView rtv_smallTitle, rtv_remark;

    NewsNoPicViewHolder(View itemView, int viewType) {
        super(itemView, viewType);

        // Each view lookup may return null, which is why later code checks for null before using
        // most of these views.
        news_isListTagBeforeTitle = itemView.getResources().getBoolean(R.bool.news_isListTagBeforeTitle);//资源id对应的bool控制标签在标题前面还是后面
        //公共信息点赞、跟帖数、时间、底部标签
        civ_playVoice = (ImageView) itemView.findViewById(R.id.civ_playVoice);
        rtv_zanNum = (TextView) itemView.findViewById(R.id.rtv_zanNum);
        rtv_commentNum = (TextView) itemView.findViewById(R.id.rtv_commentNum);
        rtv_time = (TextView) itemView.findViewById(R.id.rtv_time);
        rtv_difanghao = (TextView) itemView.findViewById(R.id.rtv_difanghao);
        ll_zan = (ViewGroup) itemView.findViewById(R.id.ll_zan);
        rtv_readNum = (TextView) itemView.findViewById(R.id.rtv_readNum);
        isShowLiveButton = resources.getBoolean(R.bool.isShowLiveButton);


        // Only one of the two stubs is chosen and inflated, so the title appears either above or
        // below the row content.
        ViewStub vs_topTitle;
        // Most view types read their own boolean resource to decide top or bottom; singlePic,
        // singlePic_leftPic and any type not listed always use the top stub.
        if (viewType == NewsBeanListAdapter.singleTopicPic) {
            if (getTitleTop(R.bool.news_isTopicNewsTitleTop))
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
            else
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_bottomTitle);
        } else if (viewType == NewsBeanListAdapter.news_activity) {
            if (getTitleTop(R.bool.news_isActivityNewsTitleTop))
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
            else
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_bottomTitle);

        } else if (viewType == NewsBeanListAdapter.singleVideo) {
            if (getTitleTop(R.bool.news_isVideoNewsTitleTop))
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
            else
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_bottomTitle);

        } else if (viewType == NewsBeanListAdapter.singleLive) {
            if (getTitleTop(R.bool.news_isLiveNewsTitleTop))
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
            else
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_bottomTitle);

        } else if (viewType == NewsBeanListAdapter.singleVideoAlbum) {
            if (getTitleTop(R.bool.news_isVideoAlbumNewsTitleTop))
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
            else
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_bottomTitle);

        } else if (viewType == NewsBeanListAdapter.singlePic
                || viewType == NewsBeanListAdapter.singlePic_leftPic) {
            vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
        } else if (viewType == NewsBeanListAdapter.threePic
                || viewType == NewsBeanListAdapter.twoPic) {
            if (getTitleTop(R.bool.news_isCommNewsTitleTop))
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
            else
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_bottomTitle);

        } else if (viewType == NewsBeanListAdapter.horizontalLayout) {
            if (getTitleTop(R.bool.news_isHorizontalLayoutTitleTop))
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
            else
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_bottomTitle);

        } else if (viewType == NewsBeanListAdapter.horizontalLayout_recommendLoop) {
            if (getTitleTop(R.bool.news_isHorizontalLayoutViewpagerTitleTop))
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
            else
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_bottomTitle);

        } else if (viewType == NewsBeanListAdapter.singleBigPic) {
            if (getTitleTop(R.bool.news_isSingleBigPicTitleTop))
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
            else
                vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_bottomTitle);

        } else {
            vs_topTitle = (ViewStub) itemView.findViewById(R.id.vs_topTitle);
        }
        // The stub is null when the layout does not have one, or when it was already inflated and
        // replaced in the view tree.
        if (vs_topTitle != null) {
            vs_topTitle.inflate();
        }
        // Runs after inflation so that views from the stub's layout, such as tv_title, can be
        // found.
        initTitleView(itemView, viewType);
        rtv_smallTitle = (TextView) itemView.findViewById(R.id.rtv_smallTitle);
        rtv_remark = (TextView) itemView.findViewById(R.id.rtv_remark);

    }

    /**
     * Protected so a subclass can choose the title position some other way than reading the
     * resource.
     */
    protected boolean getTitleTop(int resId) {
        return resources.getBoolean(resId);
    }

    /**
     * The line limit set here applies until a bind changes it; when list_type is 111, setTv_title
     * sets it to 1 or 2 for each bean.
     */
    protected void initTitleView(View itemView, int viewType) {
        tv_title = (AlignCornerTextView) itemView.findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setMaxLines(getMaxLine(viewType));
        }
    }

    @Override
    public void bindData(int position, NewsBean newsBean) {
        setData(newsBean);
    }

    /**
     * setRtv_zanNum already sets the comment count; the block below then applies the same
     * local-channel and empty-count rule to it again.
     */
    public void setData(final NewsBean newsBean) {
        setTv_title(newsBean)
                .setRtv_zanNum(newsBean);

        // When a bean counts as a local-channel item and forceNoShowDiFangHao is false, its
        // counters are hidden and the local-channel name takes the place of the time.
        if (!forceNoShowDiFangHao && NewsCommonUtils.isDiFangHao(newsBean)) {
            NewsCommonUtils.setVisibility(rtv_commentNum, View.GONE);
        } else {
            NewsCommonUtils.setVisibility(rtv_commentNum, TextUtils.isEmpty(newsBean.comment_count_general) ? View.GONE : View.VISIBLE)
                    .setText(newsBean.comment_count_general);
        }

        if (!forceNoShowDiFangHao && NewsCommonUtils.isDiFangHao(newsBean)) {
            NewsCommonUtils.setVisibility(rtv_time, View.GONE);
            NewsCommonUtils.setVisibility(rtv_difanghao, View.VISIBLE)
                    .setText(newsBean.place_number_name);

        } else {

            // A published_at of 0 means no time, so the view is hidden and displayTimeByMS is not
            // called.
            if (newsBean.published_at == 0) {
                // 时间为 0 时，直接不显示
                NewsCommonUtils.setVisibility(rtv_time, View.GONE);
            } else {
                boolean showTime = rtv_time.getResources().getBoolean(R.bool.news_list_show_time);
                NewsCommonUtils.setVisibility(rtv_time, View.VISIBLE)
                        .setText(NewsCommonUtils.displayTimeByMS(newsBean.published_at));

                // The text is set first, and then the news_list_show_time resource decides whether
                // the time stays visible.
                NewsCommonUtils.setVisibility(rtv_time, showTime ? View.VISIBLE : View.GONE);
            }
        }

        // Since && binds tighter than ||, ll_zan is hidden if isShowLl_zanGone returns false or
        // all five child views are not VISIBLE. This must run after their visibility has been set
        // above.
        boolean zanInvisibility = !isShowLl_zanGone(newsBean) ||
                !isViewVisibility(rtv_difanghao) && !isViewVisibility(rtv_readNum) &&
                !isViewVisibility(rtv_commentNum) && !isViewVisibility(rtv_zanNum) && !isViewVisibility(rtv_time);
        NewsCommonUtils.setVisibility(ll_zan, zanInvisibility ? View.GONE : View.VISIBLE);

    }

    /**
     * A null view counts as not visible, so views missing from the layout do not keep ll_zan
     * shown.
     */
    private boolean isViewVisibility(View textView) {
        return textView != null && textView.getVisibility() == View.VISIBLE;
    }

    /**
     * 返回 false 时 ll_zan 始终隐藏，默认返回 true
     */
    public boolean isShowLl_zanGone(NewsBean newsBean) {
        return true;
    }

    /**
     * Each counter is hidden for local-channel items or when its text is empty; a null view is
     * skipped.
     */
    public NewsNoPicViewHolder setRtv_zanNum(NewsBean newsBean) {
        if (rtv_zanNum != null) {
            if (!forceNoShowDiFangHao && NewsCommonUtils.isDiFangHao(newsBean) || TextUtils.isEmpty(newsBean.like_count_general)) {
                NewsCommonUtils.setVisibility(rtv_zanNum, View.GONE);
            } else {
                NewsCommonUtils.setVisibility(rtv_zanNum, View.VISIBLE)
                        .setText(newsBean.like_count_general);
            }

        }

        if (rtv_readNum != null) {
            if (!forceNoShowDiFangHao && NewsCommonUtils.isDiFangHao(newsBean) || TextUtils.isEmpty(newsBean.read_count_general)) {
                NewsCommonUtils.setVisibility(rtv_readNum, View.GONE);
            } else {

                NewsCommonUtils.setVisibility(rtv_readNum, View.VISIBLE)
                        .setText(newsBean.read_count_general);
            }
        }
        if (rtv_commentNum != null) {
            if (!forceNoShowDiFangHao && NewsCommonUtils.isDiFangHao(newsBean) ||
                    TextUtils.isEmpty(newsBean.comment_count_general)) {
                NewsCommonUtils.setVisibility(rtv_commentNum, View.GONE);
            } else {
                NewsCommonUtils.setVisibility(rtv_commentNum, View.VISIBLE)
                        .setText(newsBean.comment_count_general);
            }
        }
        // Returns this so that calls can be chained, as in setData.
        return this;
    }

    /**
     * 标签是否放在标题前面
     */
    public boolean isPutTagBeforeTitle() {
        // singleTopicPic, singleVideo, singleVideoAlbum and singleBigPic never get the tag before
        // the title; every other type does.
        return getItemViewType() != NewsBeanListAdapter.singleTopicPic
                && getItemViewType() != NewsBeanListAdapter.singleVideo
                && getItemViewType() != NewsBeanListAdapter.singleVideoAlbum
                && getItemViewType() != NewsBeanListAdapter.singleBigPic;
    }

    /**
     * 当前播放的是不是传进来的id
     */
    public static boolean isPlayCurrent(String id) {
        // True only when the player is playing, has an item at its current index, and that item's
        // id equals the given id; a null id only matches an item whose id is also null.
        return PlayerManager.getInstance().isPlaying()
                && PlayerManager.getInstance().getItem(PlayerManager.getInstance().getIndex()) != null
                && TextUtils.equals(PlayerManager.getInstance().getItem(PlayerManager.getInstance().getIndex()).getId(), id);
    }

    public NewsNoPicViewHolder setTv_title(final NewsBean newsBean) {
        // Returning early when there is no title view also skips the voice button and the subtitle
        // and remark setup below.
        if (tv_title == null)
            return this;
        if (civ_playVoice != null) {
            if (TextUtils.isEmpty(newsBean.audio_url)) {
                NewsCommonUtils.setVisibility(civ_playVoice, View.GONE);
            } else {
                NewsCommonUtils.setVisibility(civ_playVoice, View.VISIBLE);
                // Red marks the bean that is playing now; every other bean gets grey.
                civ_playVoice.setImageResource(isPlayCurrent(newsBean.id) ? R.drawable.article_list_voice_play_red : R.drawable.article_list_voice_play_grey);

                // Keeps the icon up to date as playback starts, stops or is released, without
                // waiting for the row to be bound again.
                final PlaybackEngine.OnEngineEventListener listener = new PlayerListenerAdapter() {
                    @Override
                    public void onPlayingChanged(boolean isPlay) {
                        civ_playVoice.setImageResource(isPlay && isPlayCurrent(newsBean.id) ? R.drawable.article_list_voice_play_red : R.drawable.article_list_voice_play_grey);
                    }

                    @Override
                    public void onReleased() {
                        civ_playVoice.setImageResource(R.drawable.article_list_voice_play_grey);
                    }
                };
                PlayerManager.getInstance().addListener(listener);
                // The listener is removed from PlayerManager when the button leaves the window, so
                // it stops getting events after that.
                civ_playVoice.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        PlayerManager.getInstance().removeListener(listener);
                    }
                });
                civ_playVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback starts from the bean itself, with the click time passed along.
                        PlaybackFacade.playBean(newsBean, System.currentTimeMillis());
                    }
                });
            }
        }
        if (TextUtils.isEmpty(newsBean.list_title)) {
            NewsCommonUtils.setVisibility(tv_title, View.GONE);
        } else {
            //资源id决定了是不是要把标签放到标题前面
            if (news_isListTagBeforeTitle) {
                // With the flag set, the tag goes before the title for the view types that
                // isPutTagBeforeTitle allows; otherwise setText gets a null tag.
                NewsCommonUtils.setVisibility(tv_title, View.VISIBLE)
                        .setText(newsBean.list_title, isPutTagBeforeTitle() ? newsBean.list_tag : null);
            } else {
                // With the flag cleared, only the noPic view type shows its tag.
                NewsCommonUtils.setVisibility(tv_title, View.VISIBLE)
                        .setText(newsBean.list_title, getItemViewType() == NewsBeanListAdapter.noPic ? newsBean.list_tag : null);
            }
            // A mark_read value of 1 selects the read color; any other value uses the normal title
            // color.
            tv_title.setTextColor(newsBean.mark_read == 1 ? tv_title.getContext().getResources().getColor(R.color.news_listTitleTextColor_hasRead) : tv_title.getContext().getResources().getColor(R.color.news_listTitleTextColor));

        }


        // For list_type 111, the title's line limit depends on whether there is a subtitle: 2
        // lines without one, 1 line with one.
        if (newsBean.list_type == 111) {
            boolean isYingSha = TextUtils.isEmpty(newsBean.subtitle);
            tv_title.setMaxLines(isYingSha ? 2 : 1);
            if (rtv_smallTitle != null) {
                if (isYingSha) {
                    NewsCommonUtils.setVisibility(rtv_smallTitle, View.GONE);
                } else {
                    NewsCommonUtils.setVisibility(rtv_smallTitle, View.VISIBLE)
                            .setText(newsBean.subtitle);
                }
            }
            // The remark is shown only for list_type 111 rows with a non-empty remark; in other
            // rows these views are left as they were.
            boolean isReMark = TextUtils.isEmpty(newsBean.remark);
            if (rtv_remark != null) {
                if (isReMark) {
                    NewsCommonUtils.setVisibility(rtv_remark, View.GONE);
                } else {
                    NewsCommonUtils.setVisibility(rtv_remark, View.VISIBLE)
                            .setText(newsBean.remark);
                }
            }
        }

        return this;
    }
}
