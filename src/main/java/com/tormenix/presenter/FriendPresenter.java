/*
 * Supplies the invite page's data. It asks for the invite count through VipApi, writes the
 * signed-in account's referral code into a TextView, and draws the account's download link as a QR
 * bitmap off the main thread before handing it to InviteFriendsActivity.setQrCode. The account is
 * read fresh from XSBCoreApplication on each call, so a missing account gives an empty code and no
 * QR image.
 */
package com.tormenix.presenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tormenix.api.VipApi;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.mvp.view.IBaseView;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;

import java.util.HashMap;
import java.util.Map;

import pribevan.com.xsb_vip.activity.InviteFriendsActivity;

/**
 * 邀请好友：邀请人数（请求码 1）、邀请码、下载链接的二维码
 */
public class FriendPresenter extends IBasePresenter<IBaseView> {
    private static final int QR_SIZE = 400;

    public void getInviteCount() {
        getHttpData(VipApi.getInstance().getInviteCount(), 1);
    }

    /**
     * 在子线程把账号的下载链接生成二维码，再回到主线程交给页面；没有链接时不生成
     */
    public void setQRImage(final InviteFriendsActivity activity) {
        Account account = XSBCoreApplication.getInstance().getAccount();
        final String link = account == null ? null : account.download_link;
        // With a null or empty link no thread starts and setQrCode is never called.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap qr = createQRCode(link, QR_SIZE);
                // The bitmap goes back on the UI thread; a page that is already finishing is
                // skipped, and a failed encoding passes null.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) activity.setQrCode(qr);
                    }
                });
            }
        }).start();
    }

    public void setInviteCode(InviteFriendsActivity activity, TextView inviteCode) {
        Account account = XSBCoreApplication.getInstance().getAccount();
        inviteCode.setText(account == null || account.ref_code == null ? "" : account.ref_code);
    }

    public static Bitmap createQRCode(String content, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 1 module keeps the quiet zone around the code narrow.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // Pixels are filled row by row at index y * size + x, so with size 400 the point x 5,
            // y 2 lands at index 805.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
