/*
 * Full-screen viewer for one image whose address comes from the intent's url extra, loaded as a
 * bitmap into a zoomable PhotoView with a default picture while loading and on error. A
 * DragCloseHelper sees every touch first through dispatchTouchEvent and, when it consumes one,
 * normal dispatch is skipped. A drag that ends in a close calls onBackPressed.
 */
package com.pribevan.xsb_mine.activity;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.view.DragCloseHelper;
import com.pribevan.view.photoview.PhotoView;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.R2;
import com.selrovel.core.image.glide.ImageLoader;

public class MineBrokeNewsDetailPreImgActivity extends BaseActivity {
    @BindView(R2.id.pv_view) PhotoView pv_view;
    @BindView(R2.id.fl_content) ViewGroup fl_content;
    private DragCloseHelper dragCloseHelper;

    @Override
    public void initView(IBasePresenter mPresenter) {
        dragCloseHelper = new DragCloseHelper(this);
        dragCloseHelper.setDragEnabled(true);
        dragCloseHelper.setDragViews(fl_content, pv_view);
        dragCloseHelper.setDragListener(new DragCloseHelper.OnDragListener() {
            @Override
            public boolean canDrag() {
                // Dragging is allowed only at full-view size; a zoomed photo pans instead.
                float scale = pv_view.getScale();
                return scale <= 1;
            }

            @Override
            public void onDragStart() {

            }

            @Override
            public void onDrag(float offsetPercent) {

            }

            @Override
            public void onDragEnd() {

            }
            // Only a close with the exit animation leaves the page; with triggerAnim false nothing
            // happens here.
            @Override
            public void onDragClose(boolean triggerAnim) {
                if (triggerAnim) {
                    onBackPressed();
                }
            }
        });
        // A SimpleTarget is used instead of loading into the view directly, so the bitmap reaches
        // PhotoView through setImageBitmap.
        ImageLoader.with(this).asBitmap().load(JumpUtils.getString("url", getIntent()))
                .placeholder(R.drawable.news_bg_pic_default).error(R.drawable.news_bg_pic_default)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap arg0, Transition<? super Bitmap> arg1) {
                        showBitmap(arg0, arg1);
                    }

                    private void showBitmap(Bitmap arg0, Transition<? super Bitmap> arg1) {
                        pv_view.setImageBitmap(arg0);
                    }
                });

    }

    /**
     * The helper runs before super so a drag can be taken over before child views such as the
     * PhotoView receive the move events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (dragCloseHelper.handleEvent(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
