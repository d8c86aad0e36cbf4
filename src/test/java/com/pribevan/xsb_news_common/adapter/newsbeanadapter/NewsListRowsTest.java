/*
 * Robolectric tests that bind NewsBean rows into NewsBeanListAdapter inside a RecyclerView hosted
 * by a bare AppCompatActivity, then inspect the view holders it creates. setUp builds the activity
 * and RecyclerView before each test. bean() makes rows, show() attaches an adapter and forces a
 * full measure and layout so the holder for a position exists, and text() reads a TextView out of
 * that holder. The tests cover the holder class and view type for each list_type, comment rows
 * placed ahead of news rows, and a banner click that resolves through a registered intent filter.
 * They also cover a banner holder rebound with new data, and voice rows that start playback
 * through PlayerManager or route to a voice detail screen.
 */
package com.pribevan.xsb_news_common.adapter.newsbeanadapter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.torvavel.news.listen.PlaybackFacade;
import cn.torvavel.news.listen.PlayerManager;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news_common.R;
import com.pribevan.xsb_news_common.bean.NewsBean;
import com.pribevan.xsb_news_common.bean.NewsCommentBean;
import com.pribevan.xsb_news_common.bean.NewsLocalNumberBean;
import com.pribevan.xsb_news_common.bean.NewsMoreLocalNumberBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each list_type of a news row draws its own layout through its view holder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsListRowsTest {
    /**
     * Both fields are recreated in setUp for every test. The RecyclerView is the activity's whole
     * content view, so each test starts with a fresh list and no leftover adapter.
     */
    private AppCompatActivity activity;
    private RecyclerView recyclerView;

    /**
     * setup() drives the activity through create, start and resume, so the RecyclerView is
     * attached to a live window before any adapter is set on it.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds a row with the given list_type and title and copies the pictures into a fresh
     * resizable ArrayList. bean(0, "x") therefore gets an empty list_pics rather than null, and
     * bean(3, "t", "p1", "p2", "p3") gets three pictures.
     */
    private static NewsBean bean(int listType, String title, String... pics) {
        NewsBean bean = new NewsBean(listType, title);
        bean.list_pics = new ArrayList<>(Arrays.asList(pics));
        return bean;
    }

    /**
     * Sets the adapter again on every call, so each call rebinds from scratch. It then measures
     * with EXACTLY specs at 1080 by 30000 px and lays out. The tall viewport lets rows further
     * down be laid out too, because findViewHolderForAdapterPosition returns null for a row that
     * was never laid out.
     */
    private RecyclerView.ViewHolder show(NewsBeanListAdapter adapter, int position) {
        recyclerView.setAdapter(adapter);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 30000);
        return recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Casts the found view to TextView. An id missing from the holder's layout fails the test with
     * a NullPointerException, and a view that is not a TextView fails it with a
     * ClassCastException.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Ten rows are bound in order, one for each list_type used here. The table below gives, for
     * each index, the expected holder class and item view type; the view type asserted is the
     * layout resource id itself.
     */
    @Test
    public void eachListTypeDrawsItsLayout() {
        // Banner row, type 113: its banners come from column_news_list, and the second banner has
        // no picture at all.
        NewsBean banner = bean(113, null);
        banner.column_news_list = Arrays.asList(bean(0, "Banner one", "http://127.0.0.1/b1.png"), bean(0, "Banner two"));
        NewsBean horizontal = bean(5, "Across");
        horizontal.column_news_list = Arrays.asList(bean(0, "H1", "p"), bean(0, "H2", "p"), bean(0, "H3", "p"));
        // Marquee row, type 112: its two entries are expected to become two children of a
        // ViewFlipper.
        NewsBean marquee = bean(112, "快讯");
        marquee.column_news_list = Arrays.asList(bean(0, "First flash"), bean(0, "Second flash"));
        // Type 1210 reads channel_children, 1220 reads local_number_classifications and 1222 reads
        // recommend_list. The same county bean is reused for 1210 and 1222.
        NewsBean localNumbers = bean(1210, null);
        NewsLocalNumberBean county = new NewsLocalNumberBean();
        county.name = "County";
        localNumbers.channel_children = Arrays.asList(county);
        NewsBean classifications = bean(1220, null);
        NewsMoreLocalNumberBean kind = new NewsMoreLocalNumberBean();
        kind.name = "Towns";
        classifications.local_number_classifications = Arrays.asList(kind);
        NewsBean recommend = bean(1222, null);
        recommend.recommend_list = Arrays.asList(county);
        // Type 107 with live_status 1 is expected to use the single-picture holder with the live
        // layout and to show the live tag text checked at the end of this test.
        NewsBean live = bean(107, "Live now", "p");
        live.live_status = 1;
        List<NewsBean> rows = Arrays.asList(bean(0, "Plain title"), bean(2, "One picture", "p"),
                bean(3, "Three pictures", "p1", "p2", "p3"), banner, horizontal, marquee, localNumbers,
                classifications, recommend, live);
        // A new ArrayList is passed so the adapter gets a resizable list instead of the fixed-size
        // one from Arrays.asList.
        NewsBeanListAdapter adapter = new NewsBeanListAdapter(activity, new ArrayList<>(rows));

        Object[][] expected = {
                {NewsNoPicViewHolder.class, R.layout.news_item_news_list_no_pic},
                {NewsSinglePicViewHolder.class, R.layout.news_item_news_list_single_pic},
                {NewsThreePicViewHolder.class, R.layout.news_item_news_list_three_pic},
                {NewsBannerViewHolder.class, R.layout.news_header_newstab},
                {NewsHorizontalLayoutViewHolder.class, R.layout.news_item_news_list_horizontal_layout},
                {NewsLooperVerticalViewHolder.class, R.layout.news_item_news_looper_vertical_layout},
                {NewsLocalNumberMoreViewHolder.class, R.layout.news_item_news_localnumber_more},
                {NewsLocalNumberMoreClassificationsViewHolder.class, R.layout.news_item_news_localnumber_recommended_classification},
                {NewsRecommendLocalNumberViewHolder.class, R.layout.news_item_recommend_localnumber},
                {NewsSinglePicViewHolder.class, R.layout.news_item_news_list_single_live},
        };
        // The message "row i" names the index that failed. The adapter is set again and laid out
        // for every index.
        for (int i = 0; i < expected.length; i++) {
            RecyclerView.ViewHolder holder = show(adapter, i);
            assertEquals("row " + i, expected[i][0], holder.getClass());
            assertEquals("row " + i, expected[i][1], holder.getItemViewType());
        }
        assertEquals("Plain title", text(show(adapter, 0), R.id.tv_title));
        assertEquals("One picture", text(show(adapter, 1), R.id.tv_title));
        assertEquals("Banner one", text(show(adapter, 3), R.id.tv_bannerTitle));
        // The page indicator reads current page over total, so here it shows 1 of the two banners.
        assertEquals("1/2", text(show(adapter, 3), R.id.tv_bannerPage));
        // The horizontal row's inner RecyclerView gets one item per entry of column_news_list,
        // three here.
        assertEquals(3, ((RecyclerView) show(adapter, 4).itemView.findViewById(R.id.xrv_item_news)).getAdapter().getItemCount());
        ViewFlipper flipper = show(adapter, 5).itemView.findViewById(R.id.vf_looper);
        assertEquals(2, flipper.getChildCount());
        // The flipper is expected to start flipping on its own once it has its children.
        assertTrue(flipper.isFlipping());
        // One view is added to ll_classifications per classification. The first child carries the
        // only kind's name.
        assertEquals("Towns", ((TextView) ((LinearLayout) show(adapter, 7).itemView.findViewById(R.id.ll_classifications)).getChildAt(0)).getText());
        assertEquals("County", text(show(adapter, 8), R.id.tv_name));
        assertEquals("直播中", text(show(adapter, 9), R.id.tv_tag_video));
    }

    /**
     * One comment plus the header flag plus one news row gives 3 items. Index 0 is the header
     * showing the count from setCommentNum, index 1 is the comment and index 2 is the news row, so
     * comments come before the news.
     */
    @Test
    public void commentRowsComeFirstWithTheirHeader() {
        NewsCommentBean comment = new NewsCommentBean();
        comment.nick_name = "Reader";
        comment.content = "Good report";
        // isLastOne marks the final comment, and for that comment the rtv_more view is expected to
        // be visible.
        comment.isLastOne = true;
        // setComment returns the adapter, which allows it to be chained onto the constructor.
        NewsBeanListAdapter adapter = new NewsBeanListAdapter(activity, new ArrayList<>(Arrays.asList(bean(0, "After comments"))))
                .setComment(Arrays.asList(comment), true);
        adapter.setCommentNum(12);
        assertEquals(3, adapter.getItemCount());
        assertEquals("12", text(show(adapter, 0), R.id.tv_commentCount));
        RecyclerView.ViewHolder row = show(adapter, 1);
        assertEquals(NewsCommentViewHolder.class, row.getClass());
        assertEquals("Good report", text(row, R.id.rtv_content));
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rtv_more).getVisibility());
        assertEquals("After comments", text(show(adapter, 2), R.id.tv_title));
    }

    @Test
    public void aTapOnTheBannerPictureOpensItsUrl() {
        // Registers the detail component and a VIEW filter for the scheme, authority and path with
        // Robolectric's package manager, so the implicit intent from a banner click can resolve to
        // that component.
        ComponentName detail = new ComponentName(activity, "com.pribevan.xsb_news.activity.NewsDetailActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(detail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("pribevan");
        filter.addDataAuthority("gdzj.pribevan.com", null);
        filter.addDataPath("/news/detail", 0);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(detail, filter);
        NewsBean banner = bean(113, null);
        NewsBean first = bean(0, "Opening today", "http://127.0.0.1/b1.png");
        // Both banners share a relative url. Clicking the first picture must produce the full URI,
        // with the app scheme and host put in front of this path and query.
        first.url = "/news/detail?id=101";
        NewsBean second = bean(0, "Second", "http://127.0.0.1/b2.png");
        second.url = first.url;
        banner.column_news_list = Arrays.asList(first, second);

        RecyclerView.ViewHolder row = show(new NewsBeanListAdapter(activity, new ArrayList<>(Arrays.asList(banner))), 0);
        android.support.v4.view.ViewPager pager = row.itemView.findViewById(R.id.vp_pager);
        // The pager must have created at least one page view before a picture can be clicked.
        assertTrue(pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(R.id.img_banner).performClick();

        // getNextStartedActivity pops the earliest intent recorded as started, or gives null if
        // none was.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(detail, started.getComponent());
        assertEquals("pribevan://gdzj.pribevan.com/news/detail?id=101", started.getDataString());
    }

    @Test
    public void aBannerRowFirstBoundWithoutBannersShowsAndSwipesTheNextOnes() {
        // The holder is first created from a banner row with an empty list. It is then rebound
        // through bindData with two banners, the same path a recycled holder takes.
        NewsBean empty = bean(113, null);
        empty.column_news_list = new ArrayList<>();
        NewsBean banner = bean(113, null);
        banner.column_news_list = Arrays.asList(bean(0, "Banner one"), bean(0, "Banner two"));
        NewsBannerViewHolder row = (NewsBannerViewHolder) show(new NewsBeanListAdapter(activity, new ArrayList<>(Arrays.asList(empty))), 0);

        // the same holder is recycled for a row that has two banners
        row.bindData(0, banner);
        assertEquals("Banner one", text(row, R.id.tv_bannerTitle));
        // Moves one page forward without animation. The title is expected to follow the pager to
        // the second banner.
        row.vp_pager.setCurrentItem(row.vp_pager.getCurrentItem() + 1, false);
        assertEquals("Banner two", text(row, R.id.tv_bannerTitle));
    }

    @Test
    public void aVoiceItemShowsTheListenIconAndATapPlaysIt() {
        // The playback facade is initialised before the click so that PlayerManager has a player
        // to queue the item on.
        PlaybackFacade.init(activity);
        NewsBean voice = bean(0, "Voice");
        voice.id = "42";
        voice.audio_url = "http://127.0.0.1:1/42.mp3";
        View icon = show(new NewsBeanListAdapter(activity, new ArrayList<>(Arrays.asList(voice))), 0).itemView.findViewById(R.id.civ_playVoice);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // The item at the player's current index must be the clicked news, matched by its id.
        // release() then frees the player so later tests do not inherit it.
        PlayerManager player = PlayerManager.getInstance();
        assertEquals("42", player.getItem(player.getIndex()).getId());
        player.release();
    }

    @Test
    public void aListenedNewsOpensTheVoiceDetail() {
        NewsBean voice = new NewsBean(0, "Voice");
        voice.id = "42";
        // Navigates to the route built by getRouterUrl for a row that has only an id and a title.
        // The route is expected to resolve to the voice detail activity.
        com.pribevan.mvp.utils.Nav.with(activity).toPath(voice.getRouterUrl());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pribevan.xsb_news.activity.NewsVoiceDetailActivity", started.getComponent().getClassName());
    }
}
