/*
 * Sets the invite-friends layout as the host activity's content and configures its title bar by
 * reflection. The title is "邀请好友", with a back icon and a right-hand text from member_record. The
 * first two constructors install the content view. The three-argument one only builds the view and
 * keeps it for getView, and initTitleView then calls the title view's setters by name.
 */
package pribevan.com.xsb_vip.activity;

import android.view.View;
import android.view.ViewGroup;

import pribevan.com.xsb_vip.R;

public  class InviteFriendsActivity_LayoutAnn{
    public InviteFriendsActivity_LayoutAnn(InviteFriendsActivity host) {
        // A title id of 0 means no title view is looked up, so initTitleView returns at once.
        this (host, 0);
    }
    public InviteFriendsActivity_LayoutAnn(InviteFriendsActivity host, int titleViewResID) {
        int layoutId = R.layout.member_activity_invite_friends;
        // The layout id is a fixed resource constant, and the host's own layoutId() is used only
        // if that constant is 0.
        if(layoutId==0){
            layoutId = host.layoutId();
        }
        // When createSwipeBackView returns null, the layout id is set directly without the
        // swipe-back wrapper.
        View view = host.createSwipeBackView(layoutId);
        if (view != null) {
            host.setContentView(view);
        } else {
            host.setContentView(layoutId);
        }
        View titleView = titleViewResID == 0 ? null : host.findViewById(titleViewResID);
        String title = "邀请好友";
        //设置标题
        int tipsTitleRes = 0;
        //左视图
        int leftImageRes = R.mipmap.membercenterpage_navigation_icon_back;
            //右视图
        int rightImageRes[] = null;
        //右文本
        int rightTextRes[] = {R.string.member_record};
        initTitleView(host, titleView, title, tipsTitleRes, leftImageRes, rightImageRes, rightTextRes);
    }


        /**
         * Does not call setContentView. It keeps the swipe-back view in the view field and
         * searches for the title only inside that view.
         */
        public InviteFriendsActivity_LayoutAnn(InviteFriendsActivity host, int titleViewResID, ViewGroup contianerView) {
        View view = host.createSwipeBackView(R.layout.member_activity_invite_friends);
        this.view = view;
        View titleView = titleViewResID == 0 ? null : view.findViewById(titleViewResID);
        String title = "邀请好友";
        //设置标题
        int tipsTitleRes = 0;
        //左视图
        int leftImageRes = R.mipmap.membercenterpage_navigation_icon_back;
            //右视图
        int rightImageRes[] = null;
        //右文本
        int rightTextRes[] = {R.string.member_record};
        initTitleView(host, titleView, title, tipsTitleRes, leftImageRes, rightImageRes, rightTextRes);
    }


    public View view;
    /**
     * Only views whose class name ends in "TitleView" are accepted and registered with the host.
     * getDeclaredMethod finds only methods declared on that exact class, not inherited ones. Any
     * reflection failure is caught and printed, which skips every setter after the one that
     * failed.
     */
    private void initTitleView(InviteFriendsActivity host, View titleView, String title, int titleRes, int leftImageRes, int[] rightImageRes, int[] rightTextRes) {
        if (titleView == null)return;
        if(!titleView.getClass().getName().endsWith("TitleView")) return;
        host.setTitleView(titleView);
        try {
            //设置标题
            if(titleRes !=0) {
                titleView.getClass().getDeclaredMethod("setTitle",int.class).invoke(titleView,titleRes);
            }else {
                titleView.getClass().getDeclaredMethod("setTitle",String.class).invoke(titleView,title);
            }
            //左视图
            if(leftImageRes !=0){
                // A positive id sets the icon, a negative id passes 0, and 0 leaves the left image
                // untouched.
                if(leftImageRes > 0){
                    titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class).invoke(titleView,leftImageRes);
                }else if(leftImageRes < 0){
                    titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class).invoke(titleView,0);
                }
            }
            //右视图
            if(rightImageRes != null){
                // Only arrays of length 1 or 2 are applied, and other lengths are skipped without
                // notice.
                if(rightImageRes.length==1){
                    titleView.getClass().getDeclaredMethod("setRightOneImge",int.class).invoke(titleView,rightImageRes[0]);
                }else if(rightImageRes.length ==2){
                    titleView.getClass().getDeclaredMethod("setRightOneImge",int.class).invoke(titleView,rightImageRes[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge",int.class).invoke(titleView,rightImageRes[1]);
                }
            }
            //右文本
            if(rightTextRes != null){
                if(rightTextRes.length==1){
                    // An entry of 0 becomes null text instead of a resource lookup.
                    titleView.getClass().getDeclaredMethod("setRightOneText",String.class).invoke(titleView,rightTextRes[0] != 0 ? host.getString(rightTextRes[0]): null);
                }else if(rightTextRes.length ==2){
                    titleView.getClass().getDeclaredMethod("setRightOneText",String.class).invoke(titleView,rightTextRes[0] != 0  ? host.getString(rightTextRes[0]): null );
                    titleView.getClass().getDeclaredMethod("setRightTwoText",String.class).invoke(titleView,rightTextRes[1] != 0 ? host.getString(rightTextRes[1]): null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        return view;
    }
}
