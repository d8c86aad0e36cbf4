/*
 * Lists places near the device's current position and lets the user pick one, returning it to the
 * caller. Init starts a location request behind a loading view. A successful fix starts a POI
 * search bounded by a radius around it. The results fill a list in which the previously chosen
 * address is marked, and a tap sends the chosen PoiItem back as the activity result and finishes.
 * A failed fix or search shows an error state whose reload restarts location. hasChooseAddress is
 * shared by the row binding and the click handler.
 */
package com.pribevan.community.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.community.response.SubmitCommunityAddressResponse;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.LoadingView;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_news.R;

import java.util.ArrayList;
import java.util.List;

public class SubmitCommunityVideoAddressListActivity extends BaseActivity {
    /**
     * Radius handed by onLocationCallBack to poiSearch and from there to the search bound.
     */
    int distances = 1000;
    /**
     * Passed to query.b. The list takes only the items of this one search, and load-more is
     * disabled.
     */
    final int pageSize = 30;
    /**
     * Extra key under which the tapped PoiItem is put into the result intent; the caller must read
     * the result with the same key.
     */
    public static final String
            SubmitCommunityAddressBeanKey = "SubmitCommunityAddressBeanKey";
    /**
     * Read from the launching intent, then overwritten by the row the user taps.
     */
    String hasChooseAddress;

    @BindView(R.id.xlv_address)
    XRecyclerView xlv_address;
    @BindView(R.id.lv_location)
    LoadingView lv_location;

    @Override
    public void initView(IBasePresenter mPresenter) {
        // Both are turned off because the list is filled once from a single search result.
        xlv_address.setFlashEnable(false);
        xlv_address.setLoadMoreEnable(false);
        xlv_address.setLayoutManager(new LinearLayoutManager(this));
        hasChooseAddress = JumpUtils.getString("hasChooseAddressKey", getIntent());

        lv_location.startLoading("正在定位");
        // Reload from the error state runs the same startLocation as the first attempt, so the
        // whole flow starts again from location.
        lv_location.setListener(new LoadingView.ReloadListener() {
            @Override
            public boolean reLoad(View v) {
                startLocation();
                return true;
            }
        });
        startLocation();
    }

    /**
     * Builds a fresh adapter on each call, so a repeat search replaces the list instead of adding
     * to it.
     */
    public void initLRecyclerData(List<PoiItem> datas) {
        final BaseRecyclerAdapter<PoiItem, BaseRecycleViewHolder> adapter = new BaseRecyclerAdapter<PoiItem, BaseRecycleViewHolder>(datas, R.layout.news_item_submit_community_address) {
            @Override
            protected void setViewData(BaseRecycleViewHolder holder, PoiItem data, int position) {
                holder.setText(R.id.rtv_address, data.j());
                holder.setText(R.id.rtv_addressMsg, data.k());
                // TextUtils.equals accepts nulls. Every row whose j() equals hasChooseAddress
                // shows as checked, so matching duplicates are all marked.
                boolean isCheck = TextUtils.equals(data.j(), hasChooseAddress);
                ((ImageView) holder.getView(R.id.civ_choose))
                        .setImageResource(isCheck ? R.drawable.choice_view_ic_checked : R.drawable.choice_view_ic_unchecked);
            }
        };
        xlv_address.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener<PoiItem>() {
            @Override
            public void onItemClick(View view, PoiItem data, int position) {
                // The selection is updated and the list refreshed before the result is set and the
                // activity finished.
                hasChooseAddress = data.j();
                adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra(SubmitCommunityAddressBeanKey, data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Only stops the loading view; the response body is not read here.
     */
    public void getLocationListSuccess(SubmitCommunityAddressResponse body) {
        lv_location.stopLoading();
    }

    public void getLocationListFail(String message, int status) {
        showLocationError();
    }

    @Override
    protected boolean isOnCallBackLocation() {
        return true;
    }

    @Override
    public void onLocationCallBack(AMapLocation location, int errorCode) {
        // Needs both a non-null location and LOCATION_SUCCESS. Any other combination shows the
        // retry error.
        if (location != null && errorCode == AMapLocation.LOCATION_SUCCESS) {
            LogUtils.d("-------------定位结果------->" + location.getAddress());
            // Passes the distances field, which is 1000 unless it has been changed.
            poiSearch(location.getLatitude(), location.getLongitude(), location.getCityCode(), distances);
        } else {
            showLocationError();
        }
    }

    /**
     * Makes lv_location visible again and puts it in its error state. The ReloadListener set in
     * initView then restarts location from there.
     */
    public void showLocationError() {
        ViewUtils.setVisibility(lv_location, View.VISIBLE);
        lv_location.setReloadText("重新加载")
                .stopLoadingError(R.mipmap.defaultpage_load, "定位失败，请重试\n或检查定位权限是否已开放", true);
    }

    public void poiSearch(double latitude, double longitude, String cityCode, int distances) {

        PoiSearch.Query query = new PoiSearch.Query("", "", cityCode);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.b(pageSize);
        query.c(true);
        query.a(true);
        //构造poisearch对象
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                // Only a non-null result with code 1000 fills the list. Anything else takes the
                // same error path as a failed location fix.
                if (result != null && code == 1000) {
                    ArrayList<PoiItem> pois = result.d();
                    initLRecyclerData(pois);
                    lv_location.stopLoading();
                } else {
                    showLocationError();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {

            }
        });

        //以当前位置为中心，在给定半径内做poi检索
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), distances));
        poiSearch.c();
    }
}
