/*
 * Extends the base search binding to also bind rcv_service; the base constructor binds the
 * inherited fields first. unbind clears this class's field and then delegates to the base class to
 * release the rest.
 */
package com.pribevan.xsb_news.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.pribevan.xsb_news.R;

public class NewsSearch_NewActivity_ViewBinding extends NewsSearchActivity_ViewBinding {
    private NewsSearch_NewActivity target;

    @UiThread
    public NewsSearch_NewActivity_ViewBinding(NewsSearch_NewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewsSearch_NewActivity_ViewBinding(NewsSearch_NewActivity target, View source) {
        super(target, source);
        // A separate typed reference, so this class can guard its own unbind independently of the
        // base class.
        this.target = target;

        target.rcv_service = Utils.findRequiredViewAsType(source, R.id.rcv_service, "field 'rcv_service'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NewsSearch_NewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcv_service = null;

        // Runs last to null the inherited fields and remove the click listeners.
        super.unbind();
    }
}
