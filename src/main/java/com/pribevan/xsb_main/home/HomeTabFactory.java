/*
 * Builds the home screen's tab bar from a HomeConfigResponse. buildTabGroup inflates a group, then
 * for each MainTabBean inflates a MainTabView and matches the path of the bean's url against route
 * strings from resources to pick a fragment. It registers that fragment with NewsTitleUtils.
 * bindTab then styles each tab through MainTabView.initLayout, using colors from parseColor, and
 * loads its icons with loadTabIcons. The returned group carries tags marking the positions of the
 * news and service tabs, and each tab view's plain tag holds its fragment.
 */
package com.pribevan.xsb_main.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.FutureTarget;
import com.pribevan.community.fragment.CommunityVideoGridFragment;
import com.pribevan.community.fragment.CommunityVideoViewPagerFragment;
import com.pribevan.mvp.BaseTitleFragment;
import com.pribevan.mvp.news_title.MainTabBean;
import com.pribevan.mvp.news_title.NewsTitleUtils;
import com.pribevan.subordinate.fragment.SubordinateFragment;
import com.pribevan.utils.NewsJumpUtils;
import com.pribevan.utils.ViewUtils;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_local.fragment.LocalFragment;
import com.pribevan.xsb_main.R;
import com.pribevan.xsb_main.XSBApplication;
import com.pribevan.xsb_main.bean.HomeConfigResponse;
import com.pribevan.xsb_main.maintab.MainTabView;
import com.pribevan.xsb_main.maintab.MainTabViewGroup;
import com.pribevan.xsb_mine.fragment.MineFragment;
import com.pribevan.xsb_news.bean.NewsTab;
import com.pribevan.xsb_news.fragment.HomeNewsTabLocalNumberFragment;
import com.pribevan.xsb_news.fragment.NewsFragment;
import com.pribevan.xsb_news.fragment.NewsLiveTabFragment;
import com.pribevan.xsb_service.fragment.ServiceFragment;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class HomeTabFactory {
    /**
     * Query parameter that carries the forum id for the community video pager and for the video
     * list route.
     */
    public static final String FORUM_ID_PARAM = "forumId";

    /**
     * Tabs are added in the order of config_json, so index i is also the tab's child position in
     * the returned group. homeConfigResponse must not be null.
     */
    public static MainTabViewGroup buildTabGroup(HomeConfigResponse homeConfigResponse) {
        MainTabViewGroup main_home_radio_group = (MainTabViewGroup) LayoutInflater.from(XSBCoreApplication.getInstance()).inflate(R.layout.main_home_radio_group, null, false);
        List<MainTabBean> tab_list = homeConfigResponse.config_json;
        int tab_count = ViewUtils.getSize(tab_list);
        for (int i = 0; i < tab_count; i++) {
            MainTabBean maintab = tab_list.get(i);
            MainTabView home_tab = (MainTabView) LayoutInflater.from(XSBCoreApplication.getInstance()).inflate(R.layout.main_home_tab, main_home_radio_group, false);
            // The keyed tag keeps the bean, while the plain tag set later holds the fragment, so
            // both can be read back from one view.
            home_tab.setTag(R.id.tag_item_position,maintab);
            Uri uri=Uri.parse(maintab.url);
            //区类型
            String path =uri.getPath();
            BaseTitleFragment fragment = null;
            // Paths are compared ignoring case, and the first matching branch wins; a path that
            // matches none falls through to the link tab at the end.
            if (XSBCoreApplication.getInstance().getString(R.string.news_fragment_route).equalsIgnoreCase(path)){
                fragment =  new NewsFragment();
                // Records this tab's index so callers can find the news tab; if several tabs
                // match, the last index is kept.
                main_home_radio_group.setTag(R.id.id_newsFragmentPosition,i);
            }    //xsb-news限定新闻tab
            else if (XSBCoreApplication.getInstance().getString(R.string.NewsLocalActivity).equalsIgnoreCase(path)){
                fragment = new LocalFragment();//本地气息频道页
            }else if (XSBCoreApplication.getInstance().getString(R.string.news_CommunityVideoActivity).equalsIgnoreCase(path)){
                fragment = new CommunityVideoViewPagerFragment();//视频社区头条
                String forum_id=uri.getQueryParameter(FORUM_ID_PARAM);
                ((CommunityVideoViewPagerFragment)fragment).setForum_id(forum_id);
            } else if (XSBCoreApplication.getInstance().getString(R.string.NewsSubordinateActivity).equalsIgnoreCase(path)){
                fragment = new SubordinateFragment();//频道tab频道
            }  else if (XSBCoreApplication.getInstance().getString(R.string.news_channelPath).equalsIgnoreCase(path)){
                // Channel tab: the code and id query parameters become the NewsTab's code and
                // nav_parameter, with tab_type 2.
                NewsTab newsTab=createNewsTab(uri.getQueryParameter("code"),uri.getQueryParameter("id"),maintab.title_name, 2);
                fragment = NewsJumpUtils.createTabFragment(newsTab,1);//频道tab
            } else if (XSBCoreApplication.getInstance().getString(R.string.news_localNumberPath).equalsIgnoreCase(path)) {//本地号新闻tab
                NewsTab newsTab=new NewsTab();
                newsTab.tab_type = 2;
                fragment = HomeNewsTabLocalNumberFragment.getInstance(newsTab, true, false);
            }  else if (XSBCoreApplication.getInstance().getString(R.string.service_activity_path).equalsIgnoreCase(path)) {
                main_home_radio_group.setTag(R.id.id_serviceFragmentPosition,i);
                fragment = new ServiceFragment();//便民服务 底部导航频道
            } else if (XSBCoreApplication.getInstance().getString(R.string.xsb_mine_Fragment).equalsIgnoreCase(path)) {
                // A fixed id lets MainTabView.onAttachedToWindow recognise this tab and show its
                // new-message dot.
                home_tab.setId(R.id.main_tab_mine);//动态id
                fragment = new MineFragment();
            }else if (XSBCoreApplication.getInstance().getString(R.string.news_CommunityVideoListActivity).equalsIgnoreCase(path)){
                //视频社区列表
                String forum_id=uri.getQueryParameter(FORUM_ID_PARAM);
                NewsTab newsTab=new NewsTab();
                newsTab.tab_type=2;
                fragment=CommunityVideoGridFragment.getInstance(newsTab, forum_id,true,true);
            }else if(XSBCoreApplication.getInstance().getString(R.string.news_NewsChannelLiveActivity).equalsIgnoreCase(path)){
                //直播
                String forum_id=uri.getQueryParameter("id");
                NewsTab newsTab=new NewsTab();
                newsTab.tab_type=2;
                fragment=NewsLiveTabFragment.getInstance(newsTab, forum_id,true,true);
            }
            else { //链接
                // Falls back to the url's "name" parameter when the bean has no title; this writes
                // back into the shared bean.
                if (TextUtils.isEmpty(maintab.title_name)) {
                    maintab.title_name = uri.getQueryParameter("name");
                }
                // The whole url becomes nav_parameter, and no code is set.
                NewsTab newsTab=createNewsTab(null,maintab.url, maintab.title_name,2);
                newsTab.nav_type = "link";
                fragment = NewsJumpUtils.createTabFragment(newsTab,1);//链接
            }
            // Every branch above assigns a fragment, so it is non-null from here on.
            NewsTitleUtils.getInstance().put(maintab, fragment);
            home_tab.setTag(fragment);
            // The community video pager gets no bottom padding; every other fragment is padded by
            // the main_content_paddingBottom dimension.
            fragment.setPaddingBottom(fragment instanceof CommunityVideoViewPagerFragment ? 0 :
                    (int) XSBCoreApplication.getInstance().getResources().getDimension(R.dimen.main_content_paddingBottom));
            main_home_radio_group.addView(home_tab);
            // The cast relies on the group giving its children LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) home_tab.getLayoutParams();
            // Both branches align the tab to the bottom; only the padding differs: 52 px for
            // tabType 1 (text-only tabs in MainTabView) and 8 px for any other type.
            int tabPaddingBottom = 52;
            if (maintab.tabType == 1) {
                layoutParams.gravity = Gravity.BOTTOM;
            } else {
                layoutParams.gravity = Gravity.BOTTOM;
                tabPaddingBottom = 8;
            }
            home_tab.setPadding(0, 0, 0, tabPaddingBottom);
            home_tab.setLayoutParams(layoutParams);
            // Styling runs after addView, so initLayout finds the root layout params and can set
            // the tab's height.
            bindTab(home_tab, maintab);
            // Runs after bindTab, so the fragment receives a label that is already styled.
            if (fragment instanceof SubordinateFragment){
                //实时弹出频道tab切换文字大小
                ((SubordinateFragment)fragment).setMainTabText(home_tab.getRtv_TabText());
            }
        }
        return main_home_radio_group;
    }

    /**
     * Fills only these four fields: id goes into nav_parameter and title into name.
     */
    public static  NewsTab createNewsTab(String code,String id,String title,int tab_type){
        NewsTab tab = new NewsTab();
        tab.tab_type = tab_type;
        tab.code = code;
        tab.name=title;
        tab.nav_parameter = id;
        return tab;
    }
    /**
     * Accepts three forms: "#RGB" with each digit times 17, so "#F80" gives 255,136,0; longer "#"
     * strings through Color.parseColor; anything else as a JSON object with integer keys a, r, g,
     * b. Null, empty or unparsable input returns black.
     */
    public static int parseColor(String colorStr) {
        int color = Color.BLACK;
        try {
            if (!TextUtils.isEmpty(colorStr)) {
                if (colorStr.startsWith("#")) {
                    // Any "#" string shorter than 7 chars takes this path; one shorter than 4
                    // chars throws, the error is caught, and black is returned.
                    if (colorStr.length() < 7) {
                        // #RGB：每位十六进制数扩展为两位（如 F -> FF）
                        color = Color.argb(255, Integer.parseInt(colorStr.substring(1, 2), 16) * 17, Integer.parseInt(colorStr.substring(2, 3), 16) * 17, Integer.parseInt(colorStr.substring(3, 4), 16) * 17);
                    } else {
                        color = Color.parseColor(colorStr);
                    }
                } else {
                    // Text that is not JSON, or a missing key, throws inside the try, and the
                    // color stays black.
                    JSONObject jsonObject = JSONObject.parseObject(colorStr);
                    color = Color.argb(jsonObject.getInteger("a").intValue(), jsonObject.getInteger("r").intValue(), jsonObject.getInteger("g").intValue(), jsonObject.getInteger("b").intValue());
                }
            }
        } catch (Exception e) {
        }
        return color;
    }
    public static void bindTab(MainTabView tabView, MainTabBean maintab) {
        // Colors are parsed here because initLayout needs both of them along with the tab type.
        tabView.initLayout(maintab.tabName, parseColor(maintab.tabColor_select), parseColor(maintab.tabColor_default), maintab.tabType);
        loadTabIcons(tabView, maintab);
    }

    /**
     * Each icon is loaded with Glide's submit() and get(), which blocks the calling thread until
     * the image arrives or fails. A failure is printed and leaves that drawable unset. Nothing
     * happens when both urls are empty.
     */
    public static void loadTabIcons(MainTabView tabView, MainTabBean maintab) {
        if (TextUtils.isEmpty(maintab.tabImg_select) && TextUtils.isEmpty(maintab.tabImg_default)) {
        } else {
            if (!TextUtils.isEmpty(maintab.tabImg_select)) {
                //选中时
                FutureTarget<Drawable> dra_select = ImageLoader.with(XSBApplication.getInstance())
                        .asDrawable().load(maintab.tabImg_select).submit();
                if (dra_select != null) {
                    try {
                        Drawable selectDrawable = dra_select.get();
                        // Bounds are set to the drawable's minimum size before it is handed to the
                        // tab.
                        selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
                        tabView.setSelectDrawable(selectDrawable);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!TextUtils.isEmpty(maintab.tabImg_default)) {
                //未选中时
                FutureTarget<Drawable> drawableRequestBuilder = ImageLoader.with(XSBApplication.getInstance())
                        .asDrawable().load(maintab.tabImg_default).submit();
                // Unlike the selected icon, this one is also shown at once, because
                // setDefaultDrawable updates the image view.
                Drawable defaultDrawable = null;
                try {
                    defaultDrawable = drawableRequestBuilder.get();
                    defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
                    tabView.setDefaultDrawable(defaultDrawable);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
