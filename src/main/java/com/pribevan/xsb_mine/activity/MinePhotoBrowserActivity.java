/*
 * Shows a list of images and videos in a full-screen pager. The list comes from the intent extra
 * "mediaList" and the first page from "index". Images are loaded from file paths. Videos play in a
 * VideoView toggled by a control icon. The right title button deletes the current item, and
 * closing returns the possibly trimmed list with RESULT_OK if anything was deleted. mViewList
 * caches bound page views by position and mLastIndex tracks the settled page. Together they let
 * the pager listener pause and rewind videos on the pages next to the one just reached.
 */
package com.pribevan.xsb_mine.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import cn.torvavel.news.listen.PlayerManager;

import com.pribevan.adapter.BasePagerAdapter;
import com.pribevan.mvp.BaseActivity;
import com.pribevan.mvp.presenter.IBasePresenter;
import com.pribevan.view.MyViewPager;
import com.pribevan.xsb_mine.R;
import com.pribevan.xsb_mine.bean.MediaBean;
import com.pribevan.xsb_mine.bean.MediaBean.Type;
import com.pribevan.xsb_mine.utils.AvatarLoader;

import java.io.File;
import java.util.ArrayList;

public class MinePhotoBrowserActivity extends BaseActivity {

    /**
     * The view pager and the two counter texts, current position and total, are bound by view id.
     */
    @BindView(R.id.vp_media) MyViewPager mVpMedia;
    @BindView(R.id.tv1) TextView mTvCurrent;
    @BindView(R.id.tv3) TextView mTvTotal;

    /**
     * The same list object is mutated by deletions and put back into the result intent.
     */
    ArrayList<MediaBean> mMediaList;  // 媒体列表
    /**
     * Maps adapter position to its bound page view. Binding a page again overwrites its entry, and
     * stopVideo and the pager listener read from it.
     */
    SparseArray<View> mViewList = new SparseArray<>();
    /**
     * Becomes true after the first deletion and chooses the result code in onBackPressed.
     */
    boolean mChanged;  // 是否有改变
    /**
     * -1 until initView assigns the starting index. Afterwards it holds the last page reported by
     * onPageSelected.
     */
    int mLastIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The translucent window format is requested before the base class runs its onCreate.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
    }
    @Override
    public boolean isAudioFloatDisable() {
        return true;
    }
    @Override
    public void onPanelOpened(View panel) {
        onBackPressed();
    }

    @Override
    public void initView(IBasePresenter presenter) {

        // Any playing audio in the shared player is paused before this page's videos can play.
        if(PlayerManager.getInstance().isPlaying()) {
            PlayerManager.getInstance().pauseAndShowFloat();
        }
        mMediaList = (ArrayList<MediaBean>) getIntent().getSerializableExtra("mediaList");
        // Defaults to the first item when no index is given.
        final int index = getIntent().getIntExtra("index", 0);

        mVpMedia.setAdapter(new BasePagerAdapter(mMediaList, R.layout.xsb_mine_adapter_photo_browser_item) {
            @Override
            protected void initViewData(View item, Object data, final int position) {
                bindMedia(item, (MediaBean) data, position);
            }
            protected void bindMedia(final View item, MediaBean data, final int position){
                // The view is recorded so that later code can reach this page's VideoView by
                // position.
                mViewList.put(position,item);
                final ImageView photo = (ImageView) item.findViewById(R.id.photo);
                final View videoLayout = item.findViewById(R.id.fl_video);
                // An image page hides the video frame and loads the file path into the photo view.
                if (data.getType() == MediaBean.Type.Image) {
                    videoLayout.setVisibility(View.GONE);
                    AvatarLoader.load(item.getContext(), data.getFile(), photo);
                }else if(data.getType() == MediaBean.Type.Video){
                    // A video page sets up playback only when its file exists; otherwise the page
                    // stays inert.
                    photo.setEnabled(false);
                    final File file = new File(data.getFile());
                    if (file.exists()) {
                        final View content = item.findViewById(R.id.fl_video_content);
                        final VideoView videoView = (VideoView) item.findViewById(R.id.video);
                        final ImageView controlView = (ImageView) item.findViewById(R.id.iv_control);
                        // Once prepared, the control icon toggles play and pause, showing no image
                        // while playing. Seeking to 0, then starting and pausing at once, leaves
                        // the player paused at the start.
                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                controlView.setVisibility(View.VISIBLE);
                                controlView.setImageResource(R.mipmap.app_list_icon_video);
                                controlView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if(!videoView.isPlaying()) {

                                            videoView.start();
                                            controlView.setImageResource(0);

                                        }else{
                                            videoView.pause();
                                            controlView.setImageResource(R.mipmap.app_list_icon_video);
                                        }
                                    }
                                });
                                mp.seekTo(0);
                                mp.start();
                                mp.pause();
                            }

                        });

                        // When playback ends, the play icon is shown again so the user can replay.
                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                                controlView.setImageResource(R.mipmap.app_list_icon_video);
                                controlView.setVisibility(View.VISIBLE);

                            }
                        });
                        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {

                                controlView.setImageResource(R.mipmap.app_list_icon_video);
                                controlView.setVisibility(View.VISIBLE);

                                // Returning false reports the error as unhandled, so the
                                // VideoView's own error handling still runs.
                                return false;
                            }
                        });

                        // Setting the path starts preparation, which leads to onPrepared above.
                        videoView.setVideoPath(file.getPath());
                    }
                }
            }
            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
                // Without it, pages would keep showing removed or shifted items after a deletion.
                return POSITION_NONE;
            }
        });
        mVpMedia.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Idle means the pager has settled, so only settled pages are handled here.
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    // If the settled page is a video whose VideoView was hidden, it is shown
                    // again.
                    if (mLastIndex > -1 && mLastIndex < mMediaList.size()
                            && mMediaList.get(mLastIndex).getType() == Type.Video) {
                        if(mViewList.get(mLastIndex)!=null) {
                            VideoView videoView = mViewList.get(mLastIndex).findViewById(R.id.video);
                            if (videoView.getVisibility() == View.GONE) {
                                videoView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Pauses and rewinds videos on both neighbours. Settling on page 3, for
                    // example, resets pages 2 and 4. stopVideo ignores positions that are out of
                    // range, such as -1.
                    stopVideo(mLastIndex-1,false);
                    stopVideo(mLastIndex+1,false);

                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The counter is 1-based, so position 0 shows "01".
                mTvCurrent.setText(getIndexString(position + 1));
                mTvTotal.setText("/" + getIndexString(mMediaList.size()));

                mLastIndex = position ;
            }
        });
        // The assignment seeds mLastIndex first. The counters are written here because selecting
        // the initial item may not fire onPageSelected.
        mVpMedia.setCurrentItem(mLastIndex = index);
        mTvCurrent.setText(getIndexString(index + 1));
        mTvTotal.setText("/" + getIndexString(mMediaList.size()));

    }

    private String getIndexString(int index) {
        // Pads one-digit numbers with a leading zero: 7 gives "07" and 12 gives "12".
        return String.valueOf(index < 10 ? "0" + index : index);
    }

    @Override
    protected void onLeftOneClick(View titleLeftOne) {
        onBackPressed();
    }
    @Override
    protected void onRightOneClick(View titleRightOne) {
        // Removes the item on the current page and rebuilds all pages through POSITION_NONE.
        mMediaList.remove(mVpMedia.getCurrentItem());
        mVpMedia.getAdapter().notifyDataSetChanged();

        mChanged = true;
        // Deleting the last item closes the page, returning RESULT_OK with an empty list.
        if (mMediaList.size() == 0) {
            // 图片为空时, 关闭页面.
            onBackPressed();
            return;
        }


        // Reads the current item after the data change, so the counter follows any position the
        // pager picked.
        mTvCurrent.setText(getIndexString(mVpMedia.getCurrentItem() + 1));
        mTvTotal.setText("/" + getIndexString(mMediaList.size()));
    }
    @Override
    public void onBackPressed() {
        // The result intent is the launching intent, with "mediaList" replaced by the current
        // list.
        setResult(mChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED, getIntent().putExtra("mediaList", mMediaList));
        finish();
    }

    /**
     * Acts only on a video at a valid position whose view is cached. It shows the play icon and
     * pauses. With ishidden true, a visible VideoView is hidden instead of rewound, and it is
     * rewound only if already hidden. With false, it is always rewound to 0.
     */
    private void stopVideo(int posion,boolean ishidden){
        if(posion > -1 && posion < mMediaList.size()
                && mMediaList.get(posion).getType() == Type.Video) {
            if(mViewList.get(posion)!=null) {
                VideoView videoView = mViewList.get(posion).findViewById(R.id.video);
                ImageView controlView = mViewList.get(posion).findViewById(R.id.iv_control);
                controlView.setImageResource(R.mipmap.app_list_icon_video);
                if (controlView.getVisibility() == View.GONE) {
                    controlView.setVisibility(View.VISIBLE);
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                if(ishidden){
                    if (videoView.getVisibility() == View.VISIBLE) {
                        videoView.setVisibility(View.GONE);
                    }else{
                        videoView.seekTo(0);
                    }
                }else{

                    videoView.seekTo(0);
                }
            }
        }
    }
}
