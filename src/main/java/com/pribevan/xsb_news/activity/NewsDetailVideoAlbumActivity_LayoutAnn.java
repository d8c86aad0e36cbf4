/*
 * Sets the video-album detail layout as the activity's content, or inflates it into a standalone
 * view, and optionally configures a title bar inside it. The first two constructors call
 * setContentView on the activity, using the swipe-back wrapper when one is returned and the raw
 * layout id otherwise. The three-argument constructor only stores the inflated view for getView.
 * initTitleView then looks up the bar's setter methods by name through reflection and sets the
 * share text as the right-hand label.
 */
package com.pribevan.xsb_news.activity;

import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb_news.R;

import java.lang.reflect.Method;

public class NewsDetailVideoAlbumActivity_LayoutAnn {
   /**
    * Assigned only by the three-argument constructor, so getView returns null after either of the
    * other two.
    */
   public View view;
   /**
    * Passing rootId 0 means no title bar is looked up, so this form only sets the content view.
    */
   public NewsDetailVideoAlbumActivity_LayoutAnn(NewsDetailVideoAlbumActivity t){
      this(t,0);
   }

   public NewsDetailVideoAlbumActivity_LayoutAnn(NewsDetailVideoAlbumActivity t, int rootId){
      int layoutID=R.layout.news_activity_news_detail_videoalbum;
      if(layoutID==0){
           layoutID=t.layoutId();
      }
      // createSwipeBackView may return null, and then the plain layout id is set so the screen
      // still gets its content.
      View root=t.createSwipeBackView(layoutID);
      if(root!=null){
         t.setContentView(root);
      }else{
         t.setContentView(layoutID);
      }
      // Looked up on the activity, which works only because setContentView has already run above.
      View titleView=rootId==0?null:t.findViewById(rootId);
      // A null image array skips the image setters, and the single text id selects the
      // setRightOneText branch.
      int leftImgId=0,rightImgIds[]=null,rightTextIds[]={R.string.news_title_share};
      int titleId=0;
      initTitleView(t,titleView,null,titleId,leftImgId,rightImgIds,rightTextIds);
   }
   /**
    * Does not call setContentView, so the caller must attach getView() itself; the title bar is
    * searched inside the inflated view, not the activity.
    */
   public NewsDetailVideoAlbumActivity_LayoutAnn(NewsDetailVideoAlbumActivity t, int rootId, ViewGroup container) {
      view=t.createSwipeBackView(R.layout.news_activity_news_detail_videoalbum);
      View titleView=rootId==0?null:view.findViewById(rootId);
      int leftImgId=0,rightImgIds[]=null,rightTextIds[]={R.string.news_title_share};
      int titleId=0;
      initTitleView(t,titleView,null,titleId,leftImgId,rightImgIds,rightTextIds);
   }
   /**
    * Accepts only views whose runtime class name ends in "TitleView" and registers the bar with
    * the activity before any setter runs. getDeclaredMethod finds methods declared on that exact
    * class, not inherited ones, so a subclass without its own setters throws. The exception is
    * caught below, and the setters that have not run yet are skipped.
    */
   private void initTitleView(NewsDetailVideoAlbumActivity t, View titleView, String titleStr,int  titleId,
                              int leftOneImgId,int[] rightImgIds,int[] rightTextIds){
      if(titleView==null)
         return;
      if(!titleView.getClass().getName().endsWith("TitleView"))
         return;
      t.setTitleView(titleView);
      try {
         // A zero titleId selects the String overload, and both callers pass a null titleStr.
         if(titleId!=0){
            Method  setTitleText=titleView
                    .getClass().getDeclaredMethod("setTitle",int.class);
            setTitleText.invoke(titleView,titleId);
         }else{
            Method  setTitleText=titleView
                    .getClass().getDeclaredMethod("setTitle",String.class);
            setTitleText.invoke(titleView,titleStr);
         }
         // Zero leaves the left image alone, a positive id is applied, and any negative value
         // passes 0 to the setter.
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
            // Only arrays of length 1 or 2 are applied; other lengths are ignored.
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
               // A zero string id passes null instead of calling getString, which would fail for
               // id 0.
               setThis.invoke(titleView, rightTextIds[0]==0?null:t.getString(rightTextIds[0]));
            }else if(rightTextIds.length==2){
               Method setThis = titleView.getClass().getDeclaredMethod("setRightOneText", String.class);
               setThis.invoke(titleView, rightTextIds[0]==0?null:t.getString(rightTextIds[0]));
               setThis = titleView.getClass().getDeclaredMethod("setRightTwoText", String.class);
               setThis.invoke(titleView, rightTextIds[1]==0?null:t.getString(rightTextIds[1]));
            }
         }
      } catch (Exception e) {
         // Setters that ran before the failure keep their effect, because nothing is rolled back.
         e.printStackTrace();
      }
   }

   public View getView(){
      return view;
   };
}
