/*
 * Builds the "mine" page: a header with nickname, avatar, points text, verify tag and unread
 * badge, VIP and mall entries, and a list of rows built from a server layout config. Each resume
 * or unhide calls getData, which requests account details (code 1, only when logged in) and the
 * layout (code 0); a successful account result then chains the function-switch request (code 2).
 * Results are merged into the one shared response field, and initUserData and initGradeText redraw
 * the header from it. Clicks that need login start login with a request code, and onActivityResult
 * uses that code to replay the blocked action.
 */
package com.pribevan.xsb_mine.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pribevan.mvp.BaseTitleFragment;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.ClickTracker;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.item.ItemLayout;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.R2;
import com.pribevan.xsb_mine.bean.MineFragmentLayoutBean;
import com.pribevan.xsb_mine.response.FunctionSwitcherResponse;
import com.pribevan.xsb_mine.response.MineFragmentResponse;
import com.pribevan.xsb_mine.utils.AvatarLoader;
import com.pribevan.xsb_mine.utils.EmptyViewHelper;
import com.pribevan.xsb_mine.utils.LoginGuard;
import com.pribevan.xsb_mine.utils.MineTaskRequests;
import com.pribevan.xsb_mine.utils.NewsJumper;
import com.pribevan.xsb_mine.utils.PageRouter;
import com.pribevan.xsb_mine.widget.MineVipAndMallView;
import com.pribevan.xsb_mine.widget.ScrollDragView;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.List;

/**
 * 我的页面
 */
public class MineFragment extends BaseTitleFragment<IBasePresenter> {
    /**
     * Request codes for the login page. onActivityResult maps each one back to the action it
     * blocked, and TO_LOGIN_REQUEST replays the config item stored in clickView.
     */
    public static final int TO_LOGIN_REQUEST = 1001;
    public static final int TO_LOGIN_REQUEST_VIP = 1002;
    public static final int TO_LOGIN_REQUEST_USER_CENTER = 1003;
    public static final int TO_LOGIN_REQUEST_COMMENT = 1004;
    public static final int TO_LOGIN_REQUEST_COLLECTION = 1005;
    public static final int TO_LOGIN_REQUEST_MESSAGE = 1006;
    /**
     * Used both as the Bundle key passed to the feedback page and as the SPUtil key under which a
     * non-empty phone number is stored.
     */
    public static final String feedback_phoneNumKey = "feedback_phoneNumKey";
    @BindView(R2.id.civ_headerBg)
    View civ_headerBg;

    @BindView(R2.id.ll_header)
    View ll_header;
    @BindView(R2.id.rl_header)
    View rl_header;
    @BindView(R2.id.fl_message)
    View fl_message;
    @BindView(R2.id.v_message_unread)
    View v_message_unread;
    /**
     * Merged result of the network calls: the first response received becomes this object, and
     * later ones only overwrite rst, config_json or app_feature on it, so parts from different
     * calls coexist.
     */
    public MineFragmentResponse response;
    /**
     * 最后点击的条目，登录返回后重新执行点击
     */
    View clickView;
    /**
     * 接口配置中是否有商城入口
     */
    boolean hasMall;
    /**
     * Set to true when a layout item url contains the invite-friends route and never reset to
     * false here; it is passed to the user center as "invitation".
     */
    boolean hasYaoQingHaoyou;
    //vip和商城是否需要每次都显示right图片
    boolean xsb_mine_VipAndMallAlways_RightImg;
    @BindView(R2.id.rtv_nickName)
    TextView rtv_nickName;
    @BindView(R2.id.rtv_msg)
    TextView rtv_msg;
    @BindView(R2.id.rtv_headerVerifyTag)
    TextView rtv_headerVerifyTag;
    @BindView(R2.id.ll_mvMv_vip)
    View ll_mvMv_vip;
    @BindView(R2.id.ll_mvMv_mall)
    View ll_mvMv_mall;
    @BindView(R2.id.mvMv_vip)
    MineVipAndMallView mvMv_vip;
    @BindView(R2.id.mvMv_mall)
    MineVipAndMallView mvMv_mall;
    @BindView(R2.id.ll_layoutContent)
    LinearLayout ll_layoutContent;
    @BindView(R2.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R2.id.rtv_comment)
    View rtv_comment;
    @BindView(R2.id.rtv_collection)
    View rtv_collection;
    @BindView(R2.id.iv_MallLine)
    View iv_MallLine;
    @BindView(R2.id.iv_VipLeftImg)
    View iv_VipLeftImg;
    @BindView(R2.id.scrollDragView)
    ScrollDragView scrollDragView;
    /**
     * One listener shared by the header views, the VIP and mall rows and every inflated item; it
     * dispatches on the view id.
     */
    MyClickListener myClickListener;
    /**
     * 是否更换了布局
     */
    public boolean changeLayout = false;

    /**
     * Runs with the views bound: it falls back to looking up the title view, hides its divider,
     * hands the header views to scrollDragView, wires the clicks and shows the current login state
     * before any request returns.
     */
    @Override
    public void initView(View v, IBasePresenter presenter) {
        if (titleView == null) titleView = (TitleView) v.findViewById(R.id.xsb_view_title);
        if (titleView != null && titleView.getView_line() != null)
            titleView.getView_line().setVisibility(View.GONE);
        scrollDragView.bindHeaderViews(rl_header, civ_headerBg, ll_header);
        myClickListener = new MyClickListener();
        ll_mvMv_vip.setOnClickListener(myClickListener);
        mvMv_vip.setCenter(false);
        // Read here, before initLayout runs, because initLayout also uses it to decide the VIP
        // image and centering.
        xsb_mine_VipAndMallAlways_RightImg = getResources().getBoolean(R.bool.xsb_mine_VipAndMallAlways_RightImg);
        //vip和商城是否需要每次都显示right图片
        mvMv_mall.setCenter(!xsb_mine_VipAndMallAlways_RightImg);
        rtv_nickName.setOnClickListener(myClickListener);
        iv_avatar.setOnClickListener(myClickListener);
        rtv_msg.setOnClickListener(myClickListener);
        rtv_comment.setOnClickListener(myClickListener);
        rtv_collection.setOnClickListener(myClickListener);
        fl_message.setOnClickListener(myClickListener);
        initUserData();
    }

    /**
     * 点击其他的子view进行页面跳转
     */
    public void clickItem(View itemView) {
        // Stored before the login check so that onActivityResult can replay this same click after
        // a TO_LOGIN_REQUEST login.
        clickView = itemView;
        // The views that reach here are the mall row and the inflated rows, both tagged with their
        // bean under the R.id.font_switch key in initLayout.
        MineFragmentLayoutBean bean = (MineFragmentLayoutBean) itemView.getTag(R.id.font_switch);
        if (bean.needLogin && !XSBCoreApplication.getInstance().isLogin()) {
            PageRouter.jumpForResult(this, getString(R.string.loginregister_login_path), TO_LOGIN_REQUEST);
            return;
        }
        Bundle b = null;
        // An item whose url contains the advise-activity route gets the phone number from the last
        // account response plus type 2; every other item gets a null Bundle.
        if (!TextUtils.isEmpty(bean.url) && bean.url.contains(getString(R.string.xsb_mine_activity_MineSubmit_adviseActivity))) {
            b = new Bundle();
            b.putString(feedback_phoneNumKey, feedback_phoneNum);
            b.putInt("type", 2);
        }
        jumpItemLayout(itemView, bean, b);
    }

    /**
     * 商城入口在有会话时在url上拼接sid
     */
    public void jumpItemLayout(View itemView, MineFragmentLayoutBean bean, Bundle bundle) {
        // Example: a mall url "a/b" with session id "x" is opened as "a/b?sid=x"; other items, or
        // any item without a session, use the url unchanged.
        if (itemView.getId() == R.id.ll_mvMv_mall && XSBCoreApplication.getInstance().getSessionId() != null) {
            PageRouter.jump(MineFragment.this, bean.url + "?sid=" + XSBCoreApplication.getInstance().getSessionId().id, bundle);
        } else PageRouter.jump(MineFragment.this, bean.url, bundle);
    }

    /**
     * 请求全部数据入口
     */
    public void getData() {
        // When logged out, the account call is skipped and the header is reset to its hint state;
        // the layout is requested in both cases.
        if (XSBCoreApplication.getInstance().isLogin()) {
            CreateTaskFactory.createTask(this, MineTaskRequests.getInstance().getAccountDetails(), 1);
        } else {
            initUserData();
        }
        CreateTaskFactory.createTask(this, MineTaskRequests.getInstance().getLayout(), 0);
    }

    String feedback_phoneNum;

    @MvpNetResult(netRequestCode = 1)
    public void onGetAccountDetailsSuccess(final MineFragmentResponse response) {
        // The first response becomes the shared object; after that only rst is replaced, so
        // config_json and app_feature from other calls survive.
        if (this.response == null) this.response = response;
        else this.response.rst = response.rst;
        if (response != null) feedback_phoneNum = response.feedback_phoneNum;
        // Only a non-empty number is persisted. If a later response has an empty number, SPUtil
        // keeps the old value while feedback_phoneNum itself becomes empty.
        if (!TextUtils.isEmpty(feedback_phoneNum))
            SPUtil.get().put(feedback_phoneNumKey, feedback_phoneNum);
        // The header is redrawn first. The switch request runs only after account details succeed,
        // because its handler formats its text from rst.
        initUserData();
        //获取功能开关
        CreateTaskFactory.createTask(this, MineTaskRequests.getInstance().getFunctionSwitchers(), 2);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void onGetAccountDetailsFailed(String errorTxt, int errorCode) {
    }

    @MvpNetResult(netRequestCode = 2)
    public void getFunctionSwitchersSuccess(FunctionSwitcherResponse response) {
        // If no response is stored yet, the switches are dropped and initGradeText returns early
        // on null.
        if (this.response != null)
            this.response.app_feature = response.app_feature;
        initGradeText(this.response);
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    public void getFunctionSwitchersFailed(String errorTxt, int errorCode) {
    }

    @MvpNetResult
    public void onGetLayoutSuccess(MineFragmentResponse response) {
        EmptyViewHelper.checkResponse(this, response);
        if (this.response == null) this.response = response;
        else this.response.config_json = response.config_json;
        // changeLayout is consumed and reset here, so rows are rebuilt only on the first layout
        // result after it is set; later results only update config_json.
        initLayout(response, changeLayout);
        changeLayout = false;
    }

    @MvpNetResult(isSuccess = false)
    public void onGetLayoutFailed(String errorTxt, int errorCode) {
    }

    /**
     * Redraws the header from the login state. When logged in, nickname and avatar come from
     * response.rst if a response exists, otherwise from the cached Account; when logged out, the
     * hint text and default avatar are shown.
     */
    public void initUserData() {
        boolean login = XSBCoreApplication.getInstance().isLogin();
        Account account = XSBCoreApplication.getInstance().getAccount();
        if (!login) {
            rtv_nickName.setText(R.string.xsb_mine_nickname_hint);
            AvatarLoader.loadLocal(getContext(), R.mipmap.personalpage_personalimage_default, iv_avatar);
        } else {
            // Example: logged in, with a response whose rst was cleared in onActivityResult, gives
            // an empty nickname and an empty avatar url, not the Account values.
            rtv_nickName.setText(response == null ? account == null ? "" : account.nick_name : response.rst == null ? "" : response.rst.nick_name);
            AvatarLoader.loadUrl(getContext(), response == null ? account == null ? "" : account.image_url : response.rst == null ? "" : response.rst.image_url, iv_avatar, R.mipmap.personalpage_personalimage_default);
        }
        String headerTag = null;
        NewsJumper.setVisibility(rtv_msg, login ? View.VISIBLE : View.GONE);
        if (login && response != null && response.rst != null)
            headerTag = response.rst.headerStatus();
        // headerTag stays null unless the user is logged in with rst loaded, so the verify tag is
        // hidden when logged out.
        NewsJumper.setVisibility(rtv_headerVerifyTag, TextUtils.isEmpty(headerTag) ? View.GONE : View.VISIBLE).setText(headerTag);
        NewsJumper.setVisibility(v_message_unread, (login && response != null && response.rst != null && response.rst.dynamic_new_message_flag != 0) ? View.VISIBLE : View.GONE);// 控制我的消息未读
    }

    /**
     * The yhczdj switch picks the format: with it on, the grade name and total integral are filled
     * in; otherwise only the total integral.
     */
    public void initGradeText(MineFragmentResponse response) {
        if (response == null || response.rst == null) return;
        if (response.app_feature != null && response.app_feature.yhczdj)
            rtv_msg.setText(String.format(getString(R.string.xsb_mine_msgTextPlaceHolder), response.rst.grade_name, response.rst.total_integral));
        else rtv_msg.setText(String.format(getString(R.string.xsb_mine_msgTextPlaceHolder_NoGrade), response.rst.total_integral));
    }

    /**
     * Login-gated branches pass their own request code to LoginGuard.checkLogin and act only when
     * it returns true. Ids that match no branch fall through to clickItem.
     */
    public class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Rapid repeat taps are dropped before any routing.
            if (ClickTracker.isDoubleClick()) return;
            if (v.getId() == R.id.ll_mvMv_vip || v.getId() == R.id.rtv_msg) {
                if (LoginGuard.checkLogin(MineFragment.this, true, TO_LOGIN_REQUEST_VIP))
                    PageRouter.jump(getActivity(), getString(R.string.member_MemberActivity));
            } else if (v.getId() == R.id.rtv_nickName || v.getId() == R.id.iv_avatar) {
                if (LoginGuard.checkLogin(MineFragment.this, true, TO_LOGIN_REQUEST_USER_CENTER))
                    turnToUserCenter();
            } else if (v.getId() == R.id.rtv_comment) {
                if (LoginGuard.checkLogin(MineFragment.this, true, TO_LOGIN_REQUEST_COMMENT))
                    PageRouter.jump(getActivity(), getString(R.string.xsb_mine_activity_MineCommentActivity));
            } else if (v.getId() == R.id.rtv_collection) {
                if (LoginGuard.checkLogin(MineFragment.this, true, TO_LOGIN_REQUEST_COLLECTION))
                    PageRouter.jump(getActivity(), getString(R.string.xsb_mine_activity_MineFavouriteActivity));
            } else if (v.getId() == R.id.fl_message) {
                if (LoginGuard.checkLogin(MineFragment.this, true, TO_LOGIN_REQUEST_MESSAGE)) {
                    Bundle bundle = new Bundle();
                    // The message page gets the unread flag as "type" when rst is loaded;
                    // otherwise the bundle is empty.
                    if (response != null && response.rst != null)
                        bundle.putInt("type", response.rst.dynamic_new_message_flag);
                    XSBCoreApplication.getInstance().doSomething(1001);
                    PageRouter.jump(getActivity(), getString(R.string.xsb_mine_activity_MineMessageActivity), bundle);
                }
            } else {
                clickItem(v);
            }
        }
    }

    /**
     * 更换了其他的布局需要把内容设置为空
     */
    public void initLayout(MineFragmentResponse response, boolean changeLayout) {
        // Nothing happens unless changeLayout is true, so a layout response with changeLayout
        // false leaves the current rows in place.
        if (response == null || response.config_json == null || !changeLayout) return;
        ll_layoutContent.removeAllViews();
        // config_json must hold exactly two groups: group 0 for the mall, where only its first
        // bean is used, and group 1 for the rows. Any other size shows an error toast after the
        // content has already been cleared.
        if ((response.config_json == null ? 0 : response.config_json.size()) == 2) {
            List<MineFragmentLayoutBean> mallRow = response.config_json.get(0);
            List<MineFragmentLayoutBean> itemRows = response.config_json.get(1);
            // The mall counts as present only when group 0 is non-empty and its first bean is
            // non-null.
            hasMall = !NewsJumper.isEmpty(mallRow) && mallRow.get(0) != null;
            NewsJumper.setVisibility(ll_mvMv_mall, hasMall ? View.VISIBLE : View.GONE);
            if (hasMall) {
                ll_mvMv_mall.setOnClickListener(myClickListener);
                ll_mvMv_mall.setTag(R.id.font_switch, mallRow.get(0));//ll设置tag
                mvMv_mall.setTopText(mallRow.get(0).name);
                ImageLoader.with(this).load(mallRow.get(0).icon).into(mvMv_mall.getCiv_image());
            }
            int size = itemRows == null ? 0 : itemRows.size();
            for (int i = 0; i < size; i++) {
                final MineFragmentLayoutBean layoutBean = itemRows.get(i);
                if (!TextUtils.isEmpty(layoutBean.url) && layoutBean.url.contains(getString(R.string.member_InviteFriendsActivity))) {
                    //配置中有邀请好友入口
                    hasYaoQingHaoyou = true;
                }
                // Inflated with attachToRoot false so that the layout params come from
                // ll_layoutContent; addView below attaches each row in config order.
                View item = LayoutInflater.from(getContext()).inflate(R.layout.xsb_mine_item_mine_item, ll_layoutContent, false);
                ItemLayout il_layout = (ItemLayout) item.findViewById(R.id.il_layout);
                il_layout.setTextLeft(layoutBean.name);//设置左边文案
                ImageLoader.with(this).load(layoutBean.icon).into(NewsJumper.setVisibility(il_layout.getImgLeft(), View.VISIBLE));//设置左边图片
                // clickItem reads this tag to get the row's url and needLogin flag.
                item.setTag(R.id.font_switch, layoutBean);//tag
                item.setOnClickListener(myClickListener);//点击
                ll_layoutContent.addView(item);
            }
            NewsJumper.setVisibility(iv_MallLine, hasMall ? View.VISIBLE : View.GONE);
            //vip和商城是否需要每次都显示right图片
            if (xsb_mine_VipAndMallAlways_RightImg) {
                NewsJumper.setVisibility(iv_VipLeftImg, View.VISIBLE);
            } else {
                // Example: with the flag false and a mall present, the VIP image is hidden and
                // mvMv_vip gets setCenter(true); with no mall, the image shows and
                // setCenter(false).
                NewsJumper.setVisibility(iv_VipLeftImg, hasMall ? View.GONE : View.VISIBLE);
            }
            mvMv_vip.setCenter(xsb_mine_VipAndMallAlways_RightImg ? false : hasMall);
        } else {
            ToastUtils.showCornerToast(getActivity(), "接口返回数据错误");
        }
    }

    @Override
    public int isShowHomeFloatView() {
        return 3;
    }

    @Override
    protected void onRightOneClick(View v) {
        // Settings returns under INTENT_LOGOUT, so any RESULT_OK from it clears rst as if the user
        // had logged out.
        PageRouter.jumpForResult(this, getString(R.string.settings_path), INTENT_LOGOUT);
    }

    private static final int INTENT_LOGOUT = 2000;

    /**
     * 跳转到用户中心，带上是否有“邀请好友”功能及邀请人信息
     */
    public void turnToUserCenter() {
        // Needs rst to be loaded; without it the tap does nothing.
        if (response == null || response.rst == null) return;
        Bundle bundle = new Bundle();
        bundle.putBoolean("invitation", hasYaoQingHaoyou);
        bundle.putString("invitation_nickname", response.rst.ref_user_nick_name);
        bundle.putString("invitation_code", response.rst.ref_user_code);
        PageRouter.jumpForResult(this, getString(R.string.xsb_mine_activity_MineInfoActivity), bundle, INTENT_LOGOUT);
    }

    /**
     * Non-OK results are ignored. An OK result from settings or the user center, or any OK result
     * while logged out, clears rst and resets the header. Otherwise, if logged in, the request
     * code picks the action that was blocked before login.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == INTENT_LOGOUT || !XSBCoreApplication.getInstance().isLogin()) {//退出登录返回
                if (response != null) response.rst = null;
                initUserData();
                return;
            }
        } else return;
        if (XSBCoreApplication.getInstance().isLogin()) {
            switch (requestCode) {
                case TO_LOGIN_REQUEST_VIP:
                    PageRouter.jump(getActivity(), getString(R.string.member_MemberActivity));
                    break;
                case TO_LOGIN_REQUEST_USER_CENTER:
                    turnToUserCenter();
                    break;
                case TO_LOGIN_REQUEST_COMMENT:
                    // Sent back through the listener so that it passes the double-click check and
                    // LoginGuard again.
                    myClickListener.onClick(rtv_comment);
                    break;
                case TO_LOGIN_REQUEST_MESSAGE:
                    myClickListener.onClick(fl_message);
                    break;
                case TO_LOGIN_REQUEST_COLLECTION:
                    myClickListener.onClick(rtv_collection);
                    break;
                case TO_LOGIN_REQUEST:
                    // Replays the last config item through the listener; clickView was set in
                    // clickItem.
                    myClickListener.onClick(clickView);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, and on unhide below, so login changes made elsewhere
        // show when the page returns.
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) getData();
    }
}
