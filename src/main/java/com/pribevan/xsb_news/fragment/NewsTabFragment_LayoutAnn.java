/*
 * Installs the channel tab layout as the fragment's content view through the first two
 * constructors. The container constructor instead inflates the layout into view for getView.
 */
package com.pribevan.xsb_news.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

/**
 * Builds the channel tab's layout (list, web page and second-level tab parts).
 */
public class NewsTabFragment_LayoutAnn{
    public View view;
    public  NewsTabFragment_LayoutAnn(NewsTabFragment activity){
 	 this(activity, 0);
     }
 	public NewsTabFragment_LayoutAnn(NewsTabFragment activity, int viewTitleId) {
        int layoutId = R.layout.news_fragment_newstab;
        // The layout id is fixed, so the fragment's own layoutId() is used only when the constant
        // is 0.
        activity.setContentView(layoutId==0?activity.layoutId():layoutId);
     }

     public NewsTabFragment_LayoutAnn(NewsTabFragment activity, int viewTitleId, ViewGroup container){
        // attachToRoot is false, so the container only supplies layout params and the caller must
        // add the view.
        view = activity.getLayoutInflater().inflate(R.layout.news_fragment_newstab,container,false);
    }

    public View getView(){
        return view;
    }
}
