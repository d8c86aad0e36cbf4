/*
 * Shows a modal image-captcha prompt with a message, an input field, an image and two buttons,
 * reporting clicks through a ButtonClickListener. The constructor inflates and wires all views, so
 * getEditText and getGraphicImage work before the dialog is shown. onCreate installs that view and
 * sizes the window. applyBuilder copies text and the listener from a Builder and immediately asks
 * for a fresh image through onRefresh, as do taps on the image, on the change text and every
 * showErrorTip call.
 */
package com.pribevan.xsb.loginregister.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.utils.ScreenUtils2;
import com.pribevan.xsb.loginregister.R;

/**
 * @desc 描述 图形验证码
 */
public class GraphicCodeDialog extends Dialog {
    private TextView messageView, errorTipView, changeTextView;

    private EditText inputEdit;

    private Button leftButton, rightButton;

    private ImageView graphicImage;

    private ButtonClickListener listener;

    private View contentView;

    public GraphicCodeDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        // Views are inflated here rather than in onCreate, so callers can call applyBuilder and
        // the getters right after construction.
        initViews();
    }

    public EditText getEditText() {
        return inputEdit;
    }

    public ImageView getGraphicImage() {
        return graphicImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the view inflated in the constructor; onCreate runs only once the dialog is first
        // shown.
        setContentView(contentView);
        setupWindow();
    }

    private void setupWindow() {
        // Tapping outside the dialog does not dismiss it; back still can, since cancelable is left
        // unchanged.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (null == window) {
            return;
        }

        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog spans five sixths of the screen width, e.g. 1080px gives 900px.
        params.width = ScreenUtils2.getScreenWidth(getContext()) * 5 / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Replaces the theme's window background so only the inflated layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Lets the window resize when the soft keyboard opens, keeping the input field and buttons
        // reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initViews() {
        // Inflated without a parent, so the window size set in setupWindow governs the dialog
        // width.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.loginregister_dialog_graphic, null);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        errorTipView = (TextView) contentView.findViewById(R.id.tv_error_tip);
        changeTextView = (TextView) contentView.findViewById(R.id.tv_change);
        inputEdit = (EditText) contentView.findViewById(R.id.et_input_graphic);
        graphicImage = (ImageView) contentView.findViewById(R.id.iv_graphic);
        leftButton = (Button) contentView.findViewById(R.id.btn_left);
        rightButton = (Button) contentView.findViewById(R.id.btn_right);
        // Each click handler checks the listener at click time, so clicks before applyBuilder sets
        // one are ignored.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        // Tapping the image and tapping the change text both request a new image.
        graphicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        changeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    /**
     * Showing or hiding the tip also requests a new image, so every reported error or reset loads
     * a fresh captcha.
     */
    public void showErrorTip(boolean val) {
        errorTipView.setVisibility(val ? View.VISIBLE : View.GONE);
        if(listener!=null){
            listener.onRefresh();
        }
    }

    public interface ButtonClickListener {
        void onLeftClick();

        void onRightClick();

        void onRefresh();
    }

    /**
     * A null builder changes nothing. An empty title hides the message view. An empty button text
     * keeps the layout's label. The listener is always replaced, even with null.
     */
    public void applyBuilder(Builder builder) {
        if (builder == null) {
            return;
        }
        if (!TextUtils.isEmpty(builder.title)) {
            messageView.setText(builder.title);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.buttonText)) {
            rightButton.setText(builder.buttonText);
        }

        listener = builder.listener;
        if (listener != null) {
            // Fires the first image load as soon as a listener is attached.
            listener.onRefresh();
        }
    }

    /**
     * Fields are package-private and read directly by applyBuilder; each setter returns the
     * builder for chaining.
     */
    public static class Builder {
        String title; //提示语
        String buttonText; //右侧按钮文案
        ButtonClickListener listener; //按钮回调
        String message;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setListener(ButtonClickListener listener) {
            this.listener = listener;
            return this;
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
