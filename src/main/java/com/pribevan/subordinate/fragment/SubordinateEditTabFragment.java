/*
 * Edit screen that lists the areas a user can choose. initView asks the presenter for the channel
 * list, and each result, from the network or from a cache through newsTabSuccess, rebuilds one
 * TextView row per area. The row matching the cached choice is selected, or the response's
 * own_area when nothing is cached. Tapping a row caches that area under SubordinateFragment's key,
 * has the presenter save the local tabs with the same request, and removes this fragment.
 */
package com.pribevan.subordinate.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.mvp.BaseFragment;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_local.request.GetNewsLocalTabRequest;
import com.pribevan.xsb_local.response.OtherCityListResponse;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;

import java.util.List;

/**
 * 地方号频道编辑：列出可选地区（先缓存后接口），点一个地区即选为活动频道，存进缓存后关闭
 */
public class SubordinateEditTabFragment extends BaseFragment<NewsFragmentPresenter> {
    LinearLayout ll_areas;
    /**
     * The same request object serves the initial load and the saveLocalTab call made on a tap.
     */
    final GetNewsLocalTabRequest request = new GetNewsLocalTabRequest();

    @Override
    public int layoutId() {
        return R.layout.subordinate_edit_tab_fragment;
    }

    @Override
    public void initView(View rootView, NewsFragmentPresenter presenter) {
        ll_areas = rootView.findViewById(R.id.ll_subordinate_edit_areas);
        presenter.getSubordinateTab(request);
    }

    @MvpNetResult(netRequestCode = 1)
    public void getSubordinateTabSuccess(OtherCityListResponse response) {
        newsTabSuccess(response, false);
    }

    public void newsTabSuccess(OtherCityListResponse response, boolean isCache) {
        // Returns quietly before the view is built or when there is no response.
        if (response == null || ll_areas == null) return;
        final List<NewsTab> areas = response.areas;
        ll_areas.removeAllViews();
        NewsTab chosen = NewsFragmentPresenter.getCacheChooseSubordinate(SubordinateFragment.CACHE_CHOOSE_KEY);
        for (int i = 0; i < ViewUtils.size(areas); i++) {
            final NewsTab area = areas.get(i);
            TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.subordinate_item_area, ll_areas, false);
            item.setText(area.name);
            // Unlike SubordinateFragment, this does not check the cached choice against the list;
            // it falls back to own_area only when nothing is cached.
            item.setSelected(area.equals(chosen == null ? response.own_area : chosen));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsFragmentPresenter.saveCacheChooseSubordinate(SubordinateFragment.CACHE_CHOOSE_KEY, area);
                    presenter.saveLocalTab(areas, null, request);
                    // commitAllowingStateLoss lets the removal go through even after state has
                    // been saved; the fragment manager is null once the fragment is detached.
                    if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(SubordinateEditTabFragment.this).commitAllowingStateLoss();
                }
            });
            ll_areas.addView(item);
        }
    }
}
