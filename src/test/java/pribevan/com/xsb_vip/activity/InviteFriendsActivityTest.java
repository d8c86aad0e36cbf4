/*
 * Exercises the invite-friends page and its share dialog under Robolectric, with the network
 * answered by VipServerTestBase's local server. Each test signs a user in with an invite code and
 * a download link, opens the page as the app does, and checks the invite count text, the QR
 * dialog, the link to the invite records, and the dialog's share, copy and save actions, including
 * an empty link.
 */
package pribevan.com.xsb_vip.activity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormenix.dialog.InviteFriendsDialog;
import com.pribevan.mvp.utils.JumpUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;


import pribevan.com.xsb_vip.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest extends VipServerTestBase {

    /**
     * Starts the page through JumpUtils with its path resource, then builds InviteFriendsActivity
     * from the intent recorded as started and runs its lifecycle through setup.
     */
    private InviteFriendsActivity open() {
        // the mine tab's invite row opens the page by its path
        JumpUtils.activityJump(app, R.string.member_InviteFriendsActivity);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup().get();
    }

    /**
     * Gives null when the qrcode view has no drawable, which is how an empty link shows.
     */
    private static Bitmap qrOf(Dialog dialog) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qrcode)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    /**
     * A RecyclerView makes no child views until it is measured and laid out, so a 1000x400 layout
     * is forced before the child is taken; an index with no row gives null.
     */
    private static View item(Dialog dialog, int recyclerId, int index) {
        RecyclerView rv = dialog.findViewById(recyclerId);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 400);
        return rv.getChildAt(index);
    }

    @Test
    public void showsInviteCountCodeAndQrImage() throws Exception {
        login("AB12CD", "http://127.0.0.1/download");
        answers.put("account/invite_count", ok("{\"invited_count\":3}"));
        final InviteFriendsActivity activity = open();
        takeRequest("account/invite_count");
        // The 3 comes from the server answer, not from the account's invitation_number of 5.
        await(() -> "已成功邀请3位好友".contentEquals(activity.tvTip.getText()));
        assertEquals("AB12CD", activity.inviteCode.getText().toString());

        // The QR image may not be ready at once, so the dialog is opened and dismissed again until
        // one of them shows a bitmap.
        Thread.sleep(300);
        await(() -> {
            activity.inviteByQr.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            boolean has = qrOf(d) != null;
            d.dismiss();
            return has;
        });
        Bitmap qr = qrOf(ShadowDialog.getLatestDialog());
        assertEquals(400, qr.getWidth());
    }

    @Test
    public void failedCountFallsBackToAccountAndTitleOpensRecords() throws Exception {
        login("AB12CD", "http://127.0.0.1/download");
        final InviteFriendsActivity activity = open();
        // No invite_count answer is put, so that request gets a 404 and the tip shows the
        // account's invitation_number, 5, set by login.
        await(() -> "已成功邀请5位好友".contentEquals(activity.tvTip.getText()));

        assertEquals("邀请记录", activity.xsb_view_title.getTv_right_one().getText().toString());
        activity.xsb_view_title.getTv_right_one().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The intent is resolved through the package manager to find the class it opens.
        assertEquals(InviteRecordActivity.class.getName(),
                activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void dialogSharesCopiesAndSavesCard() throws Exception {
        login("AB12CD", "http://127.0.0.1/download");
        InviteFriendsActivity activity = open();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Bitmap qr = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap card = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);

        // link mode: WeChat gets the download link
        InviteFriendsDialog dialog = new InviteFriendsDialog(activity, qr, card);
        dialog.show();
        int sharesBefore = UMShareAPI.get(activity).getShares().size(); // the stand-in's list outlives a test
        // With WeChat installed, the first top item adds one share and sends an ACTION_SEND whose
        // text holds the download link.
        item(dialog, R.id.topRecyclerView, 0).performClick();
        assertEquals(sharesBefore + 1, UMShareAPI.get(activity).getShares().size());
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/download"));

        // copy link
        dialog = new InviteFriendsDialog(activity, qr, card);
        dialog.show();
        // Copying puts the link on the clipboard and closes the dialog.
        item(dialog, R.id.bottomRecyclerView, 0).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/download", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());

        // card mode: the card drawn from the page's headline layout is saved as a picture
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.share.performClick();
        // Runs the posted work, so the card dialog exists before it is taken as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        final InviteFriendsDialog cardDialog = (InviteFriendsDialog) ShadowDialog.getLatestDialog();
        cardDialog.findViewById(R.id.left).performClick();
        item(cardDialog, R.id.bottomRecyclerView, 0).performClick();
        await(() -> !cardDialog.isShowing());
        // not getPath here: its mkdir would race the save thread's, and the loser writes to the working dir
        File[] saved = new File(Environment.getExternalStorageDirectory(), app.getPackageName()).listFiles();
        // Exactly one non-empty png must be saved, and the last broadcast must carry its file uri.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png") && saved[0].length() > 0);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(Uri.fromFile(saved[0]), sent.get(sent.size() - 1).getData());
    }

    @Test
    public void emptyLinkMakesNoQrAndSharesNothing() throws Exception {
        // With an empty link, no QR bitmap is made, and copying leaves the clipboard empty and the
        // dialog open.
        login("AB12CD", "");
        InviteFriendsActivity activity = open();
        activity.inviteByQr.performClick();
        assertNull(qrOf(ShadowDialog.getLatestDialog()));

        InviteFriendsDialog dialog = new InviteFriendsDialog(activity, null, null);
        dialog.show();
        item(dialog, R.id.bottomRecyclerView, 0).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(cm.hasPrimaryClip());
        assertTrue(dialog.isShowing());
    }
}
