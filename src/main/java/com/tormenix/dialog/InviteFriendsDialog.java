/*
 * Builds a bottom sheet for inviting friends in one of two modes: a card image or a plain link. It
 * shows a row of share targets and a bottom row whose single action depends on the mode.
 * initOtherView fills the top row with only the platforms the device supports, wires the mode
 * toggle and prepares both bottom adapters. Switching mode swaps which adapter the bottom
 * RecyclerView shows. Every share tap, copy-link included, goes through onTopShareItemClick, which
 * checks the QR bitmap, login and download link before handing off to UMengToolsInit. Saving the
 * card checks storage permission, shows a progress dialog and writes a PNG on a worker thread,
 * reporting back on the UI thread.
 */
package com.tormenix.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.utils.ProgressDialogUtils;
import com.pribevan.mvp.utils.UMengToolsInit;
import com.pribevan.mvp.widget.CustomProgressDialog;
import com.pribevan.umeng_tools.UMengTools;
import com.pribevan.umeng_tools.common.PlatformType;
import com.pribevan.utils.DrawableUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.dialog.XSBBottomDialog;
import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.Account;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pribevan.com.xsb_vip.R;

public class InviteFriendsDialog extends XSBBottomDialog {
    RecyclerView topRecyclerView;
    RecyclerView bottomRecyclerView;

    /**
     * Top row of share platforms; its items arrive through setTopData.
     */
    BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder> topAdapter;
    /**
     * Bottom row for link mode, holding the single copy-link item.
     */
    BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder> bottomAdapter;
    /**
     * Bottom row for card mode, holding the single save item; it is put into bottomRecyclerView
     * only when card mode is chosen.
     */
    BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder> bottomSaveCardAdapter;

    //卡片还是链接
    private boolean leftSelectedFlag;
    /**
     * Card mode when leftSelectedFlag is true, link mode when rightSelectedFlag is true. The
     * dialog starts in link mode, and every switch sets one flag true and the other false, so they
     * stay opposites.
     */
    private boolean rightSelectedFlag = true;
    private View left, right;
    private ImageView leftBt, rightBt;
    /**
     * Backgrounds for the two halves of the toggle, built once in setTwoChoicesBg and reused on
     * each switch.
     */
    private GradientDrawable leftSelected, leftUnSelected, rightSelected, rightUnSelected;

    /**
     * Shown in the qrcode view and passed to the preview dialog; when null, sharing in card mode
     * is refused.
     */
    private Bitmap qrCodeBitmap;
    /**
     * Image written to storage by saveImgInThread and shared as the picture in card mode.
     */
    private Bitmap shareBitmap;
    private Activity activity;

    public InviteFriendsDialog(@NonNull Context context, Bitmap qrCodeBitmap, Bitmap shareBitmap) {
        super(context, R.style.member_dialog2);
        // The cast requires an Activity context; the activity is then used for runOnUiThread,
        // permission requests, broadcasts and the share helpers.
        activity = (Activity) context;
        this.qrCodeBitmap = qrCodeBitmap;
        this.shareBitmap = shareBitmap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.member_dialog_invite_friends;
    }

    @Override
    public void initOtherView() {
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        topRecyclerView = findViewById(R.id.topRecyclerView);

        ConstraintLayout main = findViewById(R.id.main);


        ImageView qrcode = findViewById(R.id.qrcode);
        TextView from_app = findViewById(R.id.from);
        leftBt = findViewById(R.id.left_bt);
        rightBt = findViewById(R.id.right_bt);


        View cancelAction = findViewById(R.id.cancel_action);
        if (cancelAction != null) cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (from_app != null) {
            from_app.setText(String.format("来自: %s", getContext().getString(R.string.member_app_name)));
        }

        if (main != null) {
            // Tapping the card preview forces card mode with the same updates as the left toggle,
            // then opens HeadLineDialog with the QR bitmap. bottomRecyclerView and
            // bottomSaveCardAdapter are only assigned later in this method, which works because
            // they are read when the click happens.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!leftSelectedFlag) {
                        leftSelectedFlag = true;
                        rightSelectedFlag = false;
                        leftBt.setImageResource(R.drawable.news_share_card_select_btn);
                        rightBt.setImageResource(R.drawable.news_share_card_unselect_btn);
                        ViewCompat.setBackground(left, leftSelected);
                        ViewCompat.setBackground(right, rightUnSelected);
                        bottomRecyclerView.setAdapter(bottomSaveCardAdapter);
                    }
                    new HeadLineDialog(getContext(), qrCodeBitmap).show();
                }
            });
        }

        if (qrcode != null) qrcode.setImageBitmap(qrCodeBitmap);
        {
            // Targets are added in pairs or singly per supported platform: WeChat adds chat and
            // Moments, QQ adds QQ and Qzone, then DingTalk and Weibo. List order is display order,
            // and with no platform supported the top row stays empty.
            List<XSBBottomGridDialog.GridItem> list = new ArrayList<>();
            if (UMengTools.isSupported(activity, PlatformType.WEIXIN, null)) {
                XSBBottomGridDialog.GridItem item0 = XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_wechat, "微信");
                list.add(item0);
                XSBBottomGridDialog.GridItem item1 = XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_moments, "朋友圈");
                list.add(item1);
            }
            if (UMengTools.isSupported(activity, PlatformType.QQ, null)) {
                XSBBottomGridDialog.GridItem item2 = XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_qq, "QQ");
                list.add(item2);
                XSBBottomGridDialog.GridItem item3 = XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_qzone, "Qzone");
                list.add(item3);
            }
            if (UMengTools.isSupported(activity, PlatformType.DINGDING, null)) {
                XSBBottomGridDialog.GridItem item4 = XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_dingding, "钉钉");
                list.add(item4);
            }
            if (UMengTools.isSupported(activity, PlatformType.SINA, null)) {
                XSBBottomGridDialog.GridItem item5 = XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_weibo, "微博");
                list.add(item5);
            }
            // Built without data; setTopData below supplies the list and refreshes the view.
            topAdapter = new BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder>(R.layout.news_share_itemlayout_vertical) {
                @Override
                protected void setViewData(BaseRecycleViewHolder holder, XSBBottomGridDialog.GridItem gridItem, int position) {
                    initViewHolderItem(holder, gridItem);
                }
            };
            topRecyclerView.setAdapter(topAdapter);
            topAdapter.setOnItemClickListener(
                    new OnItemClickListener<XSBBottomGridDialog.GridItem>() {
                        @Override
                        public void onItemClick(View v, XSBBottomGridDialog.GridItem gridItem, int position) {
                            onTopShareItemClick(v, gridItem, position);
                        }
                    }
            );

            setTopData(list);
        }

        {
            List<XSBBottomGridDialog.GridItem> list = new ArrayList<>();
            {
                XSBBottomGridDialog.GridItem item = XSBBottomGridDialog.getGridItem(R.mipmap.app_share_icon_link, "复制链接");
                list.add(item);
            }
            // Looked up here, after the main click listener that depends on it was installed.
            bottomRecyclerView = findViewById(R.id.bottomRecyclerView);
            bottomAdapter = new BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder>(R.layout.news_share_itemlayout_vertical) {
                @Override
                protected void setViewData(BaseRecycleViewHolder holder, XSBBottomGridDialog.GridItem gridItem, int position) {
                    initViewHolderItem(holder, gridItem);
                }
            };

            bottomRecyclerView.setAdapter(bottomAdapter);
            bottomAdapter.setOnItemClickListener(
                    new OnItemClickListener<XSBBottomGridDialog.GridItem>() {
                        @Override
                        public void onItemClick(View v, XSBBottomGridDialog.GridItem gridItem, int position) {
                            // Copy link reuses the share path; its icon maps to a null platform in
                            // getPlatformType.
                            onTopShareItemClick(v, gridItem, position);
                        }
                    }
            );
            setBottomData(list);
        }

        // Sets the starting backgrounds to match link mode before any listener can change them.
        setTwoChoicesBg();
        setTwoChoicesListener();

        {
            List<XSBBottomGridDialog.GridItem> list = new ArrayList<>();
            {
                XSBBottomGridDialog.GridItem item = XSBBottomGridDialog.getGridItem(R.mipmap.app_share_save_icon, "保存到本地");
                list.add(item);
            }
            // Unlike the other two adapters it gets its list in the constructor, and it is not
            // attached to a RecyclerView until card mode is chosen.
            bottomSaveCardAdapter = new BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder>(list, R.layout.news_share_itemlayout_vertical) {
                @Override
                protected void setViewData(BaseRecycleViewHolder holder, XSBBottomGridDialog.GridItem gridItem, int position) {
                    initViewHolderItem(holder, gridItem);
                }
            };

            bottomSaveCardAdapter.setOnItemClickListener(
                    new OnItemClickListener<XSBBottomGridDialog.GridItem>() {
                        @Override
                        public void onItemClick(View v, XSBBottomGridDialog.GridItem gridItem, int position) {
                            //保存到本地
                            if (leftSelectedFlag) {
                                // In card mode the tap saves shareBitmap locally; otherwise it
                                // falls back to the share path.
                                saveImg();
                            } else if (rightSelectedFlag) {
                                onTopShareItemClick(v, gridItem, position);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Progress dialog shown by saveImg and dismissed in saveImgInThread's finally block on the UI
     * thread.
     */
    CustomProgressDialog dialog;

    /**
     * Returns a folder named after the package under the external storage root and creates it when
     * missing. For a package com.example the result is root/com.example. It returns null when
     * storage is not mounted or mkdir fails.
     */
    public static String getPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File root = Environment.getExternalStorageDirectory();
            String packageName = context.getPackageName();
            File file = new File(root, packageName);
            return (file.exists() || file.mkdir()) ? file.getAbsolutePath() : null;
        }
        return null;
    }

    public void saveImgInThread() {
        FileOutputStream os = null;
        // A random UUID with its four dashes removed leaves 32 hex characters, so each save gets a
        // new name of 32 characters plus .png.
        String fileName = UUID.randomUUID().toString().replace("-", "") + ".png";
        File file = new File(getPath(activity), fileName);
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    os = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 does not change the output.
                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showCornerToast(activity, "图片已保存到本地");
                        }
                    });

                    // Closes the sheet only after a successful write.
                    dismiss();
                }
            } catch (Exception e) {
                // Any exception while creating or writing the file ends here and is reported with
                // a failure toast, and the sheet stays open.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showCornerToast(activity, "保存失败");
                    }
                });

            } finally {
                // Runs after success and failure alike, so the progress dialog is taken down after
                // every attempt. UI work is posted to the main thread because this method runs on
                // the worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) dialog.dismiss();
                    }
                });

                try {
                    if (os != null) os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when shareBitmap is null. Without storage permission it only requests it and
     * returns, and the save resumes from onRequestPermissionsResult on a grant.
     */
    public void saveImg() {
        if (shareBitmap != null) {
            boolean permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!permission) {
                // Both branches request the same permission with the same code: the platform call
                // on M and above, the compat call below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionCode);
                }
                return;
            }

            dialog = ProgressDialogUtils.showProgressDialog(activity, dialog, "正在保存...", false);


            // Compression and file I/O run on a new thread so the UI thread is not blocked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //保存
                    saveImgInThread();
                }
            }).start();
        }
    }

    /**
     * Request code that ties the request in saveImg to the check in onRequestPermissionsResult.
     */
    public static final int permissionCode = 9101;

    /**
     * Receives the result of the request made in saveImg. Only a grant of the first requested
     * permission retries saveImg, which now passes its permission check; a denial or an empty
     * result does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImg();
            }
        }
    }

    /**
     * Maps a grid item's icon resource to a share platform by comparing resource ids in turn. The
     * copy-link icon, the save icon and any unmatched icon all give null, which is passed on
     * unchanged to the share helpers.
     */
    public static PlatformType getPlatformType(int iconRes) {
        PlatformType platformType = null;
        if (iconRes == R.mipmap.app_share_icon_qzone) {
            platformType = PlatformType.QZONE;
        } else if (iconRes == R.mipmap.app_share_icon_weibo) {
            platformType = PlatformType.SINA;
        } else if (iconRes == R.mipmap.app_share_icon_link) {
            platformType = null;
        } else if (iconRes == R.mipmap.app_share_icon_moments) {
            platformType = PlatformType.WEIXIN_CIRCLE;
        } else if (iconRes == R.mipmap.app_share_icon_wechat) {
            platformType = PlatformType.WEIXIN;
        } else if (iconRes == R.mipmap.app_share_icon_qq) {
            platformType = PlatformType.QQ;
        } else if (iconRes == R.mipmap.app_share_icon_dingding) {
            platformType = PlatformType.DINGDING;
        }
        return platformType;
    }

    /**
     * 分享事件
     */
    public void onTopShareItemClick(View view, XSBBottomGridDialog.GridItem item, int position) {
        // Guards run in order: a missing QR bitmap in card mode, then login state and account,
        // then the account's download link. The first two show a toast, while an empty link
        // returns silently.
        if (qrCodeBitmap == null && leftSelectedFlag) {
            ToastUtils.showCornerToast(activity, "没有二维码无法分享");
            return;
        }
        Account userInfo = XSBCoreApplication.getInstance().getAccount();
        if (!XSBCoreApplication.getInstance().isLogin() || userInfo == null) {
            ToastUtils.showCornerToast(activity, "未登录无法分享");
            return;
        }
        String download_link = userInfo.download_link;
        if (TextUtils.isEmpty(download_link)) {
            return;
        }
        PlatformType permissionsResult = getPlatformType(item.iconRes);
        boolean flag = false;
        // Card mode shares shareBitmap together with the link; link mode shares a bean built from
        // the app's share title, the link and two empty strings.
        if (leftSelectedFlag) {
            flag = UMengToolsInit.shareImagePlatformType(activity, permissionsResult, shareBitmap, download_link);

        } else if (rightSelectedFlag) {
            UMengToolsInit.ShareBean shareBean = new UMengToolsInit.ShareBean(activity.getString(R.string.member_share_title),
                    download_link, "", "");

            flag = UMengToolsInit.sharePlatformType(activity, permissionsResult, shareBean);
        }
        // The sheet closes only when the helper reports success, so after a failure the user can
        // pick another target.
        if (flag) dismiss();
    }

    /**
     * Replaces the top row's items and redraws the whole list.
     */
    public void setTopData(List<XSBBottomGridDialog.GridItem> list) {
        topAdapter.setData(list);
        topAdapter.notifyDataSetChanged();
    }


    /**
     * Replaces the link-mode items and redraws the whole list; this has no visible effect while
     * card mode shows the other adapter.
     */
    public void setBottomData(List<XSBBottomGridDialog.GridItem> list) {
        bottomAdapter.setData(list);
        bottomAdapter.notifyDataSetChanged();
    }

    /**
     * Each side ignores taps while already selected. Otherwise it swaps the icons, backgrounds and
     * flags, and puts its own adapter into the bottom row.
     */
    private void setTwoChoicesListener() {
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftSelectedFlag) return;
                leftBt.setImageResource(R.drawable.news_share_card_select_btn);
                rightBt.setImageResource(R.drawable.news_share_card_unselect_btn);
                leftSelectedFlag = true;
                rightSelectedFlag = false;
                ViewCompat.setBackground(left, leftSelected);
                ViewCompat.setBackground(right, rightUnSelected);
                bottomRecyclerView.setAdapter(bottomSaveCardAdapter);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightSelectedFlag) return;
                leftBt.setImageResource(R.drawable.news_share_card_unselect_btn);
                rightBt.setImageResource(R.drawable.news_share_card_select_btn);
                rightSelectedFlag = true;
                leftSelectedFlag = false;
                ViewCompat.setBackground(left, leftUnSelected);
                ViewCompat.setBackground(right, rightSelected);
                bottomRecyclerView.setAdapter(bottomAdapter);
            }
        });
    }

    private void setTwoChoicesBg() {
        // The radius comes from a dimension resource. Selected halves are grey and unselected
        // halves white, and the left and right drawables put the radius in different argument
        // positions of createBackground.
        float radius = getContext().getResources().getDimension(R.dimen.member_2_DP);
        leftSelected = DrawableUtils.createBackground(Color.parseColor("#CED1D9"), false, 0, 0f, radius, 0f, 0f, radius);
        leftUnSelected = DrawableUtils.createBackground(Color.parseColor("#ffffff"), false, 0, 0f, radius, 0f, 0f, radius);
        ViewCompat.setBackground(left, leftUnSelected);
        rightSelected = DrawableUtils.createBackground(Color.parseColor("#CED1D9"), false, 0, 0f, 0f, radius, radius, 0f);
        rightUnSelected = DrawableUtils.createBackground(Color.parseColor("#ffffff"), false, 0, 0f, 0f, radius, radius, 0f);
        ViewCompat.setBackground(right, rightSelected);
    }


    /**
     * Sizes each cell to a fifth of the screen width minus 10 px, then binds its icon and title.
     * For example, a 1080 px wide screen gives 1080 / 5 - 10 = 206 px per cell.
     */
    public void initViewHolderItem(BaseRecycleViewHolder holder, XSBBottomGridDialog.GridItem gridItem) {
        View parent = holder.getView(R.id.ll_parent);
        int size = ScreenUtils2.getScreenWidth(parent.getContext()) / 5 - 10;
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        layoutParams.width = size;
        parent.setLayoutParams(layoutParams);
        ImageView leftImag = ((ImageView) holder.getView(R.id.civ_itemLayout_left));
        TextView rtvRight = ((TextView) holder.getView(R.id.rtv_itemLayout_title));
        leftImag.setImageResource(gridItem.iconRes);
        rtvRight.setText(gridItem.title);
    }
}
