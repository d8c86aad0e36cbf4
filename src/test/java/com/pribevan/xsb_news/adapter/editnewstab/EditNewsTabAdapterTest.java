/*
 * Robolectric tests that put an EditNewsTabAdapter in a real RecyclerView with a four-column grid,
 * laid out at 1080x1920. They check rows through view holders and check the two channel lists
 * through getSubscribeTabs and getNoSubscribeTabs. setUp loads three followed tabs and one other
 * tab and sets the current position to 1. The listener records each tap as "position:name" in
 * opened. Every assertion depends on the resulting adapter layout: header at 0, followed tabs at 1
 * to 3, the second header at 4 and the other tab at 5.
 */
package com.pribevan.xsb_news.adapter.editnewstab;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTab;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The edit channels list: followed and other channels under their headers; a tap opens a channel,
 * and in edit mode taps move channels between the lists and drags reorder the followed ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class EditNewsTabAdapterTest {
    private RecyclerView list;
    private EditNewsTabAdapter adapter;
    private final List<String> opened = new ArrayList<>();

    /**
     * Builds a tab whose constructor argument also serves as its id, and stores the fixed flag in
     * collapsed. The name assertions expect the constructor argument to come back as the tab's
     * name.
     */
    private static NewsTab tab(String id, boolean fixed) {
        NewsTab tab = new NewsTab(id);
        tab.id = id;
        tab.collapsed = fixed;
        return tab;
    }

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new EditNewsTabAdapter(new EditNewsTabAdapter.OnTabClickListener() {
            @Override
            public void onClick(int currentPos, NewsTab tab) {
                opened.add(currentPos + ":" + tab.name);
            }
        });
        // The current position indexes the followed list, not the adapter, so 1 selects 本地, which
        // sits at adapter row 2 behind the header.
        list.setAdapter(adapter.setRecyclerView(list).setCurrentPos(1));
        // Gives 推荐 collapsed true; the editing test relies on that tab refusing removal and
        // refusing to be moved onto.
        adapter.setData(Arrays.asList(tab("推荐", true), tab("本地", false), tab("财经", false)), Arrays.asList(tab("体育", false)));
        // A first layout pass is needed so that view holders exist before any row lookup.
        layout();
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Lays the list out again before each lookup, because taps change the adapter; without it the
     * holder for a position can be missing or show old data.
     */
    private View row(int position) {
        layout();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(List<NewsTab> tabs) {
        List<String> names = new ArrayList<>();
        for (NewsTab tab : tabs) names.add(tab.name);
        return names;
    }

    @Test
    public void listsBothGroupsAndATapOpensTheChannel() {
        assertEquals(EditNewsTabAdapter.TYPE_MY_CHANNEL_HEADER, adapter.getItemViewType(0));
        assertEquals(EditNewsTabAdapter.TYPE_REC_CHANNEL_HEADER, adapter.getItemViewType(4));
        assertEquals("我的频道", ((TextView) row(0).findViewById(R.id.tv_header_title)).getText().toString());
        // Current position 1 is the followed tab 本地, at row 2.
        assertTrue(row(2).findViewById(R.id.tv_tab).isSelected());
        // A channel from the other list is shown with a "+ " prefix.
        assertEquals("+ 体育", ((TextView) row(5).findViewById(R.id.tv_tab)).getText().toString());

        // Outside edit mode a tap on row 3 reports followed index 2 (row minus the header) and
        // leaves the lists as they were.
        row(3).performClick();
        assertEquals(Arrays.asList("2:财经"), opened);
        assertEquals(Arrays.asList("推荐", "本地", "财经"), names(adapter.getSubscribeTabs()));
    }

    @Test
    public void editingMovesChannelsBetweenTheListsAndReordersThem() {
        // Outside edit mode, tapping the other channel appends it to the followed list instead of
        // opening it.
        row(5).performClick();
        assertEquals(Arrays.asList("推荐", "本地", "财经", "体育"), names(adapter.getSubscribeTabs()));
        assertTrue(adapter.getNoSubscribeTabs().isEmpty());

        // The header's edit button switches on edit mode and relabels itself 完成.
        row(0).findViewById(R.id.tv_header_edit).performClick();
        assertEquals("完成", ((TextView) row(0).findViewById(R.id.tv_header_edit)).getText().toString());
        // The first tab, built with collapsed true, stays followed when tapped in edit mode.
        row(1).performClick();
        assertEquals(4, adapter.getSubscribeTabs().size());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.iv_remove).getVisibility());
        // In edit mode, tapping a followed tab moves it to the other list.
        row(3).performClick();
        assertEquals(Arrays.asList("推荐", "本地", "体育"), names(adapter.getSubscribeTabs()));
        assertEquals(Arrays.asList("财经"), names(adapter.getNoSubscribeTabs()));

        // moveTab takes followed-list indices: moving index 2 (体育) to 1 gives 推荐, 体育, 本地.
        assertTrue(adapter.moveTab(2, 1));
        assertEquals(Arrays.asList("推荐", "体育", "本地"), names(adapter.getSubscribeTabs()));
        // The selection follows the current channel 本地 from index 1 to index 2, which is row 3.
        assertTrue(row(3).findViewById(R.id.tv_tab).isSelected());
        // A move onto index 0, where the collapsed tab sits, is refused and returns false.
        assertFalse(adapter.moveTab(1, 0));
        // No tap in this test reached the listener, because the other-list tap and the edit-mode
        // taps never open a channel.
        assertTrue(opened.isEmpty());
    }
}
