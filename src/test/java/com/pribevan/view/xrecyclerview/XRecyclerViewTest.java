package com.pribevan.view.xrecyclerview;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevan.gdzj.R;
import com.pribevan.view.LoadingView;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_news_common.adapter.newsbeanadapter.NewsBeanListAdapter;
import com.pribevan.xsb_news_common.bean.NewsBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The news list widget: refresh replaces the rows, reaching the end asks for more and appends,
 * and the loading view shows the empty or retry state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XSBCoreApplication.class)
public class XRecyclerViewTest {
    private AppCompatActivity activity;
    private XRecyclerView list;
    private NewsBeanListAdapter adapter;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new XRecyclerView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setXRecyclerViewListener(new XRecyclerView.XRecyclerViewListener() {
            @Override
            public void onFlash() {
                calls.add("flash");
            }

            @Override
            public void loadMore() {
                calls.add("more:" + adapter.getNewsBean(adapter.getData().size() - 1).sort_number);
            }
        }).setAdapter(adapter = new NewsBeanListAdapter(activity));
    }

    private static List<NewsBean> page(String prefix, int count) {
        List<NewsBean> beans = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NewsBean bean = new NewsBean(0, prefix + i);
            bean.sort_number = prefix + "-sort-" + i;
            beans.add(bean);
        }
        return beans;
    }

    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void refreshReplacesTheRowsAndTheEndLoadsMoreFromTheLastSortNumber() {
        list.notifyComplete(LoadType.LOAD, page("a", 3), true);
        assertEquals(3, adapter.getItemCount());

        list.startFlashing(true);
        assertEquals("flash", calls.get(0));
        list.notifyComplete(LoadType.FLASH, page("b", 2), 2);
        assertEquals(2, adapter.getItemCount());
        assertEquals("b0", adapter.getNewsBean(0).list_title);

        layout();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout();
        assertEquals("more:b-sort-1", calls.get(1));
        list.notifyComplete(LoadType.MORE, page("c", 1), false);
        assertEquals(3, adapter.getItemCount());
        assertEquals("c0", adapter.getNewsBean(2).list_title);

        layout();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout();
        assertEquals(2, calls.size());
    }

    @Test
    public void emptyAndFailedAnswersShowTheirStatesAndRetryLoadsAgain() {
        LoadingView loading = new LoadingView(activity);
        final List<String> reloads = new ArrayList<>();
        loading.setListener(new LoadingView.ReloadListener() {
            @Override
            public boolean reLoad(View v) {
                reloads.add("reload");
                return true;
            }
        });
        ViewUtils.setVisibility(loading, 404);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("暂无内容", ((TextView) loading.findViewById(R.id.tv_error)).getText().toString());

        ViewUtils.setVisibility(loading, -1);
        assertEquals("网络不给力，请重新加载", ((TextView) loading.findViewById(R.id.tv_error)).getText().toString());
        View retry = loading.findViewById(R.id.tv_reload);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(1, reloads.size());
        assertEquals(View.GONE, loading.findViewById(R.id.ll_error).getVisibility());

        ViewUtils.setVisibility(loading, 506);
        assertEquals(View.GONE, retry.getVisibility());
        ViewUtils.setVisibility(loading, View.GONE);
        assertFalse(loading.getVisibility() == View.VISIBLE);
        loading.startLoading("正在加载");
        assertTrue(loading.findViewById(R.id.ll_loading).getVisibility() == View.VISIBLE);
    }
}
