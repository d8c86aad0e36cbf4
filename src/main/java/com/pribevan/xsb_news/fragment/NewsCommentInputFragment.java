/*
 * Bottom-anchored comment dialog: the caller supplies a prepared NewsDetailLiveCommentRequest, the
 * user types text and may toggle anonymity, and the send button writes the content and anonymous
 * fields into that request and submits it through CreateTaskFactory. A text watcher keeps the
 * input within maxInputLength, enables the send control once minInputLength is reached, and
 * updates the two counter views. The network result comes back to the @MvpNetResult methods, which
 * show a toast, close the progress dialog and dismiss. dismiss also cancels a pending call.
 * setCommentRequest has to be called before the send button is tapped, because the click handler
 * writes into that request.
 */
package com.pribevan.xsb_news.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.core.network.BaseTask;
import com.pribevan.api.ApiCallFactory;
import com.pribevan.commone.listener.SimpleOnTextWatchListener;
import com.pribevan.mvp.utils.ProgressDialogUtils;
import com.pribevan.mvp.widget.CustomProgressDialog;
import com.pribevan.utils.PlayerWindow;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.item.ImgTextLayout;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_core_net.basebean.RT;
import com.pribevan.xsb_core_net.factory.CreateTaskFactory;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.request.NewsDetailLiveCommentRequest;

import java.util.Locale;

/**
 * 资讯栏目评论输入
 */
public class NewsCommentInputFragment extends AppCompatDialog {
    EditText edt_content;
    ImgTextLayout img_send;
    ImgTextLayout tv_anonymous;
    TextView rtv_hasInput_textCount;
    TextView rtv_textCount;
    /**
     * These are only defaults; onCreate replaces both with the maxInputLength and minInputLength
     * integer resources before the user can type anything.
     */
    int maxInputLength = 200;
    int minInputLength = 5;
    CustomProgressDialog dialog;

    /**
     * Flipped by the anonymous control and sent as 1 or 0 in the request's anonymous field.
     */
    boolean isAnonymous = false;
    NewsDetailLiveCommentRequest commentRequest;

    public void setCommentRequest(NewsDetailLiveCommentRequest commentRequest) {
        this.commentRequest = commentRequest;
    }

    /**
     * Success handler for the submit task; clearing the text means a reused dialog opens empty the
     * next time it is shown.
     */
    @MvpNetResult
    public void onCommentSuccess(BaseResponse baseResponse) {
        ToastUtils.showCornerToast(getContext(), "评论成功");
        edt_content.setText("");
        disMissProgress();
        dismiss();
    }

    /**
     * Failure handler: shows the server message in a top toast and closes the dialog, so the typed
     * text stays in the field if the same instance is shown again.
     */
    @MvpNetResult(isSuccess = false)
    public void onCommentFail(String message, int status) {
        ToastUtils.showTopToast(getContext(), message);
        disMissProgress();
        dismiss();
    }

    /**
     * Holds the latest submit task so that dismiss() can cancel its call.
     */
    BaseTask<RT<BaseResponse>> baseTask;

    public NewsCommentInputFragment(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_fragment_news_comment_input);
        initWindow(getWindow());
        img_send = findViewById(R.id.img_send);
        if (img_send != null) {
            img_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = edt_content.getText().toString();
                    // Uses the same threshold as the send button's enabled state; e.g. with a
                    // minimum of 5, "abcd" is ignored and "abcde" is submitted.
                    if (isCanSubmit(content)) {
                        commentRequest.content = content;
                        commentRequest.anonymous = isAnonymous ? 1 : 0;
                        showProgressDialog("正在提交...", true);
                        // baseTask is assigned inline, so the call is stored as it is started and
                        // a dismiss during the request can cancel it.
                        CreateTaskFactory.createTask(NewsCommentInputFragment.this, baseTask = ApiCallFactory.getApi().submitLiveComment(commentRequest), 0);
                    }
                }
            });
        }
        tv_anonymous = findViewById(R.id.tv_anonymous);
        if (tv_anonymous != null) {
            tv_anonymous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isAnonymous = !isAnonymous;
                    tv_anonymous.setChoose(isAnonymous);
                }
            });
        }

        rtv_hasInput_textCount = findViewById(R.id.rtv_hasInput_textCount);
        rtv_textCount = findViewById(R.id.rtv_textCount);
        edt_content = findViewById(R.id.edt_content);
        if (null != edt_content) {
            edt_content.addTextChangedListener(new SimpleOnTextWatchListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    int compareLength = s.length();
                    // Over-long input, for example from a paste, is cut to the first
                    // maxInputLength characters. setText fires this watcher again with exactly
                    // maxInputLength characters, and that second pass takes the else branch and
                    // refreshes the counters.
                    if (compareLength > maxInputLength) {
                        edt_content.setText(s.toString().substring(0, maxInputLength));
                        edt_content.setSelection(maxInputLength);
                    } else {
                        String content = s.toString();
                        img_send.setChoose(isCanSubmit(content));

                        int currentInputLength = content.length();
                        rtv_hasInput_textCount.setText(String.valueOf(currentInputLength));
                        // The used-count switches to the theme color only when the limit is
                        // reached exactly, e.g. 200 of 200.
                        rtv_hasInput_textCount.setTextColor(currentInputLength == maxInputLength ? getContext().getResources().getColor(R.color.color_normal_theme) : getContext().getResources().getColor(R.color.color_text_color_support));
                        // Shows the remaining characters; with a limit of 200 and 37 typed, this
                        // reads "/163".
                        rtv_textCount.setText(String.format(Locale.CHINA, "/%d", maxInputLength - currentInputLength));
                    }
                }
            });
        }
        // These are read after the watcher is attached but before any typing, so the watcher
        // compares against the resource limits.
        maxInputLength = getContext().getResources().getInteger(R.integer.maxInputLength);
        minInputLength = getContext().getResources().getInteger(R.integer.minInputLength);
        rtv_textCount.setText(String.format(Locale.CHINA, "/%d", maxInputLength));
    }

    public void initWindow(Window window) {
        if (null != window) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Null counts as length 0, so it only passes when the minimum is 0 or less.
     */
    public boolean isCanSubmit(String content) {
        int compareLength = (null == content ? 0 : content.length());
        return compareLength >= minInputLength;
    }

    /**
     * Cleanup runs in this order: remove this dialog from PlayerWindow, cancel any in-flight
     * submit call, close the progress dialog, then let the base class dismiss the window.
     */
    @Override
    public void dismiss() {
        PlayerWindow.remove(this);
        if (null != baseTask && null != baseTask.getApiCall()) {
            baseTask.getApiCall().cancel();
        }
        disMissProgress();
        super.dismiss();
    }

    /**
     * The progress dialog needs an Activity, so this unwraps one ContextWrapper layer of the
     * dialog's context. If the base context is not an Activity, nothing is shown and dialog keeps
     * its previous value.
     */
    public void showProgressDialog(String message, boolean isCancel) {
        Activity activity = null;
        if (getContext() instanceof ContextWrapper && ((ContextWrapper) getContext()).getBaseContext() instanceof Activity) {
            activity = (Activity) ((ContextWrapper) getContext()).getBaseContext();
        }
        if (activity != null)
            dialog = ProgressDialogUtils.showProgressDialog(activity, dialog, message, isCancel);
    }

    public void disMissProgress() {
        ProgressDialogUtils.disProgressDialog(dialog);
    }
}
