/*
 * Exercises four of the live page's adapters in isolation. The album adapter runs inside a
 * laid-out horizontal RecyclerView, and the banner pager adapter is checked by its count alone.
 * The material and notice adapters are checked by creating and binding holders under a bare
 * FrameLayout. Click listeners record what they receive into local lists that the assertions read
 * back. Glide is torn down after each test so its singleton starts fresh in the next one.
 */
package com.pribevan.xsb_news.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailLiveSingleListBean;
import com.pribevan.xsb_news.response.NewsDetailLiveNoticeBean;
import com.pribevan.xsb_news.response.NewsDetailLiveResponseTemplateItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The live page's lists: the video album under the player, the banner pager, the material list
 * tabs and the notice dialog rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsDetailLiveAdaptersTest {

    @After
    public void tearDown() {
        com.bumptech.glide.Glide.tearDown();
    }

    private static NewsDetailLiveResponseTemplateItem album(String tab) {
        NewsDetailLiveResponseTemplateItem item = new NewsDetailLiveResponseTemplateItem();
        item.tab = tab;
        return item;
    }

    /**
     * Fixes the view at 1080 by 600 so a RecyclerView creates and binds its children. It is called
     * again after notifyDataSetChanged because rows are only rebound on the next layout.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 600);
    }

    @Test
    public void albumClickPlaysThatVideoAndMarksItPlaying() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), LinearLayoutManager.HORIZONTAL, false));
        NewsDetailLiveAlbumAdapter adapter = new NewsDetailLiveAlbumAdapter();
        list.setAdapter(adapter);
        adapter.setData(Arrays.asList(album("Cam 1"), album("Cam 2")));
        final List<Object> clicked = new ArrayList<>();
        adapter.setOnAlbumClickListener(new NewsDetailLiveAlbumAdapter.AlbumClickListener() {
            @Override
            public void onAlbumClick(int position, NewsDetailLiveResponseTemplateItem item) {
                clicked.add(position);
                clicked.add(item);
            }
        });
        layout(list);
        // Before any click, position 0 is the row marked playing.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_Playing).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ll_Playing).getVisibility());

        // Clicking row 1 reports position 1 and the very same item object. The adapter then moves
        // the playing mark itself, and the change shows once the rows are rebound.
        list.getChildAt(1).performClick();
        assertEquals(1, clicked.get(0));
        assertSame(adapter.data.get(1), clicked.get(1));
        adapter.notifyDataSetChanged();
        layout(list);
        assertEquals("Cam 2", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ll_Playing).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_Playing).getVisibility());
    }

    @Test
    public void bannerLoopsOnlyWithMoreThanOnePicture() {
        // A null list counts 0 and one picture counts 1, but two or more pictures report 1000000
        // pages, so only then does the banner keep going in a loop.
        assertEquals(0, new NewsDetailLivePagerAdapter(null, R.layout.news_item_detail_live_viewpager_item).getCount());
        assertEquals(1, new NewsDetailLivePagerAdapter(Collections.singletonList(album("a")), R.layout.news_item_detail_live_viewpager_item).getCount());
        assertEquals(1000000, new NewsDetailLivePagerAdapter(Arrays.asList(album("a"), album("b")), R.layout.news_item_detail_live_viewpager_item).getCount());
    }

    @Test
    public void materialRowsMarkVideosAndOpenTheirItem() {
        NewsDetailLiveSingleListBean picture = new NewsDetailLiveSingleListBean();
        picture.title = "Photo";
        picture.type = 1;
        NewsDetailLiveSingleListBean video = new NewsDetailLiveSingleListBean();
        video.title = "Clip";
        // Type 3 is the kind the row marks with the video icon, while type 1 shows none.
        video.type = 3;
        NewsDetailLiveSingleListAdapter adapter = new NewsDetailLiveSingleListAdapter(R.layout.news_item_detail_live_double_list);
        adapter.setChuanTongTitlePadding(8);
        adapter.setData(Arrays.asList(picture, video));
        final List<Object> opened = new ArrayList<>();
        // The listener receives the bound bean, so opened holds the exact object that was clicked.
        adapter.setOnItemClickListener((v, value, position) -> opened.add(value));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        BaseRecycleViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        BaseRecycleViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("Photo", ((TextView) first.getView(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, first.getView(R.id.img_video).getVisibility());
        assertEquals(View.VISIBLE, second.getView(R.id.img_video).getVisibility());
        // in the two-column grid the title is padded on the outer side of each column
        assertEquals(8, first.getView(R.id.tv_title).getPaddingLeft());
        assertEquals(8, second.getView(R.id.tv_title).getPaddingRight());
        second.itemView.performClick();
        assertSame(video, opened.get(0));
    }

    @Test
    public void noticeRowsPreferTheHostsFeedbackOverAReply() {
        // The first row has only a reply, so it shows the reply, the replier and the original
        // question, with no mark icon.
        NewsDetailLiveNoticeBean reply = new NewsDetailLiveNoticeBean();
        reply.content = "my question";
        reply.reply = "an answer";
        reply.reply_nickname = "用户1";
        // The second row has both a reply and feedback. The feedback and its nickname win, and
        // if_mark 1 shows the img_shangBang icon.
        NewsDetailLiveNoticeBean feedback = new NewsDetailLiveNoticeBean();
        feedback.reply = "ignored";
        feedback.reply_nickname = "用户1";
        feedback.feedback = "host says";
        feedback.feedback_nickname = "Host";
        feedback.if_mark = 1;
        NewsCommentNoticeAdapter adapter = new NewsCommentNoticeAdapter(R.layout.news_item_news_live_detail_notice_comment);
        adapter.setData(Arrays.asList(reply, feedback));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        BaseRecycleViewHolder first = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("an answer", ((TextView) first.getView(R.id.rtv_content)).getText().toString());
        assertEquals("用户1", ((TextView) first.getView(R.id.rtv_userName)).getText().toString());
        assertEquals("my question", ((TextView) first.getView(R.id.rtv_original)).getText().toString());
        assertEquals(View.GONE, first.getView(R.id.img_shangBang).getVisibility());
        BaseRecycleViewHolder second = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("host says", ((TextView) second.getView(R.id.rtv_content)).getText().toString());
        assertEquals("Host", ((TextView) second.getView(R.id.rtv_userName)).getText().toString());
        assertEquals(View.VISIBLE, second.getView(R.id.img_shangBang).getVisibility());
    }
}
