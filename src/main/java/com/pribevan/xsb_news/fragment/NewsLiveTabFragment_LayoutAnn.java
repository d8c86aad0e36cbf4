/*
 * Inflates the live-tab layout for NewsLiveTabFragment and can bind a title view to it by
 * reflection. The one- and two-argument constructors put the layout on the fragment through
 * setContentView. The container constructor inflates it unattached and keeps it in view for
 * getView; with the other constructors, view stays null. Every constructor ends in initTitleView.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

public class NewsLiveTabFragment_LayoutAnn{
    public View view;
    public  NewsLiveTabFragment_LayoutAnn(NewsLiveTabFragment activity){
 	 this(activity, 0);
     }
 	/**
 	 * A viewTitleId of 0 means no title view; the one-argument constructor passes 0.
 	 */
 	public NewsLiveTabFragment_LayoutAnn(NewsLiveTabFragment activity, int viewTitleId) {
        int layoutId = R.layout.news_fragment_newstab_live;
        //view page
        activity.setContentView(layoutId==0?activity.layoutId():layoutId);
        //title
        initTitleView(activity,viewTitleId==0?null:activity.findViewById(viewTitleId), null, 0, 0, null, null);
     }

     /**
      * Inflates with attachToRoot false, so the caller adds the returned view to container itself.
      */
     public NewsLiveTabFragment_LayoutAnn(NewsLiveTabFragment activity, int viewTitleId, ViewGroup container){
        //view page
        view = activity.getLayoutInflater().inflate(R.layout.news_fragment_newstab_live,container,false);
        //title
        initTitleView(activity,viewTitleId==0?null:view.findViewById(viewTitleId), null, 0, 0, null, null);
    }

    private void initTitleView(NewsLiveTabFragment activity, View titleView, String titleString, int titleId, int leftImageResource, int[] rightImageResource, int[] rightTextResource) {
        // Only a view whose class name ends in TitleView is used. A null view or any other class
        // leaves the fragment without a title view.
        if(titleView == null ||  !titleView.getClass().getName().endsWith("TitleView")) return;
        activity.setTitleView(titleView);
        // getDeclaredMethod finds only methods declared on the title view's own class, not
        // inherited ones. If any lookup or call throws, the remaining setters are skipped and the
        // stack trace is printed. Every caller here passes a null title and zeros, so only
        // setTitle(String) with null runs.
        try{
            if (titleId != 0) {
                titleView.getClass().getDeclaredMethod("setTitle",int.class).invoke(titleView, titleId);
            } else {
                titleView.getClass().getDeclaredMethod("setTitle",String.class).invoke(titleView, titleString);
            }

            // A positive resource sets the left image, a negative one passes 0 to it, and 0 leaves
            // it untouched.
            if(leftImageResource != 0){
                if(leftImageResource > 0) titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class).invoke(titleView,leftImageResource);
                else if(leftImageResource<0) titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class).invoke(titleView,0);
            }
            // Arrays of length 1 or 2 set one or two right images; any other length is ignored.
            if (rightImageResource !=null){
                if(rightImageResource.length==1) titleView.getClass().getDeclaredMethod("setRightOneImge",int.class).invoke(titleView,rightImageResource[0]);
                else if(rightImageResource.length==2) {
                    titleView.getClass().getDeclaredMethod("setRightOneImge",int.class).invoke(titleView,rightImageResource[0]);
                    titleView.getClass().getDeclaredMethod("setRightTwoImge",int.class).invoke(titleView,rightImageResource[1]);
                }
            }
            // The same length rule applies to texts. A resource id of 0 becomes a null text
            // instead of going through getString.
            if (rightTextResource != null){
                if (rightTextResource.length ==1) titleView.getClass().getDeclaredMethod("setRightOneText",String.class).invoke(titleView,rightTextResource[0]==0?null:activity.getString(rightTextResource[0]));
                else if (rightTextResource.length ==2){
                    titleView.getClass().getDeclaredMethod("setRightOneText",String.class).invoke(titleView,rightTextResource[0]==0?null:activity.getString(rightTextResource[0]));
                    titleView.getClass().getDeclaredMethod("setRightTwoText",String.class).invoke(titleView,rightTextResource[1]==0?null:activity.getString(rightTextResource[1]));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public View getView(){
        return view;
    }
}
