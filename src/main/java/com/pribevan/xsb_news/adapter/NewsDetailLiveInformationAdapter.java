/*
 * Binds a live-broadcast feed to a RecyclerView, choosing one of seven row layouts per entry and a
 * matching view-holder subclass. getItemViewType returns the layout resource id itself as the view
 * type, getViewHolder maps that id back to a holder class, and setViewData hands binding to the
 * holder's own setViewData. Every holder shares a base binding of name, avatar, content, time,
 * mark badge and, on row 0 only, a sort button that reads and calls the attached fragment. Video
 * and voice rows call pauseActivityVideo when playback starts, which pauses the hosting live
 * activity's player. setFragment must be called before rows bind, because initSortView uses
 * fragment without a null check.
 */
package com.pribevan.xsb_news.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.web.weblistener.NewsJavaScriptObjectInterface;
import com.pribevan.widget.NewsPlayVoiceView;
import com.pribevan.xsb_news.ItemDecoration.MyGridDividerItemDecoration;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.activity.NewsDetailLiveActivity;
import com.pribevan.xsb_news.bean.NewsDetailLiveInformationBean;
import com.pribevan.xsb_news.fragment.NewsDetailLiveInformationFragment;
import com.pribevan.xsb_news_common.NewsVideoManager;
import com.pribevan.xsb_news_common.utils.GlideAppUtils;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

public class NewsDetailLiveInformationAdapter extends BaseRecyclerAdapter<NewsDetailLiveInformationBean, NewsDetailLiveInformationAdapter.NewsDetailLiveInformationViewHolder> {
    /**
     * Layout resource ids double as view-type codes, so the seven ids must stay distinct for
     * getViewHolder to pick the right holder from the type alone.
     */
    private static final int word_layout = R.layout.news_item_detail_live_information_text;//文字
    private static final int video_layout = R.layout.news_item_detail_live_information_video;//视频
    private static final int one_img_layout = R.layout.news_item_detail_live_information_one_img;//单图片
    private static final int more_img_layout = R.layout.news_item_detail_live_information_more_img;//多图片
    private static final int voice_layout = R.layout.news_item_detail_live_information_voice;//语音
    private static final int link_layout = R.layout.news_item_detail_live_information_link;//链接
    private static final int reply_layout = R.layout.news_item_detail_live_information_reply;//回复

    /**
     * Host fragment: it supplies the current sort direction (request.asc) and the sort() action,
     * and its activity is the one paused when in-list media starts. setFragment returns this for
     * chaining.
     */
    NewsDetailLiveInformationFragment fragment;

    public NewsDetailLiveInformationAdapter setFragment(NewsDetailLiveInformationFragment fragment) {
        this.fragment = fragment;
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // A reply wins over the type field: any entry with a non-empty reply id uses the reply
        // layout, whatever its type.
        NewsDetailLiveInformationBean dataBean = getData().get(position);
        //回复
        if (null != dataBean.reply && !TextUtils.isEmpty(dataBean.reply.id)) {
            return reply_layout;
        } else if (dataBean.type == 0) {//文字
            return word_layout;
        } else if (dataBean.type == 1) {//图片
            // Image rows split on count: exactly one URL gives the single-image layout, and any
            // other count gives the grid layout (e.g. three URLs give more_img_layout).
            int count = ViewUtils.getSize(dataBean.extraUrl);
            if (count == 1) {
                return one_img_layout;
            } else {
                return more_img_layout;
            }
        } else if (dataBean.type == 2) {//视频
            return video_layout;
        } else if (dataBean.type == 3) {//语音
            return voice_layout;
        } else if (dataBean.type == 4) {//链接
            return link_layout;
        }
        // Unknown type codes fall back to the base adapter's view type, which getViewHolder sends
        // to the plain base holder in its final else branch.
        return super.getItemViewType(position);
    }

    @Override
    protected NewsDetailLiveInformationViewHolder getViewHolder(View itemView, int itemType) {
        NewsDetailLiveInformationViewHolder holder;

        // The branch keys must match the ids returned by getItemViewType. Both image layouts share
        // ImgViewHolder, which tells them apart by which child views its layout contains.
        if (itemType == reply_layout) {//回复
            holder = new ReplyViewHolder(itemView, itemType);
        } else if (itemType == word_layout) {//文字
            holder = new WordViewHolder(itemView, itemType);
        } else if (itemType == video_layout) {//视频
            holder = new VideoViewHolder(itemView, itemType);
        } else if (itemType == one_img_layout || itemType == more_img_layout) {//图片
            holder = new ImgViewHolder(itemView, itemType);
        } else if (itemType == voice_layout) {//语音
            holder = new VoiceViewHolder(itemView, itemType);
        } else if (itemType == link_layout) {//链接
            holder = new LinkViewHolder(itemView, itemType);
        } else {
            holder = new NewsDetailLiveInformationViewHolder(itemView, itemType);
        }

        return holder;
    }

    @Override
    protected void setViewData(NewsDetailLiveInformationViewHolder holder, NewsDetailLiveInformationBean dataBean, int position) {
        // Each row type fills its own views through its holder's override. The holder is also
        // passed to itself as the first argument.
        if (null != holder) {
            holder.setViewData(holder, dataBean, position);
        }
    }

    /**
     * Looks up the views that every row layout shares and binds the common author, content, time
     * and sort fields. Subclasses call super.setViewData first and then bind their media, except
     * ReplyViewHolder, which rebinds these same views itself.
     */
    public class NewsDetailLiveInformationViewHolder extends BaseRecycleViewHolder {
        /**
         * 姓名
         */
        TextView rtv_name;
        /**
         * 时间
         */
        TextView rtv_time;
        /**
         * 内容
         */
        TextView rtv_content;
        /**
         * 头像
         */
        ImageView civ_header;
        /**
         * 上榜置顶
         */
        ImageView img_shangBang;
        /**
         * 排序按钮
         */
        View ll_sort;
        /**
         * 排序
         */
        ImageView img_sort;

        /***
         * 时间线
         */
        ImageView img_timeLine;

        public NewsDetailLiveInformationViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            // setViewData and initSortView use these views without null checks, so every row
            // layout needs these ids.
            rtv_name = itemView.findViewById(R.id.rtv_name);
            rtv_time = itemView.findViewById(R.id.rtv_time);
            rtv_content = itemView.findViewById(R.id.rtv_content);
            civ_header = itemView.findViewById(R.id.civ_header);
            img_shangBang = itemView.findViewById(R.id.img_shangBang);
            ll_sort = getView(R.id.ll_sort);
            img_sort = getView(R.id.img_sort);
            img_timeLine = getView(R.id.img_timeLine);
        }

        public void setViewData(NewsDetailLiveInformationViewHolder holder, NewsDetailLiveInformationBean dataBean, int position) {
            rtv_name.setText(dataBean.nickname);
            GlideAppUtils.disPlay(itemView.getContext(), dataBean.headimage, civ_header);
            rtv_content.setText(dataBean.content);
            // Null or empty content hides the text view, so media-only entries show no blank text
            // line.
            ViewUtils.setVisibility(rtv_content, TextUtils.isEmpty(dataBean.content) ? View.GONE : View.VISIBLE);
            initSortView(position, dataBean);
        }

        /**
         * Called from every holder's bind, including ReplyViewHolder, which skips the base
         * setViewData. Row 0 gets the highlighted timeline dot and the visible sort button; every
         * other row gets the default dot and no button.
         */
        public void initSortView(int position, NewsDetailLiveInformationBean bean) {
            //第一条时间线选中
            img_timeLine.setImageResource(position == 0 ? R.drawable.newsdetailspage_live_infor_circle_selected : R.drawable.newsdetailspage_live_infor_circle_default);
            // publish_timestamp is in seconds. It is a long, so when multiplied by 1000
            // a value like 1,700,000,000 becomes 1,700,000,000,000 ms without int overflow.
            rtv_time.setText(NewsCommonUtils.displayTimeByMS(bean.publish_timestamp * 1000));
            // Only if_mark equal to 1 shows the badge; any other value hides it.
            ViewUtils.setVisibility(img_shangBang, bean.if_mark == 1 ? View.VISIBLE : View.GONE);
            ViewUtils.setVisibility(ll_sort, position == 0 ? View.VISIBLE : View.GONE);
            // The icon reflects fragment.request.asc at bind time only, so it changes after sort()
            // only when row 0 is bound again.
            img_sort.setImageResource(fragment.request.asc ? R.drawable.newsdetailspage_live_infor_ascend_btn : R.drawable.newsdetailspage_live_infor_descend_btn);
            // A new listener is set on each bind. It is attached on every row, but it can only be
            // tapped on row 0, where the button is visible.
            ll_sort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.sort();
                }
            });
        }

    }


    /**
     * 文字
     */
    public class WordViewHolder extends NewsDetailLiveInformationViewHolder {

        /**
         * Text rows need nothing beyond the base binding.
         */
        public WordViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
        }

    }

    /**
     * 图片
     */
    public class ImgViewHolder extends NewsDetailLiveInformationViewHolder {
        /***
         * 单图片
         */
        ImageView civ_pic;
        /***
         * 多图片
         */
        RecyclerView rcv_img;
        /***
         * 图片宽度
         */
        int width;

        /**
         * Gap between grid cells (9dp in pixels). It is used by the item decoration and in the
         * cell-size formula.
         */
        int space;
        /***
         * 多图时图片宽高
         */
        int imgItemSize;

        public ImgViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            civ_pic = itemView.findViewById(R.id.civ_pic);
            rcv_img = itemView.findViewById(R.id.rcv_img);
            /***屏幕宽度-左右padding
             * -7+外层linearLayout的padding
             *
             * */
            width = ScreenUtils2.getScreenWidth(itemView.getContext()) - ((int) itemView.getResources().getDimension(R.dimen.news_detail_response_padding)
                    * 2) - ScreenUtils2.dp2px(itemView.getContext(), 14) - ScreenUtils2.dp2px(itemView.getContext(), 10);
            space = ScreenUtils2.dp2px(itemView.getContext(), 9);
            LogUtils.d("-------ImgViewHolder------->" + width);
            // Three cells and two gaps fill the width. For example, a width of 900px and a space
            // of 27px give (900 − 54) / 3 = 282px per cell; integer division drops any remainder.
            imgItemSize = (width - space * 2) / 3;
            // Only the grid layout has rcv_img. The decoration is added once per holder here;
            // adding it in setViewData would stack a new decoration on every rebind.
            if (null != rcv_img) {
                rcv_img.addItemDecoration(new MyGridDividerItemDecoration(space, itemView.getResources().getColor(R.color.transparent)));
            }
        }

        @Override
        public void setViewData(NewsDetailLiveInformationViewHolder holder, NewsDetailLiveInformationBean dataBean, int position) {
            super.setViewData(holder, dataBean, position);
            // If neither view is found, the layout has no image area and only the base fields are
            // bound.
            if (null == civ_pic && null == rcv_img) {
                return;
            }
            // The single-image layout is recognised by civ_pic being present. The early return
            // keeps the grid branch from running for it.
            if (null != civ_pic) {
                //宽高比 1.78
                ViewGroup.LayoutParams layoutParams = civ_pic.getLayoutParams();
                layoutParams.width = width;
                // Height follows a 298:168 ratio. For example, a width of 596px gives 596 × 168 /
                // 298 = 336px.
                layoutParams.height = width * 168 / 298;
                civ_pic.setLayoutParams(layoutParams);
                // Index 0 is read directly because getItemViewType routes an entry here only when
                // extraUrl has exactly one URL.
                GlideAppUtils.disPlay(itemView.getContext(), dataBean.extraUrl.get(0), civ_pic);
                civ_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the picture browser with a one-picture list, made of the HEADER:
                        // prefix plus the URL. The same URL is passed as the second argument, just
                        // as the grid branch passes the tapped URL.
                        NewsJavaScriptObjectInterface.jumpToNewsPicBrowseActivity(view.getContext(),
                                NewsJavaScriptObjectInterface.toPicBrowseBundle("HEADER:" + dataBean.extraUrl.get(0), dataBean.extraUrl.get(0)));
                    }
                });
                return;
            }
            // A new inner adapter over this entry's URL list is created on every bind, so a
            // recycled row shows only the current entry's images.
            rcv_img.setAdapter(new BaseRecyclerAdapter<String, BaseRecycleViewHolder>(dataBean.extraUrl, R.layout.news_item_detail_live_information_img_item) {
                @Override
                protected void setViewData(BaseRecycleViewHolder holder, String str, int position) {
                    bindImageItem(holder, str, position);
                }

                protected void bindImageItem(BaseRecycleViewHolder holder, String url, int position) {
                    ImageView imageView = holder.getView(R.id.img_item);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Every cell is forced to the square size computed in the constructor.
                    layoutParams.width = layoutParams.height = imgItemSize;
                    imageView.setLayoutParams(layoutParams);
                    GlideAppUtils.disPlay(itemView.getContext(), url, imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getData() here is the inner adapter's list, which holds this entry's
                            // URLs.
                            int count = ViewUtils.getSize(getData());
                            if (count > 0) {
                                StringBuilder picsUrl = new StringBuilder();
                                picsUrl.append("HEADER:");
                                for (int i = 0; i < count; i++) {
                                    // URLs are joined with "@:@", with no separator after the last
                                    // one. For example, [a, b, c] gives "HEADER:a@:@b@:@c". The
                                    // tapped URL goes as the second argument.
                                    picsUrl.append(getData().get(i)).append(i == (count - 1) ? "" : "@:@");
                                }
                                NewsJavaScriptObjectInterface.jumpToNewsPicBrowseActivity(view.getContext(),
                                        NewsJavaScriptObjectInterface.toPicBrowseBundle(picsUrl.toString(), url));
                            }
                        }
                    });
                }
            });

        }
    }

    /**
     * 视频
     */
    public class VideoViewHolder extends NewsDetailLiveInformationViewHolder {
        /**
         * 封面图
         */
        ImageView civ_pic;
        /**
         * 播放管理类
         */
        private NewsVideoManager manager;
        /***
         * 视图
         */
        ViewGroup decorView;
        /***
         * 宽度
         */
        int width;

        public VideoViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            civ_pic = itemView.findViewById(R.id.civ_pic);
            manager = NewsVideoManager.getInstance();
            // Casts the item's context to Activity, so the list must be inflated with an Activity
            // context or this throws. The window's root view is handed to the player manager.
            decorView = (ViewGroup) ((Activity) itemView.getContext()).getWindow().getDecorView();
            width = ScreenUtils2.getScreenWidth(itemView.getContext()) - ((int) itemView.getResources().getDimension(R.dimen.news_detail_response_padding)
                    * 2) - ScreenUtils2.dp2px(itemView.getContext(), 14) - ScreenUtils2.dp2px(itemView.getContext(), 10);
            // The cover size is set once per holder, with the same width formula and 298:168 ratio
            // as single images, because neither depends on the entry.
            ViewGroup.LayoutParams layoutParams = civ_pic.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * 168 / 298;
            civ_pic.setLayoutParams(layoutParams);
        }


        @Override
        public void setViewData(NewsDetailLiveInformationViewHolder holder, NewsDetailLiveInformationBean dataBean, int position) {
            super.setViewData(holder, dataBean, position);
            //视频封面
            String snap = !TextUtils.isEmpty(dataBean.snap) ? dataBean.snap : dataBean.video;
            GlideAppUtils.disPlay(itemView.getContext(), snap, civ_pic);
            // The manager is bound to the cover view and its computed height, plus a play-state
            // callback.
            manager.bindVideoWithCallback(civ_pic, null, dataBean.video, null, 0,
                    decorView, -1, civ_pic.getLayoutParams().height, 0, true, new NewsVideoManager.OnPlayStateChangeListener() {
                        @Override
                        public boolean onPlayStateChange(int state, VideoPlayerView playerView) {
                            // Only STATE_PLAY pauses the activity's own video. The callback
                            // returns false for every state.
                            if (state == VideoPlayerView.STATE_PLAY) {//开始播放
                                pauseActivityVideo();
                            }
                            return false;
                        }
                    }, null);
        }
    }

    /**
     * 语音
     */
    public class VoiceViewHolder extends NewsDetailLiveInformationViewHolder {
        /**
         * 语音播放
         */
        NewsPlayVoiceView news_playVoice;

        public VoiceViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            news_playVoice = itemView.findViewById(R.id.news_playVoice);
        }

        @Override
        public void setViewData(NewsDetailLiveInformationViewHolder holder, NewsDetailLiveInformationBean dataBean, int position) {
            super.setViewData(holder, dataBean, position);
            // Only the first extraUrl entry is used as the audio path. When ViewUtils.isEmpty
            // reports the list empty, the path is null.
            String url = ViewUtils.isEmpty(dataBean.extraUrl) ? null : dataBean.extraUrl.get(0);
            news_playVoice.setBean(dataBean);
            news_playVoice.setPath(url);
            // Starting voice playback pauses the activity's video; a stop event does nothing here.
            news_playVoice.setOnPlayVoiceListener((isStartPlay, player) -> {
                if (isStartPlay) {
                    pauseActivityVideo();
                }
            });
        }

    }

    /**
     * Does nothing unless a fragment is set and its activity is a NewsDetailLiveActivity. Shared
     * by the video and voice holders.
     */
    public void pauseActivityVideo() {
        //暂停当前页面视频播放
        if (null != fragment && fragment.getActivity() instanceof NewsDetailLiveActivity) {
            ((NewsDetailLiveActivity) fragment.getActivity()).pause();
        }
    }

    /**
     * 链接
     */
    public class LinkViewHolder extends NewsDetailLiveInformationViewHolder {
        /**
         * 文字
         */
        TextView tv_linkName;
        /**
         * 链接
         */
        LinearLayout ll_link;

        public LinkViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            tv_linkName = getView(R.id.tv_linkName);
            ll_link = getView(R.id.ll_link);

        }

        @Override
        public void setViewData(NewsDetailLiveInformationViewHolder holder, NewsDetailLiveInformationBean dataBean, int position) {
            super.setViewData(holder, dataBean, position);
            tv_linkName.setText(dataBean.title);
            // Tapping the link area passes dataBean.link to JumpUtils.activityJump.
            ll_link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.activityJump(view.getContext(), dataBean.link);
                }
            });
        }

    }

    /**
     * 回复
     */
    public class ReplyViewHolder extends NewsDetailLiveInformationViewHolder {
        /**
         * 昵称
         */
        TextView tv_nickName;
        /**
         * 文字
         */
        TextView tv_CommentContent;


        public ReplyViewHolder(View itemView, int itemType) {
            super(itemView, itemType);
            tv_nickName = getView(R.id.tv_nickName);
            tv_CommentContent = getView(R.id.tv_CommentContent);
        }

        /**
         * Skips the base setViewData. The top author slots show the reply's nickname, avatar and
         * feedback, while the entry's own nickname and content go into the comment views. The
         * time, badge, timeline and sort views are still bound through initSortView.
         */
        @Override
        public void setViewData(NewsDetailLiveInformationViewHolder holder, NewsDetailLiveInformationBean dataBean, int position) {
            //主播信息
            rtv_name.setText(dataBean.reply.nickname);
            GlideAppUtils.disPlay(itemView.getContext(), dataBean.reply.headimage, civ_header);
            rtv_content.setText(dataBean.reply.feedback);
            ViewUtils.setVisibility(rtv_content, TextUtils.isEmpty(dataBean.reply.feedback) ? View.GONE : View.VISIBLE);
            //主播回复
            tv_nickName.setText(dataBean.nickname);
            tv_CommentContent.setText(dataBean.content);
            initSortView(position, dataBean);
        }

    }

}
