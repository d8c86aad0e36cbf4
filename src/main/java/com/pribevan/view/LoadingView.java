/*
 * Switches one overlay between two panels. startLoading shows the progress panel with a message;
 * stopLoadingError or showError shows the error panel with an image, a message and an optional
 * reload button; stopLoading hides the whole view. The view starts hidden and is clickable, so
 * while shown it consumes taps instead of passing them to views underneath. Reload taps go to the
 * ReloadListener, whose return value decides whether the error panel is hidden.
 */
package com.pribevan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.gdzj.R;

/**
 * 加载视图：加载中（进度+文字）与加载失败（图片+文字+重新加载）两种状态
 */
public class LoadingView extends FrameLayout {
    /** 数据为空 */
    public static final int CODE_EMPTY = 404;
    /** 频道停用 */
    public static final int CODE_DISABLED = 506;
    /** 地址无效 */
    public static final int CODE_BAD_URL = 804;
    /** 活动已结束 */
    public static final int CODE_END = 904;

    private final View ll_loading;
    private final View ll_error;
    private final TextView tv_loading;
    private final ImageView civ_error;
    private final TextView tv_error;
    private final TextView tv_reload;
    private ReloadListener listener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.xsb_view_loading, this, true);
        ll_loading = findViewById(R.id.ll_loading);
        ll_error = findViewById(R.id.ll_error);
        tv_loading = findViewById(R.id.tv_loading);
        civ_error = findViewById(R.id.civ_error);
        tv_error = findViewById(R.id.tv_error);
        tv_reload = findViewById(R.id.tv_reload);
        setClickable(true);
        tv_reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing. A true return hides only the error panel,
                // so the overlay stays shown with neither panel visible until the caller changes
                // state again.
                if (listener != null && listener.reLoad(v)) {
                    ll_error.setVisibility(GONE);
                }
            }
        });
        setVisibility(GONE);
    }

    public void setListener(ReloadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns this so the call can be chained.
     */
    public LoadingView setReloadText(String text) {
        tv_reload.setText(text);
        return this;
    }

    public void startLoading() {
        startLoading(null);
    }

    public void startLoading(String message) {
        setVisibility(VISIBLE);
        // The error panel is hidden here because an earlier error call leaves it visible.
        ll_error.setVisibility(GONE);
        ll_loading.setVisibility(VISIBLE);
        // A null message, which the no-argument overload passes, clears the text.
        tv_loading.setText(message);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }

    /**
     * 显示失败状态
     *
     * @param canReload 是否显示重新加载按钮
     */
    public void stopLoadingError(int imgRes, String message, boolean canReload) {
        // The image is set from a resource id, so imgRes must refer to a valid drawable resource.
        setVisibility(VISIBLE);
        ll_loading.setVisibility(GONE);
        ll_error.setVisibility(VISIBLE);
        civ_error.setImageResource(imgRes);
        tv_error.setText(message);
        // When canReload is false the button is hidden, so the reload listener cannot be reached
        // from this state.
        tv_reload.setVisibility(canReload ? VISIBLE : GONE);
    }

    /**
     * 按错误码显示失败状态：404 为空，506 频道停用，804 地址无效，904 活动结束，其余为网络失败可重试
     */
    public void showError(int code) {
        // Only the empty code and the default case offer reload; the other three known codes show
        // the error without a reload button. E.g. showError(500) falls to the default case, with
        // the network image and a retry button.
        switch (code) {
            case CODE_EMPTY:
                stopLoadingError(R.mipmap.defaultpage_news, getResources().getString(R.string.xsb_loading_empty), true);
                break;
            case CODE_DISABLED:
                stopLoadingError(R.mipmap.defaultpage_news, getResources().getString(R.string.xsb_loading_disabled), false);
                break;
            case CODE_BAD_URL:
                stopLoadingError(R.mipmap.defaultpage_load, getResources().getString(R.string.xsb_loading_bad_url), false);
                break;
            case CODE_END:
                stopLoadingError(R.mipmap.defaultpage_load, getResources().getString(R.string.xsb_loading_end), false);
                break;
            default:
                stopLoadingError(R.mipmap.defaultpage_network, getResources().getString(R.string.xsb_loading_fail), true);
                break;
        }
    }

    public interface ReloadListener {
        /**
         * @return true 时隐藏失败状态
         */
        boolean reLoad(View v);
    }
}
