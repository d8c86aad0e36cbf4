/*
 * Shows one tip-off report that the list page put in the intent under WANT_BROKE_NEWS_key. The
 * report's text fields fill a header view placed above a three-column grid of its attachments,
 * with refresh and paging turned off. Tapping an attachment opens the preview page with the whole
 * report and the tapped position.
 */
package com.pribevan.xsb_mine.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.ClickTracker;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.view.xrecyclerview.XRecyclerView;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.R2;
import com.pribevan.xsb_mine.adapter.AppendixAdapter;
import com.pribevan.xsb_mine.bean.MineBrokeAppendixMsgBean;
import com.pribevan.xsb_mine.bean.MineBrokeNewsBean;
import com.pribevan.xsb_mine.bean.MineBrokeTagBean;
import com.pribevan.xsb_mine.utils.NewsJumper;
import com.pribevan.xsb_mine.utils.PageRouter;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;

public class MineBrokeNewsDetailActivity extends BaseActivity implements OnItemClickListener<MineBrokeAppendixMsgBean> {
    @BindView(R2.id.xrv_imgAndVideo) XRecyclerView xrv_imgAndVideo;
    /**
     * Read once at the start of initView; initView and initHeader both dereference it, so the page
     * relies on the extra being present.
     */
    MineBrokeNewsBean mineBrokeNewsBean;

    @Override
    public void initView(IBasePresenter mPresenter) {
        mineBrokeNewsBean = getIntent().getParcelableExtra(MineBrokeNewsActivity.WANT_BROKE_NEWS_key);
        // Cell width for three columns: screen width minus two side margins and two gaps between
        // cells, divided by 3. For a 1080 px screen, 30 px margins and 15 px gaps: (1080 - 60 -
        // 30) / 3 = 330.
        int imgWidth = (int) ((ScreenUtils2.getScreenWidth(this) - getResources().getDimension(R.dimen.xsb_mine_broke_new_detail_left_right_space) * 2 - getResources().getDimension(R.dimen.xsb_mine_broke_new_detail_img_space) * 2) / 3);
        // Inflated against the list without attaching it, so the layout params fit the list;
        // initHeader fills it before it is added as a header.
        View header = LayoutInflater.from(this).inflate(R.layout.xsb_mine_header_mine_broke_news_detail, xrv_imgAndVideo, false);
        initHeader(header);
        xrv_imgAndVideo.addHeaderView(header);
        // Refresh and load-more are turned off because the bean already holds every attachment and
        // nothing is fetched.
        xrv_imgAndVideo.setFlashEnable(false).setLoadMoreEnable(false).setIsHuiTan(false);
        AppendixAdapter adapter = new AppendixAdapter(imgWidth);
        xrv_imgAndVideo.setAdapter(adapter.setData(mineBrokeNewsBean.appendixMsg));
        xrv_imgAndVideo.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.setOnItemClickListener(this);
    }

    /**
     * The type label comes from the first tag's secondTagName and keeps the layout's text when
     * NewsJumper.isEmpty reports tagList empty. Address and phone are set only when present, the
     * phone with a label prefix; content, time and related name are always written.
     */
    public void initHeader(View header) {
        TextView tv_name = (TextView) header.findViewById(R.id.rtv_Type);
        TextView tv_Time = (TextView) header.findViewById(R.id.rtv_Time);
        TextView tv_address = (TextView) header.findViewById(R.id.rtv_address);
        TextView tv_companyName = (TextView) header.findViewById(R.id.rtv_name);
        TextView tv_phone = (TextView) header.findViewById(R.id.rtv_phone);

        TextView tv_content = (TextView) header.findViewById(R.id.rtv_content);

        tv_content.setText(mineBrokeNewsBean.articleContent);
        MineBrokeTagBean bean = NewsJumper.isEmpty(mineBrokeNewsBean.tagList) ? null : mineBrokeNewsBean.tagList.get(0);
        tv_Time.setText(NewsCommonUtils.displayTimeByMS(mineBrokeNewsBean.postTime));
        if (mineBrokeNewsBean.address != null) {
            tv_address.setText(mineBrokeNewsBean.address.detail);
        }
        if (!TextUtils.isEmpty(mineBrokeNewsBean.phoneNumber)) {
            tv_phone.setText(String.format("电话：%s", mineBrokeNewsBean.phoneNumber));
        } 
        tv_companyName.setText(mineBrokeNewsBean.relatedName);
        if (bean != null)
            tv_name.setText(bean.secondTagName);
    }

    /**
     * Double taps are dropped. The preview receives the full bean under MineBrokeNewsBeanKey and
     * the tapped pos under MineBrokeNewsBeanPosKey, so the preview page must read the same keys.
     */
    @Override
    public void onItemClick(View v, MineBrokeAppendixMsgBean data, int pos) {
        if (ClickTracker.isDoubleClick())
            return;
        v.findViewById(R.id.civ_img);
        Bundle bundle = new Bundle();
        bundle.putParcelable("MineBrokeNewsBeanKey", mineBrokeNewsBean);
        bundle.putInt("MineBrokeNewsBeanPosKey", pos);
        PageRouter.jump(this, getString(R.string.xsb_mine_activity_MineBrokeNewsDetailPreviewActivity), bundle);

    }


}
