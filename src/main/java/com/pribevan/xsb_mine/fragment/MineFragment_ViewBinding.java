/*
 * Attaches MineFragment's views to the fragment's fields by resource id when the view is created,
 * and sets every one of those fields back to null when unbind is called. Each binding owns one
 * fragment reference and can be cleared only once.
 */
package com.pribevan.xsb_mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.widget.MineVipAndMallView;
import com.pribevan.xsb_mine.widget.ScrollDragView;

/**
 * 绑定 MineFragment 的视图与点击（按字段名对应 R.id）
 */
public class MineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. Set to null by unbind, which marks this binding as cleared.
     */
    private MineFragment target;


    /**
     * Must run on the UI thread after the layout is inflated. source is the inflated root that
     * each id is looked up under.
     */
    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws at bind time if the id is missing from the layout, so a renamed
        // or removed view id in the XML fails here, not later with a null field.
        target.civ_headerBg = Utils.findRequiredView(source, R.id.civ_headerBg, "field 'civ_headerBg'");
        target.ll_header = Utils.findRequiredView(source, R.id.ll_header, "field 'll_header'");
        target.rl_header = Utils.findRequiredView(source, R.id.rl_header, "field 'rl_header'");
        target.fl_message = Utils.findRequiredView(source, R.id.fl_message, "field 'fl_message'");
        target.v_message_unread = Utils.findRequiredView(source, R.id.v_message_unread, "field 'v_message_unread'");
        // The AsType variant also casts to the given class, and throws if the view in the layout
        // has another type.
        target.rtv_nickName = Utils.findRequiredViewAsType(source, R.id.rtv_nickName, "field 'rtv_nickName'", TextView.class);
        target.rtv_msg = Utils.findRequiredViewAsType(source, R.id.rtv_msg, "field 'rtv_msg'", TextView.class);
        target.rtv_headerVerifyTag = Utils.findRequiredViewAsType(source, R.id.rtv_headerVerifyTag, "field 'rtv_headerVerifyTag'", TextView.class);
        target.ll_mvMv_vip = Utils.findRequiredView(source, R.id.ll_mvMv_vip, "field 'll_mvMv_vip'");
        target.ll_mvMv_mall = Utils.findRequiredView(source, R.id.ll_mvMv_mall, "field 'll_mvMv_mall'");
        // Both entries use the same custom MineVipAndMallView widget; the ll_ containers bound
        // above hold them.
        target.mvMv_vip = Utils.findRequiredViewAsType(source, R.id.mvMv_vip, "field 'mvMv_vip'", MineVipAndMallView.class);
        target.mvMv_mall = Utils.findRequiredViewAsType(source, R.id.mvMv_mall, "field 'mvMv_mall'", MineVipAndMallView.class);
        target.ll_layoutContent = Utils.findRequiredViewAsType(source, R.id.ll_layoutContent, "field 'll_layoutContent'", LinearLayout.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        target.rtv_comment = Utils.findRequiredView(source, R.id.rtv_comment, "field 'rtv_comment'");
        target.rtv_collection = Utils.findRequiredView(source, R.id.rtv_collection, "field 'rtv_collection'");
        target.iv_MallLine = Utils.findRequiredView(source, R.id.iv_MallLine, "field 'iv_MallLine'");
        target.iv_VipLeftImg = Utils.findRequiredView(source, R.id.iv_VipLeftImg, "field 'iv_VipLeftImg'");
        target.scrollDragView = Utils.findRequiredViewAsType(source, R.id.scrollDragView, "field 'scrollDragView'", ScrollDragView.class);
    }

    /**
     * Subclasses that override this must call super so the fragment's view fields are released.
     */
    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A second unbind call fails here instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding counts as used even if a later step throws.
        this.target = null;

        // Nulling each field lets the old view tree be collected while the fragment lives on, for
        // example on its back stack.
        target.civ_headerBg = null;
        target.ll_header = null;
        target.rl_header = null;
        target.fl_message = null;
        target.v_message_unread = null;
        target.rtv_nickName = null;
        target.rtv_msg = null;
        target.rtv_headerVerifyTag = null;
        target.ll_mvMv_vip = null;
        target.ll_mvMv_mall = null;
        target.mvMv_vip = null;
        target.mvMv_mall = null;
        target.ll_layoutContent = null;
        target.iv_avatar = null;
        target.rtv_comment = null;
        target.rtv_collection = null;
        target.iv_MallLine = null;
        target.iv_VipLeftImg = null;
        target.scrollDragView = null;
    }
}
