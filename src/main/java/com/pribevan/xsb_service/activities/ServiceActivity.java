/*
 * Shows the service screen by adding a ServiceFragment to the serviceFragment container in
 * initView. The commit allows state loss, so the add is not rejected after the activity's state
 * has been saved.
 */
package com.pribevan.xsb_service.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.pribevan.gdzj.R;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.xsb_service.fragment.ServiceFragment;

/**
 * 类描述:服务页面Activity
 */
public class ServiceActivity extends BaseActivity {
    @BindView(R.layout.news_fragment_news_tab_web) FrameLayout serviceFragment;
    @Override
    public void initView(IBasePresenter presenter) {
        ServiceFragment fragment=new ServiceFragment();
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        fragmentTransaction.add(com.pribevan.xsb_service.R.id.serviceFragment,fragment);
        fragmentTransaction.commitAllowingStateLoss();

        // The fragment gets a style argument of activity; the commit above is queued, not run at
        // once, so this bundle is set before the fragment is created.
        Bundle bundle=new Bundle();
        bundle.putString("style","activity");
        fragment.setArguments(bundle);
    }
}
