/*
 * Bottom-tab page for area channels. initView requests the channel data with createRequest, and
 * the response reaches newsTabSuccess, which picks the area to show and can rebuild the row of
 * area buttons. showArea is the one path that changes the shown area: it records showTab, marks
 * the matching button through its tag, renames the bottom tab and swaps in the child news
 * fragment. Tapping a button caches the choice first, so the next load restores it.
 */
package com.pribevan.subordinate.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.mvp.BaseTitleFragment;
import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_local.request.GetNewsLocalTabRequest;
import com.pribevan.xsb_local.response.OtherCityListResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.fragment.NewsTabFragment;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;

import java.util.List;

/**
 * 地方号频道页（底部 tab）：取地方号频道（当前地区与可选地区），上方一排地区可切换，
 * 下方显示所选地区的新闻频道；所选地区记在缓存里，底部 tab 文字随之改为地区名。
 */
public class SubordinateFragment extends BaseTitleFragment<NewsFragmentPresenter> {
    /**
     * 所选地区的缓存键（NewsFragmentPresenter.saveLocalTab 读的也是它）
     */
    public static final String CACHE_CHOOSE_KEY = "cacheSubordinateKey";
    LinearLayout ll_areas;
    TextView mainTabText;
    /**
     * The area now on screen; showArea ignores repeats of it, so the child fragment is replaced
     * only when the area really changes.
     */
    NewsTab showTab;

    @Override
    public int layoutId() {
        return R.layout.subordinate_fragment;
    }

    @Override
    public void initView(View rootView, NewsFragmentPresenter presenter) {
        ll_areas = rootView.findViewById(R.id.ll_subordinate_areas);
        presenter.getSubordinateTab(createRequest());
    }

    /**
     * 请求的频道；LocalFragment 换成带地区的本地频道请求
     */
    protected GetNewsLocalTabRequest createRequest() {
        return new GetNewsLocalTabRequest();
    }

    /**
     * 底部 tab 的文字，所选地区变化时改成地区名
     */
    public void setMainTabText(TextView mainTabText) {
        this.mainTabText = mainTabText;
    }

    @MvpNetResult(netRequestCode = 1)
    public void getSubordinateTabSuccess(OtherCityListResponse response) {
        newsTabSuccess(response, false, true);
    }

    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    public void getSubordinateTabFail(String error, int code) {
        ViewUtils.showLoadError(null, code);
    }

    /**
     * @param isCache   数据来自缓存
     * @param showAreas 重建地区列表
     */
    public void newsTabSuccess(OtherCityListResponse response, boolean isCache, boolean showAreas) {
        if (response == null || response.own_area == null) return;
        // 上次选的地区仍在可选地区里时显示它，否则显示当前地区
        NewsTab chosen = NewsFragmentPresenter.getCacheChooseSubordinate(CACHE_CHOOSE_KEY);
        if (chosen == null || response.areas == null || !response.areas.contains(chosen)) {
            chosen = response.own_area;
        }
        // With showAreas false, only the shown area is refreshed and the existing buttons stay as
        // they are.
        if (showAreas) showAreas(response.areas);
        showArea(chosen);
    }

    void showAreas(List<NewsTab> areas) {
        ll_areas.removeAllViews();
        ViewUtils.setVisibility(ll_areas, ViewUtils.isEmpty(areas) ? View.GONE : View.VISIBLE);
        for (int i = 0; i < ViewUtils.size(areas); i++) {
            final NewsTab area = areas.get(i);
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.subordinate_item_area, ll_areas, false);
            item.setText(area.name);
            // The tag ties each button to its area, so showArea can mark the selected button
            // without keeping a second list.
            item.setTag(area);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cached before showing, so a reload restores this choice; a tap on the area
                    // already shown changes nothing further.
                    NewsFragmentPresenter.saveCacheChooseSubordinate(CACHE_CHOOSE_KEY, area);
                    showArea(area);
                }
            });
            ll_areas.addView(item);
        }
    }

    /**
     * 显示一个地区的新闻频道
     */
    public void showArea(NewsTab area) {
        // Stops for null, for the area already shown, or when the fragment is not attached,
        // because child fragment transactions need an attached fragment. showTab is set only after
        // these checks, so a call made while detached can be repeated later.
        if (area == null || area.equals(showTab) || !isAdded()) return;
        showTab = area;
        for (int i = 0; i < ll_areas.getChildCount(); i++) {
            View item = ll_areas.getChildAt(i);
            // Compares with equals against each tag, so buttons built from a fresh response still
            // match by NewsTab equality, not identity.
            item.setSelected(area.equals(item.getTag()));
        }
        if (mainTabText != null) mainTabText.setText(area.name);
        // When NewsJumpUtils returns null, the old content stays while showTab and the tab text
        // already show the new area.
        NewsTabFragment fragment = NewsJumpUtils.createTabFragment(area, 1);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_subordinate_content, fragment).commitAllowingStateLoss();
        }
    }
}
