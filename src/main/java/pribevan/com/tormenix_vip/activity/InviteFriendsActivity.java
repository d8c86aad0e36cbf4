/*
 * Runs the invite-friends screen, which shows an invite-count tip and an invite code and opens two
 * dialogs: a plain QR dialog and a share dialog built around a rendered card image. initView
 * starts the count request, wires the title and button clicks, and hands this activity to the
 * presenter for the QR image and code. The QR bitmap stored through setQrCode is read by both
 * dialogs, and the share card is cached in shareBitmap. The count results, tagged with
 * netRequestCode 1, fill the tip, and a failure or null result falls back to the logged-in
 * account's number.
 */
package pribevan.com.xsb_vip.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tormenix.bean.InviteCountBean;
import com.tormenix.dialog.InviteFriendsDialog;
import com.tormenix.dialog.InviteQRDialog;
import com.tormenix.presenter.FriendPresenter;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.widget.TitleView;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;

import pribevan.com.xsb_vip.R;
import pribevan.com.xsb_vip.R2;

public class InviteFriendsActivity extends BaseActivity<FriendPresenter> {
    @BindView(R2.id.share)
    TextView share;
    @BindView(R2.id.xsb_view_title)
    com.pribevan.mvp.widget.TitleView xsb_view_title;
    @BindView(R2.id.inviteCode)
    TextView inviteCode;
    @BindView(R2.id.inviteByQr)
    TextView inviteByQr;
    @BindView(R2.id.tv_tip)
    TextView tvTip;

    InviteFriendsDialog inviteFriendsDialog;

    @Override
    public void initView(FriendPresenter iPresenter) {
        // Its outcome is handled by the two methods annotated with netRequestCode 1 further down.
        iPresenter.getInviteCount();
        xsb_view_title.setLeftOneImge(R.mipmap.app_navigation_icon_back_dark);
        xsb_view_title.setOnRightClickListener(new TitleView.OnRightClickListener() {
            @Override
            public void onRightClick(View view, int position) {
                // The right side of the title bar jumps to the page given by the
                // member_RecordActivity string resource.
                JumpUtils.activityJump(InviteFriendsActivity.this, R.string.member_RecordActivity);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        inviteByQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQrDialog();
            }
        });

        // Until setQrCode is called, qrCodeBitmap stays null, and the dialogs opened before then
        // get null.
        iPresenter.setQRImage(this);
        iPresenter.setInviteCode(this, inviteCode);
    }

    /**
     * Holds the latest bitmap passed to setQrCode and is shared by the QR dialog, the share dialog
     * and the card rendering.
     */
    private Bitmap qrCodeBitmap;

    public void setQrCode(Bitmap qr) {
        qrCodeBitmap = qr;
    }

    /**
     * Holds the rendered share card, and stays null until the first render finishes.
     */
    private Bitmap shareBitmap;

    /**
     * The first tap only starts rendering; the dialog opens from the posted runnable once
     * shareBitmap exists, and later taps reuse the cached bitmap once it holds the QR code.
     */
    private void showShareDialog() {
        if (shareBitmap == null) {
            preLoadBitmap(qrCodeBitmap);
        } else {
            inviteFriendsDialog = new InviteFriendsDialog(this, qrCodeBitmap, shareBitmap);
            inviteFriendsDialog.show();
        }

    }

    /**
     * Opens with whatever QR bitmap is current, which may still be null.
     */
    private void showQrDialog() {
        InviteQRDialog inviteQRDialog = new InviteQRDialog(this, qrCodeBitmap);
        inviteQRDialog.show();
    }


    /**
     * Renders the headline layout off-screen to a bitmap, then opens the share dialog with it. The
     * view has to be attached to the window so that it is measured and laid out before it can be
     * drawn.
     */
    private void preLoadBitmap(final Bitmap qrCode) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            // With no inflater the tap does nothing, and no card is drawn.
            return;
        }
        final FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(Color.parseColor("#efefef"));
        inflater.inflate(R.layout.member_dialog_headline, frameLayout, true);
        final ImageView ivQrCode = frameLayout.findViewById(R.id.qrcode);
        View close = frameLayout.findViewById(R.id.close);
        // INVISIBLE hides the close button in the picture but keeps its space, so the card keeps
        // the same layout as the dialog.
        close.setVisibility(View.INVISIBLE);
        ivQrCode.setImageBitmap(qrCode);
        final ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
        // Index 0 puts the frame under the existing content, so it is laid out without showing on
        // top of the screen.
        contentView.addView(frameLayout, 0);
        // The runnable runs after the layout pass, so the width and height are real sizes. Read at
        // once they would be 0, and Bitmap.createBitmap throws for a zero size.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                int height = frameLayout.getHeight();
                int width = frameLayout.getWidth();
                shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shareBitmap);
                frameLayout.draw(canvas);

                // Once drawn, the frame is removed, so it stays attached only for this one render.
                contentView.removeView(frameLayout);

                // This uses the qrCode captured when rendering began, which can differ from a
                // qrCodeBitmap set later; a card drawn without a QR code is not kept, so the next
                // tap draws it again.
                inviteFriendsDialog = new InviteFriendsDialog(InviteFriendsActivity.this, qrCode, shareBitmap);
                inviteFriendsDialog.show();
                if (qrCode == null) {
                    shareBitmap = null;
                }
            }
        });
    }

    @MvpNetResult(netRequestCode = 1)
    public void getInviteCountSuccess(InviteCountBean inviteCount) {
        if (inviteCount != null) {
            // The server count is put into the member_share_invite_number template.
            tvTip.setText(String.format(getResources().getString(R.string.member_share_invite_number), inviteCount.invited_count));
        } else {
            setDefaultInviteNumber();
        }
    }

    @MvpNetResult(netRequestCode = 1, isSuccess = false)
    public void getInviteCountFailed(String errotMessage, int errorCode) {
        setDefaultInviteNumber();
    }

    /**
     * Uses the account's invitation_number in the same template. When there is no account the tip
     * is a bare "0" without the template text.
     */
    private void setDefaultInviteNumber() {
        Account account = XSBCoreApplication.getInstance().getAccount();
        String inviteCount;
        if (account != null) {
            inviteCount = String.format(getResources().getString(R.string.member_share_invite_number), account.invitation_number);
        } else {
            inviteCount = 0+"";
        }
        tvTip.setText(inviteCount);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 9101 is forwarded, and only after a share dialog has been created.
        if (inviteFriendsDialog != null && requestCode == 9101) {
            inviteFriendsDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
