/*
 * Exercises the search screen's adapters on their own inside a bare Activity. show() hosts each
 * adapter in a RecyclerView of fixed 1080 by 1920 size and measures and lays it out by hand, so
 * rows are bound without running the looper. The tests check the hot words and history adapter's
 * positions, view types, flow layout and the values its listener receives, the services adapter's
 * title row and taps, highlighted suggestions, condition rows with their divider, and that the
 * search path opens the new search screen.
 */
package com.pribevan.xsb_news.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pribevan.mvp.utils.Nav;
import com.pribevan.view.xrecyclerview.FlowLayoutManager;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.adapter.NewsSearchConditionAdapter;
import com.pribevan.xsb_news.adapter.NewsSearchResultServiceAdapter;
import com.pribevan.xsb_news.adapter.hotSearch.NewsHotSearchAdapter;
import com.pribevan.xsb_news.adapter.hotSearch.NewsHotSearchViewHolder;
import com.pribevan.xsb_news.adapter.hotSearch.NewsSearchKeyWordAdapter;
import com.pribevan.xsb_news.bean.NewsHotSearchBean;
import com.pribevan.xsb_news.bean.NewsSearchServiceItemBean;
import com.pribevan.xsb_news.bean.SearchConditionBean;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen's lists as the first commit's adapters fill them: hot words and history with their
 * taps and the clear button, the services row, keyword suggestions and filter conditions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class NewsSearchListsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Each call replaces the activity's content, so an earlier list is detached; the explicit
     * measure and layout bind the visible rows at once.
     */
    private RecyclerView show(RecyclerView.Adapter adapter, RecyclerView.LayoutManager manager) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(1080, 1920));
        activity.setContentView(root, new ViewGroup.LayoutParams(1080, 1920));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * No layout is forced here; a position that is not bound throws NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<NewsHotSearchBean> beans(String... contents) {
        List<NewsHotSearchBean> list = new ArrayList<>();
        for (String c : contents) list.add(new NewsHotSearchBean(c));
        return list;
    }

    @Test
    public void hotWordsAndHistoryFlowInRowsAndReportTheirTaps() {
        final List<String> taps = new ArrayList<>();
        NewsHotSearchAdapter adapter = new NewsHotSearchAdapter().setListener(new NewsHotSearchViewHolder.ClearHistoryListener() {
            @Override
            public void onClearHistory(boolean isClearAll, NewsHotSearchBean content, View view, int viewType) {
                // Each tap is recorded as clear-all flag, content and view type; a missing content
                // prints as null.
                taps.add(isClearAll + " " + (content == null ? null : content.content) + " " + viewType);
            }
        });
        adapter.setHot(beans("地铁", "天气"));
        adapter.setHistory(beans("高考"));
        RecyclerView list = show(adapter, new FlowLayoutManager());

        // hot header, two hot words, history header, one history entry
        assertEquals(5, adapter.getItemCount());
        TextView hot = row(list, 2).findViewById(R.id.tv_tab);
        assertEquals("天气", hot.getText().toString());
        // the two words share a line, the history header starts a new one under them
        assertEquals(row(list, 1).getTop(), row(list, 2).getTop());
        assertTrue(row(list, 3).getTop() > row(list, 2).getTop());
        assertTrue(row(list, 4).getTop() > row(list, 3).getTop());

        hot.performClick();
        ((TextView) row(list, 4).findViewById(R.id.tv_tab)).performClick();
        row(list, 3).findViewById(R.id.img_clear_History).performClick();
        // a hot word comes with 1000 (the screen saves it to history), a history entry with 100
        assertEquals(Arrays.asList("false 天气 1000", "false 高考 100", "true null 0"), taps);

        // without history only the hot part shows; without hot words the history header leads
        adapter.setHistory(null);
        // With history null only the hot header and the two hot words remain.
        assertEquals(3, adapter.getItemCount());
        adapter.setHot(null);
        adapter.setHistory(beans("高考"));
        // With no hot words the history header is at position 0 and its entry at position 1.
        assertEquals(NewsHotSearchAdapter.HISTORY_SEARCH_HEADER_TYPE, adapter.getItemViewType(0));
        assertEquals(NewsHotSearchAdapter.HISTORY_SEARCH_TYPE, adapter.getItemViewType(1));
    }

    @Test
    public void serviceRowOpensItsServiceUrl() {
        NewsSearchResultServiceAdapter adapter = new NewsSearchResultServiceAdapter();
        NewsSearchServiceItemBean title = new NewsSearchServiceItemBean();
        title.name = "服务";
        NewsSearchServiceItemBean service = new NewsSearchServiceItemBean();
        service.name = "地铁查询";
        service.service_url = "/service";
        NewsSearchServiceItemBean noUrl = new NewsSearchServiceItemBean();
        noUrl.name = "待上线";
        // The first item is the title row; the last has no service_url.
        adapter.setData(new ArrayList<>(Arrays.asList(title, service, noUrl)));
        RecyclerView list = show(adapter, new LinearLayoutManager(activity));

        assertEquals("服务", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("地铁查询", ((TextView) row(list, 1).findViewById(R.id.tv_title)).getText().toString());
        row(list, 2).performClick();
        // Tapping the item without a URL starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(list, 1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("/service", started.getData().getPath());
    }

    @Test
    public void suggestionsMarkTheTypedCharactersAndConditionsListTheirNames() {
        NewsSearchKeyWordAdapter keyWords = new NewsSearchKeyWordAdapter(R.layout.news_item_search_keyword);
        // The typed text is given as characters, and the characters found in a suggestion are
        // colored.
        keyWords.keyWord = "地铁".toCharArray();
        keyWords.setData(new ArrayList<>(Arrays.asList("地铁票价", "公交")));
        RecyclerView list = show(keyWords, new LinearLayoutManager(activity));
        Spanned text = (Spanned) ((TextView) row(list, 0).findViewById(R.id.rtv_text)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // 地铁票价 holds both typed characters and gets two color spans; 公交 holds neither and gets
        // none.
        assertEquals(2, spans.length);
        Spanned other = (Spanned) ((TextView) row(list, 1).findViewById(R.id.rtv_text)).getText();
        assertEquals(0, other.getSpans(0, other.length(), ForegroundColorSpan.class).length);

        SearchConditionBean all = new SearchConditionBean();
        all.desc = "全部类型";
        SearchConditionBean channel = new SearchConditionBean();
        channel.name = "本地";
        channel.nav_parameter = "c2";
        RecyclerView conditions = show(new NewsSearchConditionAdapter(new ArrayList<>(Arrays.asList(all, channel)), R.layout.news_item_news_search_condition),
                new LinearLayoutManager(activity));
        // The first condition row hides its divider line and the next shows it.
        assertEquals(View.GONE, row(conditions, 0).findViewById(R.id.line).getVisibility());
        assertEquals(View.VISIBLE, row(conditions, 1).findViewById(R.id.line).getVisibility());
        // An entry that has only a name shows that name.
        assertEquals("本地", ((TextView) row(conditions, 1).findViewById(R.id.rtv_content)).getText().toString());
    }

    @Test
    public void theNewsTabSearchPathOpensTheSearchScreen() {
        // The path string from the resources resolves through Nav to the new search activity.
        Nav.with(activity).toPath(activity.getString(R.string.news_search_path));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pribevan.xsb_news.activity.NewsSearch_NewActivity", started.getComponent().getClassName());
    }
}
