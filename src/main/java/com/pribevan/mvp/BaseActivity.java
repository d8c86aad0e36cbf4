/*
 * Base screen class for an MVP setup. In onCreate it either restarts the app's main screen, when
 * the system hands back saved state, or binds the title bar and views, styles the status bar, gets
 * a presenter from ClassUtils and gives it to the subclass's initView. Title-bar clicks are routed
 * by button position to overridable left and right hooks. A swipe-back layout forwards its panel
 * events to hooks that make the window translucent or finish the screen. Location results reach
 * onLocationCallBack from a broadcast receiver, registered only when isOnCallBackLocation is true,
 * or from a denied permission request. onDestroy releases the receiver, dialog, views and
 * analytics, then the presenter or its pending API calls.
 */
package com.pribevan.mvp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.pribevan.base.AudioFloatPolicy;
import com.pribevan.base.TitleHelper;
import com.pribevan.mvp.location.LocationUtils;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.AppManager;
import com.pribevan.mvp.utils.ClassUtils;
import com.pribevan.mvp.utils.ProgressDialogUtils;
import com.pribevan.mvp.utils.StatusBarUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.mvp.widget.CustomProgressDialog;
import com.pribevan.mvp.widget.MySlidingPaneLayout;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.umeng_tools.share.UMengShare;
import com.pribevan.umeng_tools.share.listener.UMengShareSimpleListener;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;

/**
 * P is the presenter type; ClassUtils.getPresenter resolves it in onCreate, so presenter stays
 * null before that and on the state-restore path.
 */
public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements AudioFloatPolicy,IBaseView,TitleView.OnLeftClickListener,TitleView.OnRightClickListener
{
    /**
     * Assigned only in setTitleView; while it is unset, setStatusBarTextColor passes null for the
     * status-bar view.
     */
    public TitleView titleView;
    public P presenter;
    /**
     * Reused across showProgressDialog calls: the current instance goes to ProgressDialogUtils and
     * is replaced by what it returns, and onDestroy hands it to destroyDialog.
     */
    CustomProgressDialog dialog;
    /**
     * Set only by createSwipeBackView; while it is null, convertActivityToTranslucent does nothing
     * and setTitleView skips its status-bar check.
     */
    public MySlidingPaneLayout slidingPaneLayout ;
    /**
     * Kept so that, once the share permission request (code 10101) is granted,
     * onRequestPermissionsResult can pass builder and listener to UMengToolsInit; set both before
     * that request.
     */
    private UMengShare.ImageBuilder shareBuilder;
    UMengShareSimpleListener shareListener;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null )//状态恢复时 重新启动主页面
        {
            // Only the first matching intent is used; if the query returns null or an empty array,
            // the intent for this same class is used instead.
            Intent[] intents = ClassUtils.queryIntents(this, getString(R.string.main_activity_path));
            Intent intent = null;
            if(intents != null && intents.length > 0){
                intent = intents[0];
            }
            if(intent==null){
                intent=new Intent(this, getClass());
            }
            // NEW_TASK together with CLEAR_TASK drops the existing back stack, so the restarted
            // screen becomes the only one in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            // Returning early skips binding, presenter creation and receiver registration, so
            // onDestroy later sees presenter as null and calls CreateTaskFactory.removeApiCall
            // instead.
            return;
        }
        // Order matters: setStatusBarTextColor reads titleView, so anything that sets it must run
        // first, and initView gets the presenter only after ClassUtils has assigned it.
        TitleHelper.bindTitle(this, R.id.xsb_view_title);
        ButterKnife.bind(this);
        setStatusBarTextColor();
        // The presenter comes from ClassUtils, not from initPresenter, which returns null here.
        presenter = ClassUtils.getPresenter(this);
        initView(presenter);
        AppManager.getAppManager().addActivity(this);
        // The receiver is registered only when a subclass overrides isOnCallBackLocation to return
        // true.
        if (isOnCallBackLocation())
            registerLocationReceiver();
    }

    /**
     * Passes the title's status-bar view, or null when no title is set, then asks for the light
     * status-bar style.
     */
    public void setStatusBarTextColor()
    {
        StatusBarUtils.setStatusBar(this,titleView != null ? titleView.getView_statusBar() :null);
        StatusBarUtils.setAndroidNativeLightStatusBar(this,true);
    }

    /**
     * Called once from onCreate after views are bound and the presenter is assigned; it is not
     * called on the state-restore path.
     */
    public abstract void initView(P presenter);

    protected boolean isOnCallBackLocation()
    {
        return false;
    }

    /**
     * Marks location as in progress before the permission check; a denied request (code 101)
     * resets that flag and reports onLocationCallBack(null, -1).
     */
    public void startLocation()
    {
        LocationUtils.setLocationIng(true);
        LocationUtils.checkPermissions(this);
    }

    public void registerLocationReceiver()
    {
        // Registered on this activity and unregistered in onDestroy whenever the field is
        // non-null.
        locationBroadcastReceiver = new MyLocationBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LocationService_ACTION ");
        this.registerReceiver(locationBroadcastReceiver, filter);
    }

    MyLocationBroadcastReceiver locationBroadcastReceiver;
    public class MyLocationBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            // The intent's contents are ignored; the location is read from
            // LocationUtils.newLocation and always reported with code 0.
            onLocationCallBack(LocationUtils.newLocation,0);
        }
    }

    /**
     * Empty hook: code 0 comes with a location from the receiver, and code -1 with null when the
     * location permission is denied.
     */
    public void onLocationCallBack(AMapLocation newLocation, int code)
    {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes 101 (location) and 10101 (share) get extra handling; any other code
        // reaches only the superclass.
        switch (requestCode)
        {
            case 101://权限码
                // Only grantResults[0] is checked, and an empty result array, which Android
                // returns when the request is interrupted, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)//回调第一个权限

                    LocationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
                else
                {
                    LocationUtils.setLocationIng(false);
                    onLocationCallBack(null,-1);
                }
                break;
            case 10101:
                // A denied share permission leads to no callback at all.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)//回调第一个权限
                    UMengToolsInit.onRequestPermissionsResult(this,requestCode,permissions,grantResults,shareBuilder,shareListener);
                break;
        }
    }

    public void setShareBuilder(UMengShare.ImageBuilder shareBuilder)
    {
        this.shareBuilder = shareBuilder;
    }

    public void setShareListener(UMengShareSimpleListener shareListener)
    {
        this.shareListener = shareListener;
    }

    @Override
    public void setTitleView(View titleView)
    {
        // The cast throws ClassCastException if the view passed in is not a TitleView.
        this.titleView = (TitleView)titleView;
        this.titleView.setOnLeftClickListener(this);
        this.titleView.setOnRightClickListener(this);
        // On Lollipop and later, if the swipe layout's second child already fits system windows,
        // it already reserves the status-bar height, so the title's own status-bar view is hidden
        // to avoid adding that height twice.
        if(slidingPaneLayout != null && slidingPaneLayout.getChildCount() > 1 && slidingPaneLayout.getChildAt(1) != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            if(slidingPaneLayout.getChildAt(1).getFitsSystemWindows() && this.titleView != null)
                this.titleView.getView_statusBar().setVisibility(View.GONE);//防止 重复设置statusheight
    }

    @Override
    public View createSwipeBackView(int layoutResId)
    {
        // Wraps the layout resource in a MySlidingPaneLayout whose swipe events go to this
        // activity's overridable hooks; the layout is also kept for the translucency check, the
        // title check and onDestroy.
        return slidingPaneLayout = MySlidingPaneLayout.getMySlidingPaneLayout(this).setListener(new MySlidingPaneLayout.OnSwipeBackListener()
        {
            @Override
            public void onPanelOpened(View panel)
            {
                BaseActivity.this.onPanelOpened(panel);
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset)
            {
                BaseActivity.this.onPanelSlide(panel,slideOffset);
            }

            @Override
            public void tryCaptureViewListener(View view)
            {
                BaseActivity.this.tryCaptureViewListener(view);
            }
        }).addView(layoutResId,false);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

    }

    public void convertActivityToTranslucent()
    {
        // Skipped when there is no swipe layout or when the activity is finishing or already
        // destroyed.
        if(slidingPaneLayout != null && !isFinishing() && !isDestroyed()){
            StatusBarUtils.convertActivityToTranslucent(this);
        }

    }

    public void setWindowStatusBarColor(int colorId)
    {
        StatusBarUtils.setWindowStatusBarColor(this,colorId);
    }

    public void setTitleViewBg(String otherColor){
    }

    /**
     * 尝试切换回堆栈底部时
     * @param view
     */
    public void tryCaptureViewListener(View view)
    {
        // Acts only under the conditions checked in convertActivityToTranslucent.
        convertActivityToTranslucent();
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
        // Because finish is overridden, closing by swipe also gets the pre-Lollipop exit
        // animation.
        finish();
    }

    @Override
    public int layoutId()
    {
        return 0;
    }


    @Override
    public void onLeftClick(View v, int position)
    {
        // Position 0 goes to onLeftOneClick and position 1 to onLeftTwoClick; any other value is
        // ignored.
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
        // Two positions map to each right hook: 2 or 4 to onRightOneClick, and 3 or 5 to
        // onRightTwoClick; other values are ignored.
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
        // By default the first left button closes the screen.
        finish();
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
    protected void onResume()
    {
        super.onResume();
        // Page start here and page end in onPause pair up each period the screen is in the
        // foreground.
        UMengToolsInit.onPageStart(this);
    }



    @Override
    protected void onPause()
    {
        super.onPause();
        UMengToolsInit.onPageEnd(this);
    }


    @Override
    protected void onDestroy()
    {
        // Unregisters only if registerLocationReceiver ran, since unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if (locationBroadcastReceiver != null)
            unregisterReceiver(locationBroadcastReceiver);
        ProgressDialogUtils.destroyDialog(dialog);
        ProgressDialogUtils.destroyView(slidingPaneLayout,titleView);
        UMengToolsInit.release(this);
        super.onDestroy();

        AppManager.getAppManager().finishActivity(this);
        // With a presenter, its onDestroy does the teardown; without one, pending API calls tied
        // to this activity are removed through CreateTaskFactory.
        if (presenter != null)
            presenter.onDestroy();
        else
            CreateTaskFactory.removeApiCall(this);
    }

    @Override
    public Context getMyContext()
    {
        return this;
    }

    @Override
    public void showProgressDialog(String msg,boolean canCancel)
    {
        dialog = ProgressDialogUtils.showProgressDialog(this, dialog, msg, canCancel);
    }

    @Override
    public void showProgressDialog(String msg)
    {
        // The one-argument form is always cancelable.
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
        // The error text and code are ignored; only the dialog is dismissed.
        disMissProgress();
    }

    @Override
    public P initPresenter()
    {
        // Returns null; onCreate takes its presenter from ClassUtils instead.
        return null;
    }


    @Override
    public void finish()
    {
        super.finish();
        // The transition is set right after super.finish, as overridePendingTransition must follow
        // finish to affect the exit.
        finishAnim();
    }

    public void finishAnim()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            // Enter animation 0 means none; only the exit slides out, and only below Lollipop.
            overridePendingTransition(0, R.anim.slide_left_out);
        }
    }

    public TitleView getTitleView()
    {
        return titleView;
    }

    @Override
    public Resources getResources()
    {
        // Unless the system config is kept, the shared Configuration is reset to defaults in place
        // and its density replaced by DensityHelper.matchTheoryDpi, and this repeats on every
        // getResources call.
        if (!isUseSystemConfig())
        {
            Resources resources = super.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setToDefaults();
            // Configuration.densityDpi exists only from API 17, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                configuration.densityDpi = DensityHelper.matchTheoryDpi(this);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            return resources;
        }
        return super.getResources();
    }

    /**
     * Returns false, forcing the density override, for the channel "big" and for one device
     * matched on all six Build fields (model, board, brand, manufacturer, build id and device);
     * all other cases keep the system configuration.
     */
    private static boolean isUseSystemConfig(){
        if(TextUtils.equals(XSBCoreApplication.getInstance().getChannel(),"big"))
            return false;

        if(TextUtils.equals(android.os.Build.MODEL,"DS830") && TextUtils.equals(android.os.Build.BOARD,"exdroid")
                && TextUtils.equals(android.os.Build.BRAND,"Allwinner") && TextUtils.equals(android.os.Build.MANUFACTURER,"Allwinner")
                && TextUtils.equals(android.os.Build.ID,"KTU84Q") && TextUtils.equals(android.os.Build.DEVICE,"octopus-perf"))
            return false;
        return true;
    }

    public boolean isAudioFloatDisable()
    {
        return false;
    }


}
