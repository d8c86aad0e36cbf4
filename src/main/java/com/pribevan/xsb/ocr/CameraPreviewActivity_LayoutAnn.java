/*
 * Builds CameraPreviewActivity's content view from the camera preview layout and optionally sets
 * up a title view found by id. The first two constructors inflate through createSwipeBackView and
 * install the result as content. If that returns null, the layout id is installed directly. The
 * constructor taking a parent only inflates and keeps the view for getView. Every shown call to
 * initTitleView passes a null title, zero ids and null arrays, so only setTitle(String) with null
 * is invoked.
 */
package com.pribevan.xsb.ocr;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xsb.ocr.R;

/**
 *生成通过注解 布局内容视图
 *请勿手动修改
 */
public class CameraPreviewActivity_LayoutAnn
{
    /**
     * Assigned only by the constructor taking a parent; the other two leave it null.
     */
    public View view;

    public CameraPreviewActivity_LayoutAnn(CameraPreviewActivity cxt){
        // Container id 0 means no title view is looked up.
        this(cxt,0);
    }


    public CameraPreviewActivity_LayoutAnn(final CameraPreviewActivity cxt,@IdRes int ViewContainerId){

        int layoutId= R.layout.ocr_activity_camera_preview;
        // The activity's own layoutId() is used only when the resource id is 0.
        int layoutId2 = layoutId == 0 ? cxt.layoutId() : layoutId;
        // A null result falls back to setting the layout by id.
        View view = cxt.createSwipeBackView(layoutId2);
        if(view!=null)
        {
            cxt.setContentView(view);
        }else
        {
            cxt.setContentView(layoutId2);
        }


        // Looked up after setContentView, so the id is searched in the installed layout.
        View titleMargenContain = ViewContainerId == 0 ? null : cxt.findViewById(ViewContainerId);
        initTitleView(cxt,titleMargenContain,null,0,0,null,null);

    }

    public CameraPreviewActivity_LayoutAnn(final CameraPreviewActivity cxt,@IdRes int ViewContainerId,ViewGroup parent){
        // Not set as content; the caller takes the view from getView and attaches it itself.
        view = cxt.createSwipeBackView(R.layout.ocr_activity_camera_preview);
        // Searched inside the freshly inflated view, since it is not yet part of the activity.
        View titleMargenContain = ViewContainerId == 0 ? null : view.findViewById(ViewContainerId);
        initTitleView(cxt,titleMargenContain,null,0,0,null,null);
    }

     /** 初始化标题栏 */
    private void initTitleView(CameraPreviewActivity cxt, View titleMargenContain,String titleName,@StringRes int titleId,@DrawableRes int imgLeftOneId,@DrawableRes int [] imgsRightId, @StringRes int [] textsRightId)
    {
        View tv = titleMargenContain;
        if(tv != null)
        {
       // Any view whose class name ends in "TitleView" qualifies; otherwise the method returns
       // before setTitleView.
       if(!tv.getClass().getName().endsWith("TitleView"))return;
       cxt.setTitleView(tv);
        try
        {
        // getDeclaredMethod sees only methods declared on the runtime class itself, not inherited
        // ones.
        if(titleId != 0)tv.getClass().getDeclaredMethod("setTitle", int.class).invoke(tv,titleId);
        else tv.getClass().getDeclaredMethod("setTitle", String.class).invoke(tv,titleName);
        if(imgLeftOneId != 0)
        {
          // A negative icon id passes 0 to setLeftOneImge; a positive one is passed as is.
          if(imgLeftOneId > 0){
          tv.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(tv,imgLeftOneId);
          }else if(imgLeftOneId < 0)
          tv.getClass().getDeclaredMethod("setLeftOneImge", int.class).invoke(tv,0);
        }
        if(imgsRightId != null)
        {
           // Only arrays of length 1 or 2 are applied; other lengths are ignored.
           if(imgsRightId.length ==1)
           {
           tv.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(tv,imgsRightId[0]);
           }else if(imgsRightId.length ==2)
           {
           tv.getClass().getDeclaredMethod("setRightOneImge", int.class).invoke(tv,imgsRightId[0]);
           tv.getClass().getDeclaredMethod("setRightTwoImge", int.class).invoke(tv,imgsRightId[1]);
           }
          }
        if(textsRightId != null)
        {
            if(textsRightId.length ==1)
            {
            // A string id of 0 sets null text instead of loading a resource.
            tv.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(tv,textsRightId[0] == 0? null:cxt.getString(textsRightId[0]));
            }else if(textsRightId.length ==2)
            {
            tv.getClass().getDeclaredMethod("setRightOneText", String.class).invoke(tv,textsRightId[0] == 0? null:cxt.getString(textsRightId[0]));
            tv.getClass().getDeclaredMethod("setRightTwoText", String.class).invoke(tv,textsRightId[1] == 0? null:cxt.getString(textsRightId[1]));
            }
        }
         }catch(Exception e){
         // The first failing reflective call skips the rest; setTitleView has already run.
         e.printStackTrace();
         }
        }
    }

    public View getView(){
        return view;
    }
}
