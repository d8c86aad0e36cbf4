/*
 * Reuses the subordinate channel page but builds a local request. When a region chosen earlier is
 * cached under CACHE_CHOOSE_KEY, its id becomes area_id. Otherwise area_id stays null and is left
 * out of the params.
 */
package com.pribevan.xsb_local.fragment;

import com.pribevan.subordinate.fragment.SubordinateFragment;
import com.pribevan.xsb_local.request.GetNewsLocalTabRequest;
import com.pribevan.xsb_local.request.LocalFragmentRequest;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.presenter.NewsFragmentPresenter;

/**
 * 本地频道页（底部 tab）：同地方号频道页，取的是本地频道；上次选过地区时按该地区（area_id）取，否则取默认地区
 */
public class LocalFragment extends SubordinateFragment {
    @Override
    protected GetNewsLocalTabRequest createRequest() {
        LocalFragmentRequest request = new LocalFragmentRequest();
        NewsTab chosen = NewsFragmentPresenter.getCacheChooseSubordinate(CACHE_CHOOSE_KEY);
        // Only area_id is filled here; channel_id stays null.
        request.area_id = chosen == null ? null : chosen.id;
        return request;
    }
}
