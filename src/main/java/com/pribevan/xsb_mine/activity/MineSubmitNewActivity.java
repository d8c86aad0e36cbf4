/*
 * Builds a screen for composing either a report (type 1) or feedback (any other type): text,
 * attached images and videos, and, for reports, a category, a location, a contact and a phone
 * number. initView reads the type and the feedback number from the intent and sets up the views,
 * the length limits and the category request. The photo grid is built later from a posted
 * runnable, with a trailing null bean that acts as the add button and drag-to-delete handled by an
 * ItemTouchHelper. Submitting checks the fields, uploads any media through MediaUploader, then
 * calls presenter.submit, whose results arrive in the @MvpNetResult methods. onActivityResult
 * feeds media back from the browser, camera and video picker, mostly through onAddMediaSuccess.
 */
package com.pribevan.xsb_mine.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.pribevan.gdzj.R;
import com.pribevan.listener.OnItemClickListener;
import com.pribevan.mvp.utils.JumpUtils;
import com.pribevan.mvp.utils.SPUtil;
import com.pribevan.utils.LogUtils;
import com.pribevan.utils.ScreenUtils2;
import com.pribevan.utils.ToastUtils;
import com.pribevan.view.CircleImageView;
import com.pribevan.view.dialog.XSBDialog;
import com.pribevan.xsb_core_net.annotation.MvpNetResult;
import com.pribevan.xsb_core_net.application.XSBCoreApplication;
import com.pribevan.xsb_core_net.basebean.BaseResponse;
import com.pribevan.xsb_mine.adapter.PhotoAdapter;
import com.pribevan.xsb_mine.bean.MediaBean;
import com.pribevan.xsb_mine.i.IPhotoPickerView;
import com.pribevan.xsb_mine.i.MineConfig;
import com.pribevan.xsb_mine.presenter.MineSubmitNewPresenter;
import com.pribevan.xsb_mine.response.TagsAndChannelsResponse;
import com.pribevan.xsb_mine.utils.PickedImageFiles;
import com.pribevan.xsb_mine.utils.DragGuard;
import com.pribevan.xsb_mine.utils.EmptyViewHelper;
import com.pribevan.xsb_mine.utils.MediaFileUtils;
import com.pribevan.xsb_mine.utils.NewsJumper;
import com.pribevan.xsb_mine.utils.PageRouter;
import com.pribevan.xsb_mine.widget.CategoryPopupWindow;
import com.pribevan.xsb_news_common.utils.NewsCommonUtils;
import com.pribevan.xsb_uploader_media.MediaUploader;
import com.pribevan.xsb_uploader_media.UploadProgressCallback;
import com.pribevan.xsb_uploader_video.bean.UploadedVideo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 我要爆料/意见反馈
 */
public class MineSubmitNewActivity extends MinePhotoPickerActivity<MineSubmitNewPresenter> {

    //------------------------------成员变量----------------------------------------------------------
    CategoryPopupWindow mSubmitCategoryPopupWindow;
    /**
     * Created only in initRecyclerView, which runs from a post, so onStartDrag relies on that
     * runnable having run first.
     */
    ItemTouchHelper mItemTouchHelper;
    /**
     * Assigned inside initRecyclerView; its data ends with a null bean that stands for the add
     * slot, and the click, drag, submit and back logic all test for it.
     */
    PhotoAdapter mPhotoAdapter;
    /**
     * Every branch tests this against 1: it picks the title, the text and photo limits, which
     * fields are shown, the video duration limit and the last argument to uploadAll.
     */
    int mType;//类型：1->爆料；其他：意见反馈
    /**
     * Decides whether the number row is shown and whether tapping it opens the dialer.
     */
    String feedback_phoneNum;//意见反馈的联系电话

    //-----------------------------视图定义------------------------------------------------------------
    @BindView(2131493350)
    TextView          tv_category;//栏目（话题）
    @BindView(2131493344)
    CircleImageView   tv_arraw;//箭头
    @BindView(R.layout.news_layout_news_detail_bottom)
    RelativeLayout    rl_category;//选择栏目布局
    @BindView(R.layout.default_multi_adapter_loading_vertical)
    View              category_divider;//分割线
    @BindView(2131493355)
    View              mDeleteBtn;//删除按钮
    @BindView(R.layout.news_fragment_news_detail_live_single_list)
    View              mContactView;//联系人布局
    @BindView(com.pribevan.xsb_mine.R.layout.layout_title_view)
    EditText          mEtContact;//联系人
    @BindView(R.layout.loginregister_activity_account_info)
    TextView          et_location;//出事地点
    @BindView(R.layout.loginregister_activity_account_merge)
    EditText          mEtPhone;//联系方式
    @BindView(R.layout.news_fragment_newstab_live)
    View              ll_feedClick;//意见反馈就点击
    @BindView(R.layout.news_fragment_newsagent_tab)
    View              ll_feedBackNum;//意见反馈号码布局
    @BindView(com.pribevan.xsb_mine.R.layout.news_layout_title_left_img)
    TextView          rtv_feedBackNum;//意见反馈号码
    @BindView(R.layout.ocr_dialog)
    RecyclerView      mRvPhotos;//图片列表
    @BindView(R.layout.loading)
    EditText          mEtContent;//内容
    @BindView(2131493394)
    TextView          mTvWordsLeft;//剩余字数
    @BindView(2131493395)
    TextView          mTvWordsTotal;//合计字数
    /**
     * Holds the first top-level tag from the category response; only its children are handed to
     * the popup.
     */
    TagsAndChannelsResponse.TagsBean tagsBeans = null;//栏目

    //内容最大长度（动态）
    int          maxTextLength;
    //图片列表
    List<String> mPhotoUrlList;
    //图片列表
    List<MediaBean> mMediaList;
    //压缩生成的图片路径
    List<String> mCompressedFiles = new ArrayList<>();


    @Override
    public void initView(MineSubmitNewPresenter presenter) {
        mType = JumpUtils.getInt("type", getIntent());
        // The intent value wins, and an empty one falls back to the stored preference under the
        // same key.
        feedback_phoneNum = JumpUtils.getString("feedback_phoneNumKey", getIntent());//意见反馈电话号码
        if (TextUtils.isEmpty(feedback_phoneNum)) {
            feedback_phoneNum = SPUtil.get().getString("feedback_phoneNumKey");
        }
        if (mType == -1) {
            mType = 1;//未传类型时默认为爆料
        }
        titleView.setTitle(mType == 1 ? com.pribevan.xsb_mine.R.string.xsb_mine_report : com.pribevan.xsb_mine.R.string.xsb_mine_feedback);
        titleView.getView_statusBar().setVisibility(View.GONE);
        titleView.getTv_right_one().setTextColor(getResources().getColor(com.pribevan.xsb_mine.R.color.color_normal_theme));
        // The title height is overwritten from a dimension, and requestLayout is needed so the new
        // height takes effect.
        titleView.getLayoutParams().height = (int) getResources().getDimension(com.pribevan.xsb_mine.R.dimen.xsb_view_title_view_height);
        titleView.requestLayout();
        // The same limit feeds the LengthFilter below and the counter and colour logic in
        // afterTextChanged.
        maxTextLength = mType == 1 ? MineConfig.reportMaxLength : MineConfig.feedbackMaxLength;

        mEtContent.setHint(mType == 1 ? com.pribevan.xsb_mine.R.string.xsb_mine_report_hint : com.pribevan.xsb_mine.R.string.xsb_mine_feedback_hint);
        //限制内容最大长度
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTextLength)});

        //处理联系人相关视图布局
        if (mType == 1) {
            NewsCommonUtils.setVisibility(ll_feedBackNum, View.GONE);
            // Prefilling the phone with the account mobile means onBackPressed finds a non-empty
            // phone on a report screen whenever the account has a number.
            mEtPhone.setText(XSBCoreApplication.getInstance().getAccount().mobile);
        } else {
            // Feedback hides the contact block, and the number row appears only when a number was
            // found in the intent or the preference.
            NewsCommonUtils.setVisibility(ll_feedBackNum, TextUtils.isEmpty(feedback_phoneNum) ? View.GONE : View.VISIBLE);
            rtv_feedBackNum.setText(feedback_phoneNum);//意见反馈号码
            mContactView.setVisibility(View.GONE);
        }
        //处理栏目
        if (mType != 1) {
            rl_category.setVisibility(View.GONE);
            category_divider.setVisibility(View.GONE);
        } else {
            rl_category.setVisibility(View.VISIBLE);
            category_divider.setVisibility(View.VISIBLE);
            // The popup is created before the request, so onGetCategorySuccess normally finds it
            // already in place.
            createCategoryPopUp();
            presenter.getCategory();
        }
        //图片列表
        mRvPhotos.setNestedScrollingEnabled(false);
        //布局完成后再初始化列表
        mRvPhotos.post(new Runnable() {
            @Override
            public void run() {
                initRecyclerView(mType);
            }
        });

        // Shows the whole limit before any typing; for a limit of 200 it reads "/200", and
        // afterTextChanged replaces it with the remaining count.
        if (mTvWordsLeft != null) mTvWordsLeft.setText(String.format(Locale.getDefault(), "/%d", maxTextLength));
    }

    @OnClick(2131493075)
    public void onClick(View v) {
        // Only the feedback number row is handled; ACTION_DIAL opens the dialer with the number
        // filled in rather than placing the call, and nothing happens when no number is known.
        if (v.getId() == com.pribevan.xsb_mine.R.id.ll_feedClick) {//意见反馈就点击拨打电话
            if (!TextUtils.isEmpty(feedback_phoneNum)) {
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + feedback_phoneNum));
                startActivity(phoneIntent);
            }
        }
    }


    private void createCategoryPopUp() {
        // The popup is anchored to the category row and given the arrow and label; onRightOneClick
        // later reads the choice back through getSelectedCategory.
        mSubmitCategoryPopupWindow = new CategoryPopupWindow(this);
        mSubmitCategoryPopupWindow.setAnchor(rl_category);
        mSubmitCategoryPopupWindow.setArrowAndLabel(tv_arraw, tv_category);
    }


    //获取视频的最大时长
    public Integer getVIDEO_MAX_DURATION() {
        // A configured duration of 0 is passed as null, which the picker receives as no duration
        // limit, just as the photo size settings are mapped below.
        if (mType == 1) {//爆料
            return MineConfig.reportVideoMaxDuration == 0 ? null : MineConfig.reportVideoMaxDuration;
        } else {
            return MineConfig.feedbackVideoMaxDuration == 0 ? null : MineConfig.feedbackVideoMaxDuration;
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView(int type) {
        // The cell width is computed from the screen width, not the measured RecyclerView width.
        int spanNum = getResources().getInteger(com.pribevan.xsb_mine.R.integer.xsb_mine_submit_photo_span);
        int gap = ScreenUtils2.dip2px(getApplicationContext(), 10);
        int screen_width = ScreenUtils2.getScreenWidth(this) - getResources().getDimensionPixelSize(com.pribevan.xsb_mine.R.dimen
                .xsb_mine_default_margin_left) * 2;
        // Example: a 1080 px screen with a 45 px side margin leaves 990 px, and with 3 spans and a
        // 30 px gap the result is (990 - 2 * 30) / 3 = 310 px per cell.
        int spanWidth = (screen_width - (spanNum - 1) * gap) / spanNum;//真实item占用宽度
        mRvPhotos.setLayoutManager(new GridLayoutManager(this, spanNum));
        int maxCount = type==1?MineConfig.reportPhotoCount:MineConfig.feedbackPhotoCount;
        mRvPhotos.setAdapter(mPhotoAdapter = new PhotoAdapter(this, com.pribevan.xsb_mine.R.layout.xsb_mine_adapter_photo_list_item, spanWidth, maxCount, new OnItemClickListener<MediaBean>() {
            @Override
            public void onItemClick(View v, MediaBean b, int pos) {
                // The copy drops the trailing null so that the photo browser receives only real
                // media; since the placeholder is last, pos still matches the same item in this
                // list.
                ArrayList<MediaBean> mediaList = new ArrayList<>(mPhotoAdapter.getData());
                //去除最后空bean
                if (mediaList.get(mediaList.size() - 1) == null) {
                    mediaList.remove(mediaList.size() - 1);
                }
                //点击添加图片
                if (pos == mPhotoAdapter.getItemCount() - 1 && b == null) {
                    // The number still allowed is maxCount minus the real items: with maxCount 9
                    // and four media plus the placeholder, getItemCount() is 5 and 9 - 4 = 5 more
                    // may be picked.
                    presenter.showPhotoPicker(MineSubmitNewActivity.this, IPhotoPickerView.MediaType.All, maxCount - (mPhotoAdapter.getItemCount() - 1)
                            , MineConfig.photoMinWidth == 0 ? null : MineConfig.photoMinWidth
                            , MineConfig.photoMinHeight == 0 ? null : MineConfig.photoMinHeight
                            , getVIDEO_MAX_DURATION()
                            , MineConfig.photoMaxSize == 0 ? null : MineConfig.photoMaxSize
                            , MineConfig.showCamera, false);
                } else {
                    // Tapping any real item opens the browser at that index under request code
                    // 1000, and the edited list returns through onActivityResult.
                    Bundle ba = new Bundle();
                    ba.putSerializable("mediaList", mediaList);
                    ba.putInt("index", pos);
                    PageRouter.jumpForResult(MineSubmitNewActivity.this, getString(com.pribevan.xsb_mine.R.string
                            .xsb_mine_activity_MinePhotoBrowserActivity), ba, 1000);
                }
            }
        }, new PhotoAdapter.OnDragStartListener() {
            @Override
            public void onStartDrag(int position) {
                //末尾的添加按钮不允许拖动
                if (position == mPhotoAdapter.getItemCount() -1 && mPhotoAdapter.getData().get(mPhotoAdapter.getItemCount() -1) == null) {
                    return;
                }
                DragGuard.lock(MineSubmitNewActivity.this);
                // The holder can be null when the item is not laid out, in which case no drag
                // starts and the delete button stays hidden.
                RecyclerView.ViewHolder vh = mRvPhotos.findViewHolderForAdapterPosition(position);
                if (vh != null) {
                    // Recording the holder is what lets onChildDraw tell the dragged item apart
                    // from the others; the 1.1 scale lifts it visually and clearView restores it.
                    mPhotoAdapter.setDragHolder(vh);
                    vh.itemView.setScaleX(1.1f);
                    vh.itemView.setScaleY(1.1f);
                    mItemTouchHelper.startDrag(vh);
                    mDeleteBtn.setVisibility(View.VISIBLE);
                }
            }
        }));
        mRvPhotos.addItemDecoration(EmptyViewHelper.getItemDecoration(screen_width, spanWidth, spanNum, 0, gap, false));
        //添加页尾空bean
        mPhotoAdapter.setData(new ArrayList<MediaBean>() {
            {
                add(null);
            }
        });
        //添加拖动删除功能
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Set when ItemTouchHelper asks for an animation duration, which it does as a released
            // item animates back, so onChildDraw deletes only after the finger is lifted;
            // clearView resets it.
            private boolean dragging;
            // A window y position 54 dp above the bottom of the screen; on a 1920 px screen at 3x
            // density that is 1920 - 162 = 1758.
            private int deleteZoneTop = ScreenUtils2.getScreenHeight(getApplicationContext()) - ScreenUtils2.dip2px(getMyContext(), 54);

            @Override
            public boolean isLongPressDragEnabled() {
                // Drags start only through startDrag in onStartDrag, never through the helper's
                // own long-press detection.
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Dragging is allowed in all four directions and swiping is turned off by the 0
                // flag.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //不允许移动到末尾的添加按钮位置
                if (target.getAdapterPosition() == mPhotoAdapter.getItemCount() -1 && mPhotoAdapter.getData().get(target.getAdapterPosition()) == null) {
                    return false;
                }

                // Returning true tells ItemTouchHelper that the adapter has already moved the
                // item.
                mPhotoAdapter.swapItems(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                dragging = true;
                return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float
                    dY, int actionState, boolean isCurrentlyActive) {
                //是否在删除区域
                if (viewHolder == mPhotoAdapter.getDragHolder()) {
                    int[] xyCoordinate = new int[2];
                    viewHolder.itemView.getLocationInWindow(xyCoordinate);
                    if (xyCoordinate[1] >= deleteZoneTop - viewHolder.itemView.getHeight()) {
                        mDeleteBtn.setSelected(true);
                        if (dragging) {
                            // Clearing the drag holder first makes later draw passes for this
                            // holder skip the deletion block.
                            mPhotoAdapter.setDragHolder(null);
                            mRvPhotos.removeView(viewHolder.itemView);
                            viewHolder.itemView.setVisibility(View.INVISIBLE);
                            // The bean is read by adapter position before the item is removed,
                            // while that position still points at it.
                            MediaBean b = mPhotoAdapter.getItem(viewHolder.getAdapterPosition());
                            mPhotoAdapter.removeItem(b);
                            // Only images whose path is a compressed copy made in onAddMediaSuccess
                            // are deleted from disk. Videos, gifs and uncompressed images point at
                            // the user's original files.
                            if (b.getType() == MediaBean.Type.Image && mCompressedFiles.contains(b.getFile())) {
                                MediaFileUtils.delete(b.getFile());
                            }
                            // Returning without calling super leaves the removed view undrawn
                            // instead of animating it back.
                            return;
                        }
                    } else {
                        mDeleteBtn.setSelected(false);
                    }
                }

                // The base call applies the drag offset dX/dY to the item view.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                //更新界面
                mPhotoAdapter.notifyDataSetChanged();
                dragging = false;
                mPhotoAdapter.setDragHolder(null);
                viewHolder.itemView.setScaleX(1);
                viewHolder.itemView.setScaleY(1);
                mDeleteBtn.setVisibility(View.GONE);
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRvPhotos);
    }


    @Override
    protected void onLeftOneClick(View v) {
        // The back arrow goes through onBackPressed so the leave confirmation applies to it as
        // well.
        onBackPressed();
    }

    @Override
    protected void onRightOneClick(View v) {//提交
        // Trimmed, so text made only of whitespace counts as empty.
        String content = mEtContent.getText().toString().trim();
        String attendee = null, phone = null, location = null, imgTags = null, tag = null, channel_id = null;
        //爆料数据
        if (mType == 1) {//爆料提交
            // Creating the popup here guarantees a non-null window before getSelectedCategory is
            // called.
            if (mSubmitCategoryPopupWindow == null) createCategoryPopUp();
            // A category is missing when nothing is selected or when the label still shows the
            // empty-category prompt text.
            if (mSubmitCategoryPopupWindow.getSelectedCategory() == null || TextUtils.equals(tv_category.getText().toString(), getString(com
                    .pribevan.xsb_mine.R.string.xsb_mine_report_category_empty))) {
                ToastUtils.showTopToast(this, getString(com.pribevan.xsb_mine.R.string.xsb_mine_report_category_empty));
                return;
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showTopToast(this, getString(com.pribevan.xsb_mine.R.string.xsb_mine_report_empty));
                return;
            }
            location = et_location.getText().toString().trim();
            if (TextUtils.isEmpty(location)) {
                ToastUtils.showTopToast(this, getString(com.pribevan.xsb_mine.R.string.xsb_mine_report_location_empty));
                return;
            }
            attendee = mEtContact.getText().toString().trim();
            if (TextUtils.isEmpty(attendee)) {
                ToastUtils.showTopToast(this, getString(com.pribevan.xsb_mine.R.string.xsb_mine_report_contact_empty));
                return;
            }
            // The phone is not trimmed and is checked only for length: a 10-character entry fails,
            // while 11 or more characters pass.
            phone = mEtPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showTopToast(this, getString(com.pribevan.xsb_mine.R.string.xsb_mine_report_phone_empty));
                return;
            }
            if (phone.length() < 11) {
                ToastUtils.showTopToast(this, getString(com.pribevan.xsb_mine.R.string.xsb_mine_report_phone_format));
                return;
            }
            // The selected category supplies three ids, turned into strings by concatenation:
            // channelId, parentId as tag and id as imgTags.
            channel_id = "" + mSubmitCategoryPopupWindow.getSelectedCategory().channelId;
            tag = "" + mSubmitCategoryPopupWindow.getSelectedCategory().parentId;
            imgTags = "" + mSubmitCategoryPopupWindow.getSelectedCategory().id;
        } else {//意见反馈
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showTopToast(this, getString(com.pribevan.xsb_mine.R.string.xsb_mine_feedback_empty));
                return;
            }
        }
        // The dialog stays up across the upload and is dismissed by the upload failure or cancel
        // callbacks or by the submit result methods.
        showProgressDialog(getString(com.pribevan.xsb_mine.R.string.xsb_mine_waiting), false);

        List<MediaBean> dataList = mPhotoAdapter.getData();
        List<String> imageUrls = null;
        List<String> videoUrls = null;

        // The null placeholder and beans without a path are skipped; images and videos go to
        // separate lists, which stay null when there is nothing of that kind.
        if (!NewsJumper.isEmpty(dataList)) {
            for (MediaBean mediaBean : dataList) {
                if (mediaBean != null && !TextUtils.isEmpty(mediaBean.getFile())) {
                    if (mediaBean.getType() == MediaBean.Type.Image) {
                        if (imageUrls == null) {
                            imageUrls = new ArrayList<>();
                        }
                        imageUrls.add(mediaBean.getFile());
                    } else if (mediaBean.getType() == MediaBean.Type.Video) {
                        if (videoUrls == null) {
                            videoUrls = new ArrayList<>();
                        }
                        videoUrls.add(mediaBean.getFile());
                    }
                }
            }
        }

        // With no media the presenter gets null lists right away, while the upload path below
        // passes an empty list when no video ids come back.
        if (NewsJumper.isEmpty(imageUrls) && NewsJumper.isEmpty(videoUrls)) {
            mMediaList = null;
            presenter.submit(mType, content, attendee, phone, location, channel_id, tag,imgTags, null, null);
        } else {
            // A copy of the video paths is kept so that progress events can be numbered by their
            // position among the videos.
            final List<String> videoPaths = new ArrayList<>();
            if (!NewsJumper.isEmpty(videoUrls)) {
                videoPaths.addAll(videoUrls);
            }

            new MediaUploader().uploadAll(imageUrls, videoUrls, new UploadProgressCallback() {
                @Override
                public void onUploadProgress(long current, long total, boolean finished, String path) {
                    // Progress is moved to the UI thread because it rebuilds the progress dialog.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The number is 1-based, so the second video shows as 2, and a path
                            // not found in the list gives 0; 450 of 1000 bytes shows 45%, while a
                            // finished file shows 99% because the submit is still to come.
                            int index = videoPaths.indexOf(path) + 1;
                            String progress;
                            if (finished) {
                                progress = "99%";
                            } else {
                                progress = current * 100 / total + "%";
                            }
                            showProgressDialog("视频" + index + "(" + progress + ")", false);
                        }
                    });
                }

                @Override
                public void onUploadSuccess(List<String> imageUrlList, List<UploadedVideo> videoUrlList) {
                    // These fields are read again from the views when the upload ends, so they
                    // hold whatever the views show then, not the values checked before the upload.
                    String attendee, phone, location, channelId = null, tag = null, imgTags = null;
                    if (mType == 1) {//爆料提交
                        attendee = mEtContact.getText().toString().trim();
                        phone = mEtPhone.getText().toString();
                        location = et_location.getText().toString().trim();
                        channelId = "" + mSubmitCategoryPopupWindow.getSelectedCategory().channelId;
                        tag = "" + mSubmitCategoryPopupWindow.getSelectedCategory().parentId;
                        imgTags = "" + mSubmitCategoryPopupWindow.getSelectedCategory().id;
                    } else {
                        attendee = null;
                        phone = null;
                        location = null;
                    }

                    // Only the video_id of each uploaded video is sent, while images go through as
                    // the URL list returned by the uploader.
                    List<String> videoIdList = new ArrayList<>();
                    if (videoUrlList != null) {
                        for (UploadedVideo videoUrl : videoUrlList) {
                            videoIdList.add(videoUrl.video_id);
                        }
                    }
                    presenter.submit(mType, content, attendee, phone, location, channelId, tag, imgTags, imageUrlList, videoIdList);
                }

                @Override
                public void onUploadFailed(int errorCode, String errorMessage) {
                    // On failure or cancel no submit happens; the dialog closes and the form stays
                    // as it is.
                    disMissProgress();
                    ToastUtils.showTopToast(MineSubmitNewActivity.this, errorMessage);
                }

                @Override
                public void onUploadCanceled() {
                    disMissProgress();
                    ToastUtils.showTopToast(MineSubmitNewActivity.this, "用户已取消");
                }
            }, mType == 1 ? 2 : 3);
        }
    }

    @Override
    public void onBackPressed() {
        //已输入内容、联系人、联系方式或已添加媒体时，退出前提示用户
        boolean noLeaveConfirm = TextUtils.isEmpty(mEtContent.getText().toString().trim());
        if (mType == 1) {//爆料
            String contact = mEtContact.getText().toString().trim();
            // As initView prefills this field with the account mobile, it is non-empty whenever
            // the account has a number.
            String phone = mEtPhone.getText().toString();
            if (!TextUtils.isEmpty(contact) || !TextUtils.isEmpty(phone)) {
                noLeaveConfirm = false;
            }
        }
        noLeaveConfirm = (mPhotoAdapter.getItemCount() <= 1) && noLeaveConfirm;

        if (!noLeaveConfirm) {
            // The screen finishes only when the user confirms; cancelling just closes the dialog.
            XSBDialog.show(this, getString(com.pribevan.xsb_mine.R.string.xsb_mine_report_quit_hint), null, getString(com.pribevan.xsb_mine.R.string.xsb_mine_cancel),
                    getString(com.pribevan.xsb_mine.R.string.xsb_mine_report_quit_confirm))
                    .setOnDialogClickListener(new XSBDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(XSBDialog dialog, boolean isOk) {
                            dialog.dismiss();
                            if (isOk) MineSubmitNewActivity.this.finish();
                        }
                    });
        } else {
            finish();
        }
    }

    @OnTextChanged(value = R.id.et_content, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // setText calls this method again, so runs collapse over several passes: "\n\n\n" first
        // becomes "\n\n", then "\n", and the cursor is moved to the end each time.
        if (text.contains("\n\n")) {
            mEtContent.setText(text.replaceAll("\n\n", "\n"));
            mEtContent.setSelection(mEtContent.length());
        }
        int length = mEtContent.length();
        mTvWordsTotal.setText(String.valueOf(length));
        // The counter shows what is left, e.g. a limit of 200 with 150 typed shows "/50".
        mTvWordsLeft.setText("/" + (maxTextLength - length));
        // The count uses the support colour at 0, the theme colour at the limit and the important
        // colour otherwise.
        mTvWordsTotal.setTextColor(length == 0 ? getResources().getColor(com.pribevan.xsb_mine.R.color.color_text_color_support) : (length ==
                maxTextLength ? getResources().getColor(com.pribevan.xsb_mine.R.color.color_normal_theme) : getResources().getColor(com.pribevan.xsb_mine.R.color
                .color_text_color_important)));
    }

    @Override
    public boolean onAddMediaSuccess(int index, MediaBean mediaBean) {
        // When the base class rejects the media, the toast names it as an image or a video with
        // index + 1, so the first item reads as 1.
        if (super.onAddMediaSuccess(index, mediaBean)) {
            // Gifs are not compressed; the path is replaced only when a non-empty compressed file
            // comes back, and recording it lets a drag delete remove only these copies.
            if (mediaBean.getType() == MediaBean.Type.Image && !mediaBean.getFile().endsWith(".gif")) {
                //压缩图片
                File compressFile = PickedImageFiles.compressImage(new File(mediaBean.getFile()), false);
                if (compressFile != null && compressFile.length() > 0) {
                    mediaBean.setFile(compressFile.getAbsolutePath());
                    mCompressedFiles.add(mediaBean.getFile());
                }
            }
            //新添加的文件放在第一个位置
            mPhotoAdapter.addItem(0, mediaBean);
            return true;
        }
        ToastUtils.showTopToast(this, String.format(getString(com.pribevan.xsb_mine.R.string.xsb_mine_photo_add_failed_not_exist), mediaBean.getType() == MediaBean
                .Type.Image ? "图片" : "视频", index + 1));
        return false;
    }

    //==========接收回调===========================================================

    @MvpNetResult(netRequestCode = 1)
    public void onSubmitSuccess(BaseResponse response) {
        // Dismisses the dialog opened in onRightOneClick, shows the success text for the type and
        // returns RESULT_OK to the caller before closing.
        disMissProgress();
        ToastUtils.showCornerToast(this,getString(mType == 1 ? com.pribevan.xsb_mine.R.string.xsb_mine_report_success :
                com.pribevan.xsb_mine.R.string.xsb_mine_feedback_success));
        setResult(RESULT_OK);
        finish();
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 1)
    public void onSubmitFailed(String errMsg, int errCode) {
        disMissProgress();
        ToastUtils.showTopToast(this,errMsg);
    }

    /**
     * 爆料分类
     */
    @MvpNetResult(netRequestCode = 2)
    public void onGetCategorySuccess(TagsAndChannelsResponse response) {
        disMissProgress();
        // The popup is recreated if it is missing, so the categories always have a window to go
        // into.
        if (mSubmitCategoryPopupWindow == null) createCategoryPopUp();
        if (response != null) {
            List<TagsAndChannelsResponse.TagsBean> categories = response.tags;
            // A null or empty response leaves the popup's categories unchanged.
            if (categories != null && categories.size() != 0) {
                TagsAndChannelsResponse.TagsBean beans = categories.get(0);
                tagsBeans = beans;
                if (tagsBeans != null && tagsBeans.children != null && tagsBeans.children.size() != 0) {
                    mSubmitCategoryPopupWindow.setCategories(tagsBeans.children);
                }
            }
        }
    }

    @MvpNetResult(isSuccess = false, netRequestCode = 2)
    public void onGetCategoryFailed(String errMsg, int errCode) {
        disMissProgress();
        ToastUtils.showTopToast(this,errMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {//图片浏览返回
            if (resultCode == RESULT_OK && data != null) {
                List<MediaBean> mediaList = (ArrayList<MediaBean>) data.getSerializableExtra("mediaList");
                if (mediaList != null) {
                    // Inserting from the last item to the first at index 0 keeps the returned
                    // order: [A, B, C] inserts C, then B, then A, giving A, B, C.
                    mPhotoAdapter.clearItems();
                    for(int i = mediaList.size() - 1; i >= 0 ; i --){
                        mPhotoAdapter.addItem(0, mediaList.get(i));
                    }
                }
            }
        } else if (requestCode == 50101) {
            // A RESULT_OK for this request code reruns the whole submit, checks included, with a
            // null view.
            if (resultCode == RESULT_OK) {//重新提交
                onRightOneClick(null);
            }
        } else if (requestCode == 1) {//拍摄
            // The camera path is read from the shared PickedImageFiles.cameraFile and sent through
            // onAddMediaSuccess, so photos are compressed and placed first.
            if (resultCode == RESULT_OK && PickedImageFiles.cameraFile != null) {//拍摄完成回调
                //最新回调出来的添加到第一个
                onAddMediaSuccess(0, new MediaBean(PickedImageFiles.cameraFile.getAbsolutePath()));
            }
        }else if(requestCode == 3){//选择视频
            if(resultCode == RESULT_OK){
                // The URI list and the path list are used at the same index; the loop assumes both
                // are present and the same size.
                List<Uri> uriList = data.getParcelableArrayListExtra("extra_result_selection");
                LogUtils.d("----------------onActivityResult-----------uriList----->"+uriList);
                List<String> pathList = data.getStringArrayListExtra("extra_result_selection_path");
                LogUtils.d("----------------onActivityResult---------pathList------->"+pathList);
                for(int i =0; i<uriList.size(); ++i) {
                    // When a duration query parameter is present, the path is cut at its last '?',
                    // so "/a/b.mp4?x" becomes "/a/b.mp4", and the duration is parsed as a long.
                    String duration = uriList.get(i).getQueryParameter("duration");
                    LogUtils.d("----------------onActivityResult-------duration--------->"+duration);
                    //最新回调出来的添加到第一个
                    onAddMediaSuccess(i, duration == null ? new MediaBean(pathList.get(i)) : new MediaBean(pathList.get(i).substring(0, pathList.get(i).lastIndexOf('?')), Long.parseLong(duration)));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消上传
        MediaUploader.cancelAll();
    }
}
