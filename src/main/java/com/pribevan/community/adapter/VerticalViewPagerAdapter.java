/*
 * Backs a vertical ViewPager of community videos from its own copy of the bean list. Each page is
 * inflated on demand, tagged with its position, and wired to the fragment for blocking and network
 * consent, to the presenter for likes, and to the ProgressBarUtils singleton for play, pause and
 * retry. onPlayerErrorLayout finds the page again by matching the player's VideoViewPos tag
 * against that position tag.
 */
package com.pribevan.community.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.community.ProgressBarUtils;
import com.pribevan.community.fragment.CommunityVideoViewPagerFragment;
import com.pribevan.community.presenter.CommunityVideoFragmentPresenter;
import com.pribevan.community.request.CommunityZanRequest;
import com.pribevan.utils.ViewUtils;
import com.pribevan.video.VideoPlayerView;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news_common.bean.CommunityVideoBean;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向翻页的社区视频：每页封面、标题、点赞、拉黑；页面以位置为 tag，播放器由 ProgressBarUtils 挂到当前页
 */
public class VerticalViewPagerAdapter extends PagerAdapter {
    public CommunityVideoViewPagerFragment fragment;
    /**
     * Starts empty, and setData never leaves it null; instantiateItem indexes into it directly.
     */
    public List<CommunityVideoBean> data = new ArrayList<>();
    /**
     * Must be set through setPresenter before a like tap, because the click handler calls it
     * without a null check.
     */
    CommunityVideoFragmentPresenter presenter;
    boolean singleActivity;

    public VerticalViewPagerAdapter(CommunityVideoViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    public void setPresenter(CommunityVideoFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSingleActivity(boolean singleActivity) {
        this.singleActivity = singleActivity;
    }

    public List<CommunityVideoBean> getData() {
        return data;
    }

    public void setData(List<CommunityVideoBean> data) {
        // Copies the given list, so later changes to the caller's list do not reach the pager
        // until setData is called again; null becomes an empty list.
        this.data = data == null ? new ArrayList<CommunityVideoBean>() : new ArrayList<>(data);
    }

    /**
     * 预先加载后面视频的封面
     */
    public void preLoadVideo(CommunityVideoBean bean) {
        // Loads the cover with no target view, ahead of the page that will show it.
        ImageLoader.with(fragment).load(bean.cover).preload();
    }

    /**
     * 播放失败：当前页显示提示与重试
     */
    public void onPlayerErrorLayout(VideoPlayerView videoPlayerView) {
        // The player stores its page position under VideoViewPos, and each page view stores the
        // same position as its plain tag; findViewWithTag compares with equals, so the boxed
        // integers match.
        View itemView = fragment.vvp_video.findViewWithTag(videoPlayerView.getTag(R.id.VideoViewPos));
        // If no page is found, for example because it was already destroyed, there is nothing to
        // update.
        if (itemView == null) return;
        ((TextView) itemView.findViewById(R.id.rtv_messageTitle)).setText("");
        ((TextView) itemView.findViewById(R.id.rtv_message)).setText(R.string.news_commnuityVideo_playError);
        ((TextView) itemView.findViewById(R.id.rtv_VideoContinue)).setText(R.string.news_commnuityVideo_retry);
        // Hides the play icon and fades in the extra layer.
        itemView.findViewById(R.id.img_play).animate().alpha(0).start();
        itemView.findViewById(R.id.ll_videoExtra).animate().alpha(1).start();
    }

    @Override
    public int getCount() {
        return ViewUtils.size(data);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据变化（拉黑、刷新）后各页按新数据重建
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Position stays below getCount, so this index is inside data as long as data has not
        // changed since the last notify.
        final CommunityVideoBean bean = data.get(position);
        final View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.news_item_community_video_viewpager, container, false);
        // This position tag is how onPlayerErrorLayout finds the page later.
        itemView.setTag(position);
        ImageLoader.with(fragment).load(bean.cover).into((ImageView) itemView.findViewById(R.id.img_thumb));
        ((TextView) itemView.findViewById(R.id.tv_title)).setText(bean.title);
        final ImgTextLayout luv_zan = (ImgTextLayout) itemView.findViewById(R.id.luv_zan);
        luv_zan.setLeftImg(R.drawable.news_community_zan).setChoose(bean.is_like).setText(ViewUtils.formatCount(bean.like_count, true));
        luv_zan.setTag(bean);
        luv_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the bean captured when the page was built, so it sees later
                // changes to that same bean object; a liked video has no unlike action here.
                if (!bean.is_like)
                    presenter.getCommunityAndCommentZan(luv_zan, new CommunityZanRequest(bean.id));
            }
        });
        itemView.findViewById(R.id.rtv_pullBlack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.pull_black(bean);
            }
        });
        itemView.findViewById(R.id.rtv_VideoContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before prepareAndPlay, so that call can already read it.
                fragment.isContinuePlayWidthNet = true;
                ProgressBarUtils.getInstance().prepareAndPlay(VerticalViewPagerAdapter.this, position, true);
            }
        });
        itemView.findViewById(R.id.fl_videoContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放中点按暂停（显示播放图标），暂停时点按继续
                boolean playing = itemView.findViewById(R.id.img_play).getAlpha() == 0;
                // The icon's alpha serves as the page's playing flag, so the page keeps no
                // separate state.
                ProgressBarUtils.getInstance().toggleVideoPlayback(VerticalViewPagerAdapter.this, playing, position);
            }
        });
        // The page must be added to the container here, and returning the view itself as the key
        // object matches the identity check in isViewFromObject.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }
}
