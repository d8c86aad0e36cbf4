/*
 * Shows a non-cancelable agreement dialog whose text links to two web pages, and decides what
 * happens on each button. A stored boolean under KEY_SHOW_AGREEMENT gates the dialog, and only the
 * exit mode writes it false, on agree. In the other mode, the static agreed flag carries the
 * button choice to the dismiss listener, which finishes the activity unless the user agreed.
 */
package com.pribevan.xsb.loginregister.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pribevan.mvp.utils.AppManager;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb.loginregister.R;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;

public class AgreementDialogHelper {
	public static final String  KEY_SHOW_AGREEMENT = "showAgreementDialogKey";


	public static XSBDialog showAgreementDialog(Activity activity) {
		return showAgreementDialog(activity,false);
	}
	/**
	 * Shared across calls. In the non-exit mode the button handler writes it and the dismiss
	 * listener reads it, so it is reset to false before each such dialog.
	 */
	private static boolean agreed;
	public static XSBDialog showAgreementDialog(Activity activity,boolean exitWhenDisagree) {
		return showAgreementDialog(activity, exitWhenDisagree, null);
	}
	/**
	 * Returns null and shows nothing once the stored flag is false. agreeCallback is called only
	 * in exit mode, with a null view.
	 */
	public static XSBDialog showAgreementDialog(Activity activity,boolean exitWhenDisagree, View.OnClickListener agreeCallback) {
		boolean showAgreementDialog = SPUtil.get().getBoolean(KEY_SHOW_AGREEMENT, true);
		if (!showAgreementDialog) {
			return null;
		}
		if(!exitWhenDisagree){
			agreed = false;
		}
		XSBDialog xsbDialog = XSBDialog.createDialog(activity, null, null, "不同意", "同意并继续").setContentLayout(R.layout.loginregister_dialog_agreement).setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
			@SuppressLint("StringFormatInvalid")
			@Override
			public void onClick(XSBDialog xsbDialog, boolean isPositiveClick) {
				if(exitWhenDisagree){
					if (isPositiveClick) {
						if(agreeCallback!=null){
							agreeCallback.onClick(null);
						}
						//不再弹出协议弹窗
						SPUtil.get().put(KEY_SHOW_AGREEMENT, false);
						xsbDialog.dismiss();
					}else{
						//退出应用 弹出提示
						Object showToast = XSBCoreApplication.getInstance().getTag(R.id.isMainActivityShowAgreementDialogToast);
						// The first refusal only shows a toast and sets an application tag. A
						// second refusal finds the tag set, clears it and exits the app. An empty
						// toast text skips the toast and goes straight to exiting.
						String toastText = activity.getString(R.string.isMainActivityShowAgreementDialogToastText);
						if (!TextUtils.isEmpty(toastText) && showToast == null) {
							String content = String.format(toastText, activity.getString(R.string.app_name));
							ToastUtils.showCornerToast(activity, content);
							XSBCoreApplication.getInstance().setTag(R.id.isMainActivityShowAgreementDialogToast, true);
						} else {
							XSBCoreApplication.getInstance().setTag(R.id.isMainActivityShowAgreementDialogToast, null);
							xsbDialog.dismiss();
							AppManager.getAppManager().appExit(activity);
						}
					}
				}else{
					// The agreement is not stored in this mode, so the dialog shows again on the
					// next call.
					agreed = isPositiveClick;
					xsbDialog.dismiss();
				}


			}
		});
		xsbDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(exitWhenDisagree){
					return;
				}
				// Any close without agreeing, a refusal included, finishes the host activity.
				if(!agreed){
					activity.finish();
				}
			}
		});
		xsbDialog.show(true);
		// The formatted text must contain 《 and 》, since a -1 from indexOf would make setSpan
		// throw. The first bracket pair links to the page with load_type 0 and the last pair to
		// load_type 1; with a single pair, both spans cover the same range. The +1 makes the
		// exclusive end index include the closing 》.
		String content = String.format(activity.getString(R.string.loginregister_agreement), activity.getString(R.string.app_name));
		SpannableString spannableString = new SpannableString(content);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Bundle bundle = new Bundle();
				bundle.putInt("load_type", 0);
				JumpUtils.activityJump(activity, R.string.settings_web_path, bundle);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Turns off the default underline so the links are marked only by the colour span
				// below.
				ds.setUnderlineText(false);
			}
		}, content.indexOf("《"), content.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_normal_theme)), content.indexOf("《"), content.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Bundle bundle = new Bundle();
				bundle.putInt("load_type", 1);
				JumpUtils.activityJump(activity, R.string.settings_web_path, bundle);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, content.lastIndexOf("《"), content.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_normal_theme)), content.lastIndexOf("《"), content.lastIndexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		TextView contentTv = xsbDialog.findViewById(R.id.tv_tips);
		contentTv.setText(spannableString);
		// Without LinkMovementMethod the ClickableSpans would not receive taps.
		contentTv.setMovementMethod(LinkMovementMethod.getInstance());
		// Only the two buttons can close the dialog.
		xsbDialog.setCancelable(false);
		xsbDialog.setCanceledOnTouchOutside(false);
		return xsbDialog;
	}


}
