/*
 * Fragment version of the base screen. onCreateView binds the title layout, adds optional extra
 * bottom padding, binds views, styles the status bar and runs createTitleView. It then gets the
 * presenter from ClassUtils, passes it with the root view to initView, and registers a location
 * receiver if isOnCallBackLocation allows it. Title clicks, swipe-back events, the progress dialog
 * and location callbacks behave as in the activity but act on the host through getActivity.
 * onDestroy unregisters the receiver from the host, releases the dialog and views, then destroys
 * the presenter or removes its pending API calls.
 */
package com.pribevan.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.pribevan.base.AudioFloatPolicy;
import com.pribevan.base.TitleHelper;
import com.pribevan.mvp.location.LocationUtils;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.ClassUtils;
import com.pribevan.mvp.utils.ProgressDialogUtils;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.mvp.widget.CustomProgressDialog;
import com.pribevan.mvp.widget.MySlidingPaneLayout;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

public abstract class BaseFragment<P extends IBasePresenter> extends Fragment implements AudioFloatPolicy,IBaseView,TitleView.OnLeftClickListener,TitleView.OnRightClickListener
{
    public P presenter;
    protected TitleView titleView;
    /**
     * -1 means unset; it is read only in onCreateView, so set it before the view is created.
     */
    int paddingBottom = -1;
    /**
     * 0 means keep the title's own colour; any other value, including negative opaque ARGB
     * values such as white, is applied.
     */
    int titleTextColor = 0;
    CustomProgressDialog dialog;
    /**
     * Set by createSwipeBackView and passed to destroyView in onDestroy.
     */
    MySlidingPaneLayout slidingPaneLayout;
    public void setPaddingBottom(int paddingBottom)
    {
        this.paddingBottom = paddingBottom;
    }

    /**
     * 配置title 文字颜色
     * @param titleTextColor
     */
    public void setTitleTextColor(int titleTextColor)
    {
        this.titleTextColor = titleTextColor;
    }

    @Override
    public void setTitleView(View titleView)
    {
        this.titleView =(TitleView) titleView;
        this.titleView.setOnLeftClickListener(this);
        this.titleView.setOnRightClickListener(this);
        // The color is applied only if setTitleTextColor ran before the title was set; a later
        // call does not recolor an existing title.
        if(titleTextColor != 0)
            this.titleView.setTitleTextColor(titleTextColor);
    }

    @Override
    public View createSwipeBackView(int layoutResId)
    {
        // Uses the host activity as context, so this must be called while the fragment is
        // attached.
        slidingPaneLayout= MySlidingPaneLayout.getMySlidingPaneLayout(getActivity()).setListener(new MySlidingPaneLayout.OnSwipeBackListener()
        {
            @Override
            public void onPanelOpened(View panel)
            {
                BaseFragment.this.onPanelOpened(panel);
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset)
            {
                BaseFragment.this.onPanelSlide(panel,slideOffset);
            }

            @Override
            public void tryCaptureViewListener(View view)
            {
                BaseFragment.this.tryCaptureViewListener(view);
            }
        }).addView(layoutResId,false);
        return slidingPaneLayout;
    }

    /**
     * 尝试切换回堆栈底部时
     * @param view
     */
    public void tryCaptureViewListener(View view)
    {
        // isDestroyed exists only from API 17, hence the version check; getActivity must be
        // non-null here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !getActivity().isFinishing() && !getActivity().isDestroyed()){
            StatusBarUtils.convertActivityToTranslucent(getActivity());
        }
    }

    public void onPanelSlide(View view, float slideOffset)
    {

    }

    /**
     * 滑动关闭 回调
     * @param panel
     */
    public void onPanelOpened(View panel)
    {
        // Finishes the host activity, not just this fragment, and requires the fragment to be
        // attached.
        getActivity().finish();
    }

    @Override
    public int layoutId()
    {
        return 0;
    }

    @Override
    public <P extends IBasePresenter> P initPresenter()
    {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The title helper produces the root view, which may be null; padding and ButterKnife
        // binding are then skipped, but initView still receives the null view.
        View rootView = TitleHelper.bindTitle(this, container, R.id.xsb_view_title);
        if (paddingBottom != -1)
        {
            // Zero and negative values other than -1 are ignored too; for example, paddingBottom
            // 24 over an existing bottom padding of 8 gives 32.
            if (paddingBottom > 0 && rootView != null)
            {
                rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom() + paddingBottom);
                rootView.requestLayout();
            }
        }
        if(rootView != null)
            ButterKnife.bind(this, rootView);
        setStatusBarTextColor();
        // Empty hook, called after status-bar styling and before the presenter is resolved.
        createTitleView(rootView);
        // As in the activity, the presenter comes from ClassUtils and not from initPresenter.
        presenter= ClassUtils.getPresenter(this);
        initView(rootView,presenter);
        if (isOnCallBackLocation())
            registerLocationReceiver();
        return rootView;
    }

    /**
     * 可能要配合 setTitleView 使用
     */
    public void setStatusBarTextColor()
    {
        // Unlike the activity version, this does not request the light status-bar style.
        StatusBarUtils.setStatusBar(getActivity(),titleView != null ? titleView.getView_statusBar() :null);
    }

    public void createTitleView(View rootView)
    {

    }

    public abstract void initView(View rootView, P presenter);

    /**
     * Both setContentView overrides do nothing; the fragment's layout comes from onCreateView.
     */
    @Override
    public void setContentView(View rootView)
    {

    }

    @Override
    public void setContentView(int layoutResID)
    {

    }

    @Override
    public void onLeftClick(View v, int position)
    {
        // Position 0 goes to onLeftOneClick and 1 to onLeftTwoClick; other values are ignored.
        switch (position)
        {
            case 0:
                onLeftOneClick(v);
                break;
            case 1:
                onLeftTwoClick(v);
                break;
        }

    }

    @Override
    public void onRightClick(View v, int position)
    {
        // Positions 2 or 4 go to onRightOneClick and 3 or 5 to onRightTwoClick.
        switch (position)
        {
            case 2:
            case 4:
                onRightOneClick(v);
                break;
            case 3:
            case 5:
                onRightTwoClick(v);
                break;
        }

    }

    protected void onLeftOneClick(View v)
    {
        // The null check avoids a crash when the click arrives after the fragment is detached.
        if (getActivity() != null)
            getActivity().finish();
    }

    protected void onRightOneClick(View v)
    {

    }

    protected void onLeftTwoClick(View v)
    {

    }

    protected void onRightTwoClick(View v)
    {

    }

    @Override
    public void showProgressDialog(String msg,boolean canCancel)
    {
        dialog = ProgressDialogUtils.showProgressDialog(getActivity(), dialog, msg, canCancel);
    }

    @Override
    public void showProgressDialog(String msg)
    {
        showProgressDialog(msg, true);
    }

    @Override
    public void disMissProgress()
    {
        ProgressDialogUtils.disProgressDialog(dialog);
    }

    @Override
    public void disMissProgressError(String error,int error_code)
    {
        disMissProgress();
    }

    @Override
    public <T extends View> T findViewById(int id)
    {
        // Searches only this fragment's root view, and returns null before onCreateView has
        // produced one.
        if(getView() == null)
            return null;
        return getView().findViewById(id);
    }

    @Override
    public Context getMyContext()
    {
        // May be null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void onDestroy()
    {
        // The receiver was registered on the host activity, so it is unregistered there;
        // getActivity must still be non-null at this point.
        if (locationBroadcastReceiver != null)
            getActivity().unregisterReceiver(locationBroadcastReceiver);
        ProgressDialogUtils.destroyDialog(dialog);
        ProgressDialogUtils.destroyView(slidingPaneLayout,titleView);
        super.onDestroy();
        // Cleared so no destroyed dialog is handed back to ProgressDialogUtils later.
        dialog=null;
        if (presenter != null)
            presenter.onDestroy();
        else
            CreateTaskFactory.removeApiCall(this);
    }

    protected boolean isOnCallBackLocation()
    {
        return false;
    }

    public void startLocation()
    {
        // Unlike the activity, this does not set LocationUtils' in-progress flag, and a denial
        // does not reset it.
        LocationUtils.checkPermissions(this);
    }

    public void registerLocationReceiver()
    {
        // Unregistering any earlier receiver first keeps just one registered, for example when
        // onCreateView runs again after the view is recreated.
        if (locationBroadcastReceiver != null)
            getActivity().unregisterReceiver(locationBroadcastReceiver);
        locationBroadcastReceiver = new MyLocationBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LocationService_ACTION ");
        getActivity().registerReceiver(locationBroadcastReceiver, filter);
    }

    MyLocationBroadcastReceiver locationBroadcastReceiver;

    public void notifyFragmentFlash()
    {

    }

    public class MyLocationBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // The intent's contents are ignored; the location is read from
            // LocationUtils.newLocation and reported with code 0.
            onLocationCallBack(LocationUtils.newLocation, 0);
        }
    }

    public void onLocationCallBack(AMapLocation newLocation, int code)
    {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 101 gets extra handling; share permission results are not handled in
        // fragments.
        switch (requestCode)
        {
            case 101://权限码
                // An empty result array, returned when the request is interrupted, counts as a
                // denial and reports onLocationCallBack(null, -1).
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)//回调第一个权限

                    LocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                else
                {
                    onLocationCallBack(null, -1);
                }
                break;

        }
    }

    public TitleView getTitleView()
    {
        return titleView;
    }

}
