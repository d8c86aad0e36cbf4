/*
 * Bottom share dialog with two rows of share targets, each in its own adapter whose clicks go to a
 * listener the caller sets. When showCard supplies a poster URL, initView also loads the poster
 * and builds a one-item save adapter. The left and right toggles then swap the bottom row between
 * that save item (isShareCard true) and the normal targets (false). Saving goes through
 * ViewUtils.saveImage and dismisses the dialog once done, and onRequestPermissionsResult can retry
 * it. Card data has to be set before initView runs and row data after it, since the adapters are
 * created there.
 */
package com.pribevan.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.adapter.BaseRecycleViewHolder;
import com.pribevan.adapter.BaseRecyclerAdapter;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ViewUtils;
import com.pribevan.view.dialog.XSBBottomDialog;
import com.pribevan.view.dialog.XSBBottomGridDialog;
import com.pribevan.xsb_news.ImageSaveCallback;
import com.pribevan.xsb_news.R;
import com.pribevan.xsb_news.bean.NewsDetailBean;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹窗
 * 分享弹窗：选项分成上、下两部分
 */

public class ShareDialog extends XSBBottomDialog<XSBBottomGridDialog.GridItem> {

    RecyclerView topRecyclerView, bottomRecyclerView;
    BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder> topAdapter, bottomAdapter;// 顶部、底部的适配器
    BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder> bottomSaveCardAdapter;// 海报情况下底部的适配器(保存到本地)
    TextView tv_shareLinkTypeTitle;// 分享链接标题
    /**
     * False while the link targets fill the bottom row, true after the left toggle puts the save
     * item there; callers read it through isShareCard().
     */
    boolean isShareCard = false;//切换分享链接(是否为分享海报)
    TextView tv_shareLinkTypeFrom;
    TextView tv_cancel;

    ImageView img_leftChoose, img_rightChoose, img_shareCard;
    /**
     * Set by showCard. A non-empty value enables the poster image, the save adapter and permission
     * retries.
     */
    String cardImgUrl;
    View ll_cardLeft, ll_cardRight, ll_shareCard;

    /**
     * Either may be null, and clicks on that row are then ignored. The dialog itself is passed
     * along so the listener can dismiss it.
     */
    XSBBottomDialog.OnDialogItemClickListener<XSBBottomGridDialog.GridItem> topOnItemClickListener, bottomOnItemClickListener;
    // 卡片信息
    NewsDetailBean newsDetailBean;

    public ShareDialog(Context context) {
        this(context, R.style.share_dialog_bottom);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_dialog_share_layout;
    }

    @Override
    public void initView() {
        setCanceledOnTouchOutside(true);
        // The two recycler views are cast and used without a null check, so the layout has to
        // contain them.
        topRecyclerView = (RecyclerView) findViewById(R.id.topRecyclerView);
        tv_shareLinkTypeTitle = (TextView) findViewById(R.id.tv_shareLinkTypeTitle);
        // Both rows, and the save adapter below, share one item layout and bind through
        // initViewHolderItem.
        topAdapter = new BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder>(R.layout.news_share_itemlayout_vertical) {
            @Override
            protected void setViewData(BaseRecycleViewHolder holder, XSBBottomGridDialog.GridItem itemData, int position) {
                initViewHolderItem(holder, itemData);
            }
        };
        topRecyclerView.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new OnItemClickListener<XSBBottomGridDialog.GridItem>() {
            @Override
            public void onItemClick(View view, XSBBottomGridDialog.GridItem listItemData, int position) {
                if (topOnItemClickListener != null)
                    topOnItemClickListener.onItemClick(view, listItemData, position, ShareDialog.this);
            }
        });
        bottomRecyclerView = (RecyclerView) findViewById(R.id.bottomRecyclerView);
        bottomAdapter = new BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder>(R.layout.news_share_itemlayout_vertical) {
            @Override
            protected void setViewData(BaseRecycleViewHolder holder, XSBBottomGridDialog.GridItem itemData, int position) {
                initViewHolderItem(holder, itemData);
            }
        };
        bottomRecyclerView.setAdapter(bottomAdapter);
        bottomAdapter.setOnItemClickListener(new OnItemClickListener<XSBBottomGridDialog.GridItem>() {
            @Override
            public void onItemClick(View view, XSBBottomGridDialog.GridItem listItemData, int position) {
                if (bottomOnItemClickListener != null)
                    bottomOnItemClickListener.onItemClick(view, listItemData, position, ShareDialog.this);
            }
        });
        tv_cancel = findViewById(R.id.tv_cancel);
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // 海报分享
        ll_cardRight = findViewById(R.id.ll_cardRight);
        ll_cardLeft = findViewById(R.id.ll_cardLeft);
        img_rightChoose = (ImageView) findViewById(R.id.img_rightChoose);
        if (img_rightChoose != null) {
            img_rightChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // img_leftChoose is assigned further down in initView, before any click can
                    // arrive, so this handler sees it.
                    img_rightChoose.setImageResource(R.drawable.news_share_card_select_btn);
                    img_leftChoose.setImageResource(R.drawable.news_share_card_unselect_btn);

                    ll_cardRight.setBackgroundResource(R.drawable.news_share_dialog_card_right_selector);
                    ll_cardLeft.setBackgroundResource(R.drawable.news_share_dialog_card_left_normal);

                    // Puts the normal targets back in the bottom row.
                    bottomRecyclerView.setAdapter(bottomAdapter);
                    isShareCard = false;
                }
            });
        }
        img_leftChoose = (ImageView) findViewById(R.id.img_leftChoose);
        if (img_leftChoose != null) {
            img_leftChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_leftChoose.setImageResource(R.drawable.news_share_card_select_btn);
                    img_rightChoose.setImageResource(R.drawable.news_share_card_unselect_btn);

                    ll_cardLeft.setBackgroundResource(R.drawable.news_share_dialog_card_left_selector);
                    ll_cardRight.setBackgroundResource(R.drawable.news_share_dialog_card_right_normal);
                    // bottomSaveCardAdapter exists only when initView found a non-empty cardImgUrl
                    // and the card image view.
                    bottomRecyclerView.setAdapter(bottomSaveCardAdapter);
                    isShareCard = true;
                }
            });
        }
        // 分享来源
        tv_shareLinkTypeFrom = (TextView) findViewById(R.id.tv_shareLinkTypeFrom);
        if (tv_shareLinkTypeFrom != null) {
            // Fills the share-source text with the app name, passed as the string resource's
            // format argument.
            tv_shareLinkTypeFrom.setText(tv_shareLinkTypeFrom.getResources().getString(R.string.news_share_dialog_shareFrom, tv_shareLinkTypeFrom.getResources().getString(R.string.app_name)));
        }

        // 卡片信息
        ll_shareCard = findViewById(R.id.ll_shareCard);
        // Re-applies the stored URL and bean now that ll_shareCard and the title view are found. A
        // showCard call made before initView could store them, but the title view was still null
        // then.
        showCard(cardImgUrl, newsDetailBean);
        img_shareCard = (ImageView) findViewById(R.id.img_shareCard);
        // The poster section needs both a URL and a bean to be visible, but the save adapter and
        // image load need only the URL and the image view.
        if (!TextUtils.isEmpty(cardImgUrl) && img_shareCard != null) {
            // 底部布局(下载)
            List<XSBBottomGridDialog.GridItem> bottomSaveCardItems = new ArrayList<>();
            bottomSaveCardItems.add(XSBBottomGridDialog.getGridItem(R.mipmap.app_share_save_icon, "保存到本地"));
            bottomSaveCardAdapter = new BaseRecyclerAdapter<XSBBottomGridDialog.GridItem, BaseRecycleViewHolder>(bottomSaveCardItems, R.layout.news_share_itemlayout_vertical) {
                @Override
                protected void setViewData(BaseRecycleViewHolder holder, XSBBottomGridDialog.GridItem itemData, int position) {
                    initViewHolderItem(holder, itemData);
                }
            };
            bottomSaveCardAdapter.setOnItemClickListener(new OnItemClickListener<XSBBottomGridDialog.GridItem>() {
                @Override
                public void onItemClick(View view, XSBBottomGridDialog.GridItem listItemData, int position) {
                    // The image view only supplies a context; the URL saved is cardImgUrl.
                    saveImg(img_shareCard);
                }
            });
            ImageLoader.with(img_shareCard).load(cardImgUrl).override(Integer.MIN_VALUE).fitCenter().into(img_shareCard);
            img_shareCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets the unwrapped context and its URL before show(), since its
                    // initView reads that URL.
                    PreviewImgDialog previewImgDialog = new PreviewImgDialog(getActivityContext(v));
                    previewImgDialog.showCard(cardImgUrl);
                    previewImgDialog.show();
                }
            });
        }
        // 卡片信息(链接)
        if (tv_shareLinkTypeTitle != null && newsDetailBean != null) {
            tv_shareLinkTypeTitle.setText(newsDetailBean.doc_title);
        }
        initWindow(getWindow());
    }

    // 保存到本地
    public void saveImg(ImageView imageView) {
        // 默认下载(保存到本地)
        ViewUtils.saveImage(getActivityContext(imageView), cardImgUrl, new ImageSaveCallback() {
            @Override
            public void hasSaved(String path) {
                dismiss();
            }
        });
    }

    /**
     * Removes one ContextThemeWrapper layer and returns its base context; any other context is
     * returned as is.
     */
    public Context getActivityContext(View imageView) {
        if (imageView.getContext() instanceof ContextThemeWrapper) {
            return ((ContextThemeWrapper) imageView.getContext()).getBaseContext();
        } else {
            return imageView.getContext();
        }
    }

    /**
     * The host has to forward this. It saves only for request code 700 with the first result
     * granted, and only when a poster is set up.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (!TextUtils.isEmpty(cardImgUrl) && img_shareCard != null) {
            // 权限管理
            if (700 == requestCode) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImg(img_shareCard);
                }
            }
        }
    }

    public void initViewHolderItem(BaseRecycleViewHolder holder, final XSBBottomGridDialog.GridItem item) {
        View ll_parent = holder.getView(R.id.ll_parent);
        // Width is one fifth of the screen minus 10 px: a 1080 px screen gives 1080 / 5 - 10 = 206
        // px per item.
        int itemWidth = ScreenUtils2.getScreenWidth(ll_parent.getContext()) / 5 - 10;
        ViewGroup.LayoutParams layoutParams = ll_parent.getLayoutParams();
        layoutParams.width = itemWidth;
        ll_parent.setLayoutParams(layoutParams);
        ImageView quickAction_img = (ImageView) holder.getView(R.id.civ_itemLayout_left);
        TextView quickAction_text = (TextView) holder.getView(R.id.rtv_itemLayout_title);
        // iconRes is a drawable resource id; the title goes straight to the text view.
        quickAction_img.setImageResource(item.iconRes);
        quickAction_text.setText(item.title);
    }

    /**
     * topAdapter is created in initView, so this must run after the view is built; the whole row
     * is redrawn.
     */
    public void setTopData(List<XSBBottomGridDialog.GridItem> data) {
        topAdapter.setData(data);
        topAdapter.notifyDataSetChanged();
    }

    /**
     * Same rule as setTopData. It fills the normal bottom adapter even while the save adapter is
     * on screen.
     */
    public void setBottomData(List<XSBBottomGridDialog.GridItem> data) {
        bottomAdapter.setData(data);
        bottomAdapter.notifyDataSetChanged();
    }

    public RecyclerView getTopRecyclerView() {
        return topRecyclerView;
    }

    public RecyclerView getBottomRecyclerView() {
        return bottomRecyclerView;
    }

    public void setTopOnItemClickListener(XSBBottomDialog.OnDialogItemClickListener<XSBBottomGridDialog.GridItem> topOnItemClickListener) {
        this.topOnItemClickListener = topOnItemClickListener;
    }

    public void setBottomOnItemClickListener(XSBBottomDialog.OnDialogItemClickListener<XSBBottomGridDialog.GridItem> bottomOnItemClickListener) {
        this.bottomOnItemClickListener = bottomOnItemClickListener;
    }

    @Override
    public void initWindow(Window window) {
        if (window != null) {
            /*
             *查看控制对话框显示的方法是Window的setGravity(int gravity)方法
             * 参数分别为TOP（位于屏幕顶端）、BOTTOM（屏幕底端）、LEFT（屏幕左端）、RIGHT（屏幕右端）、CENTER（屏幕中间），
             * 要注意的是，同时显示多种效果需要使用|运算符进行连接
             */
            window.setGravity(Gravity.BOTTOM);
            // -1 is MATCH_PARENT width and -2 WRAP_CONTENT height, so the sheet spans the screen
            // width and sits at the bottom at its own height.
            window.setLayout(-1, -2);
        }
    }

    public String getCardImgUrl() {
        return cardImgUrl;
    }

    /**
     * Stores both values and shows ll_shareCard only when the URL is non-empty and the bean is
     * set. It does not load the poster or build the save adapter; that happens only in initView.
     */
    public void showCard(String cardImgUrl, NewsDetailBean newsDetailBean) {
        this.cardImgUrl = cardImgUrl;
        this.newsDetailBean = newsDetailBean;
        ViewUtils.setVisibility(ll_shareCard, !TextUtils.isEmpty(cardImgUrl) && newsDetailBean != null ? View.VISIBLE : View.GONE);
        if (tv_shareLinkTypeTitle != null && newsDetailBean != null) {
            tv_shareLinkTypeTitle.setText(newsDetailBean.doc_title);
        }
    }

    public boolean isShareCard() {
        return isShareCard;
    }
}
