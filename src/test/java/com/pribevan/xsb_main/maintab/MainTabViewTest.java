/*
 * Drives the main screen's bottom tabs without an activity. Tabs are inflated into a
 * MainTabViewGroup and given a checked and an unchecked color. They are then clicked or flagged
 * while the test reads back listener events, text colors, the message dot's visibility and its
 * margin.
 */
package com.pribevan.xsb_main.maintab;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainTabViewTest {

    /**
     * Inflating with the group as parent but attachToRoot false gives the tab the group's layout
     * params, and addView then attaches it before initLayout runs. The asserts below show that RED
     * is the checked text color and GRAY the unchecked one.
     */
    private static MainTabView tab(MainTabViewGroup group, String text) {
        MainTabView tab = (MainTabView) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main_home_tab, group, false);
        group.addView(tab);
        tab.initLayout(text, Color.RED, Color.GRAY, 1);
        return tab;
    }

    @Test
    public void tappingATabChecksOnlyItAndTellsTheListener() {
        MainTabViewGroup group = (MainTabViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main_home_radio_group, null);
        MainTabView news = tab(group, "新闻");
        MainTabView mine = tab(group, "我的");
        final List<String> events = new ArrayList<>();
        group.setOnTabCheckedListener(new MainTabViewGroup.OnTabCheckedListener() {
            @Override
            public void onTabChecked(int position, View tab) {
                events.add("checked " + position);
            }

            @Override
            public void onTabReselected(int position, View tab) {
                events.add("again " + position);
            }
        });
        // check(0) reports checked 0. The first tap on the second tab reports checked 1, and a tap
        // on the tab that is already checked reports a reselect, so the three events must come in
        // exactly that order.
        group.check(0);
        mine.performClick();
        mine.performClick();
        assertEquals("[checked 0, checked 1, again 1]", events.toString());
        assertEquals(Color.GRAY, news.getRtv_TabText().getCurrentTextColor());
        assertEquals(Color.RED, mine.getRtv_TabText().getCurrentTextColor());
    }

    @Test
    public void theMessageDotFollowsTheFlagAndUnknownLeavesIt() {
        MainTabViewGroup group = new MainTabViewGroup(RuntimeEnvironment.getApplication());
        MainTabView mine = tab(group, "我的");
        View dot = mine.findViewById(R.id.main_tab_point);
        assertEquals(View.GONE, dot.getVisibility());
        mine.showPoint(1);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // Of the three flag values, 1 shows the dot, 0 hides it, and -1 leaves it as it was, which
        // here is still visible.
        mine.showPoint(-1);
        assertEquals(View.VISIBLE, dot.getVisibility());
        mine.showPoint(0);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void aTextOnlyTabWithoutANameIsStillBuilt() {
        MainTabViewGroup group = new MainTabViewGroup(RuntimeEnvironment.getApplication());
        MainTabView tab = tab(group, null);
        assertEquals(View.GONE, tab.getRtv_TabText().getVisibility());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) tab.findViewById(R.id.main_tab_point).getLayoutParams()).leftMargin);
    }
}
