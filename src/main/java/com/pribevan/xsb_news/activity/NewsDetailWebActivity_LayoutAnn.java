/*
 * Loads the web news-detail layout and sets up an optional title bar found inside it. With one or
 * two arguments, the activity's content view is set to the swipe-back wrapper when one exists and
 * to the layout id otherwise. The three-argument form only inflates into the view field for the
 * caller to attach. initTitleView invokes the bar's setters by reflective name lookup, clears the
 * title through the String overload and labels the first right slot with the share string.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

import java.lang.reflect.Method;

public class NewsDetailWebActivity_LayoutAnn {
   /**
    * Non-null only after the container constructor; getView returns it as is.
    */
   public View view;
   /**
    * rootId 0 skips the title-bar lookup entirely.
    */
   public NewsDetailWebActivity_LayoutAnn(NewsDetailWebActivity t){
      this(t,0);
   }

   public NewsDetailWebActivity_LayoutAnn(NewsDetailWebActivity t, int rootId){
      int layoutID=R.layout.news_activity_news_detail_web;
      if(layoutID==0){
           layoutID=t.layoutId();
      }
      // A null swipe-back view falls back to setting the layout resource directly.
      View root=t.createSwipeBackView(layoutID);
      if(root!=null){
         t.setContentView(root);
      }else{
         t.setContentView(layoutID);
      }
      // findViewById on the activity depends on the content view set just above.
      View titleView=rootId==0?null:t.findViewById(rootId);
      // No image ids, and one text id, so the single-label branch below applies.
      int leftImgId=0,rightImgIds[]=null,rightTextIds[]={R.string.news_title_share};
      int titleId=0;
      initTitleView(t,titleView,null,titleId,leftImgId,rightImgIds,rightTextIds);
   }
   /**
    * The caller owns attaching the returned view; the title bar is resolved within that view, not
    * the activity window.
    */
   public NewsDetailWebActivity_LayoutAnn(NewsDetailWebActivity t, int rootId, ViewGroup container) {
      view=t.createSwipeBackView(R.layout.news_activity_news_detail_web);
      View titleView=rootId==0?null:view.findViewById(rootId);
      int leftImgId=0,rightImgIds[]=null,rightTextIds[]={R.string.news_title_share};
      int titleId=0;
      initTitleView(t,titleView,null,titleId,leftImgId,rightImgIds,rightTextIds);
   }
   /**
    * Returns early for a null view or one whose class name does not end in "TitleView"; otherwise
    * the view becomes the activity's title view. Each setter is found with getDeclaredMethod,
    * which ignores inherited methods, so a missing setter throws. The catch below then prints the
    * error and the later setters are skipped.
    */
   private void initTitleView(NewsDetailWebActivity t, View titleView, String titleStr,int  titleId,
                              int leftOneImgId,int[] rightImgIds,int[] rightTextIds){
      if(titleView==null)
         return;
      if(!titleView.getClass().getName().endsWith("TitleView"))
         return;
      t.setTitleView(titleView);
      try {
         // Nonzero ids go to the int overload; otherwise titleStr, null from both constructors
         // here, goes to the String one.
         if(titleId!=0){
            Method  setTitleText=titleView
                    .getClass().getDeclaredMethod("setTitle",int.class);
            setTitleText.invoke(titleView,titleId);
         }else{
            Method  setTitleText=titleView
                    .getClass().getDeclaredMethod("setTitle",String.class);
            setTitleText.invoke(titleView,titleStr);
         }
         // The sign picks the case: 0 does nothing, a positive id is forwarded, and a negative
         // value sends 0.
         if(leftOneImgId==0){
         }else if(leftOneImgId>0){
            Method setLeftOneImg=titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class);
            setLeftOneImg.invoke(titleView,leftOneImgId);
         }
         else if(leftOneImgId<0){
            Method setLeftOneImg=titleView.getClass().getDeclaredMethod("setLeftOneImge",int.class);
            setLeftOneImg.invoke(titleView,0);
         }
         if(rightImgIds!=null) {
            // Arrays longer than two entries, or empty ones, set no images.
            if (rightImgIds.length == 1) {
               Method setThis = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
               setThis.invoke(titleView, rightImgIds[0]);
            } else if (rightImgIds.length == 2) {
               Method setThis = titleView.getClass().getDeclaredMethod("setRightOneImge", int.class);
               setThis.invoke(titleView, rightImgIds[0]);
               setThis = titleView.getClass().getDeclaredMethod("setRightTwoImge", int.class);
               setThis.invoke(titleView, rightImgIds[1]);
            }
         }
         if(rightTextIds!=null){
            if(rightTextIds.length==1){
               Method setThis = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
               // An id of 0 maps to a null label rather than a resource lookup.
               setThis.invoke(titleView, rightTextIds[0]==0?null:t.getString(rightTextIds[0]));
            }else if(rightTextIds.length==2){
               Method setThis = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
               setThis.invoke(titleView, rightTextIds[0]==0?null:t.getString(rightTextIds[0]));
               setThis = titleView.getClass().getDeclaredMethod("setRightTwoText", String.class);
               setThis.invoke(titleView, rightTextIds[1]==0?null:t.getString(rightTextIds[1]));
            }
         }
      } catch (Exception e) {
         // Setters invoked before the failure stay applied.
         e.printStackTrace();
      }
   }

   public View getView(){
      return view;
   };
}
