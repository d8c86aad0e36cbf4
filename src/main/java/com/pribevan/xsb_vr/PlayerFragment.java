/*
 * Hosts a UVMediaPlayer in a Fragment, reading the video path, type and controller visibility from
 * its arguments and handing playback control to a VideoController. onCreateView builds the player
 * and registers the play view with PlayerCache. The player's createEnv callback then initialises
 * it, sets the source and seeks to the position cached for the path. Progress updates store that
 * position in PlayerCache, and the end-of-playback state clears it. Lifecycle methods pause,
 * resume or release the player, and a PlayerEventListener, if set, receives toolbar, progress and
 * player events.
 */
package com.pribevan.xsb_vr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.utovr.ma;
import com.utovr.player.UVEventListener;
import com.utovr.player.UVInfoListener;
import com.utovr.player.UVMediaPlayer;
import com.utovr.player.UVMediaType;
import com.utovr.player.UVPlayerCallBack;

public class PlayerFragment extends Fragment implements VideoController.PlayerControls{
	private UVMediaPlayer 	mMediaPlayer	= null;
	private VideoController mCtrl	= null;
	/**
	 * Set true when the buffering indicator is shown during playback; cleared, with the indicator
	 * hidden, by state 4 or onLoadCompleted.
	 */
	private boolean bufferResume = true;//缓冲是否恢复
	private boolean needBufferAnim = true;
	/**
	 * Must be set before onCreateView, because initView reads it to decide whether imgBuffer
	 * starts hidden.
	 */
	public boolean showLineProgress;
	public void setShowLineProgress(boolean showLineProgress) {
		this.showLineProgress = showLineProgress;
	}
	public TextView video_tool_tvTime;
	ViewCreateListener onViewCrateListener;
	public interface ViewCreateListener{
		void onViewCreate(View view);
	}
	public boolean getShowController(){
		Bundle arguments = getArguments();
		// With no arguments the controller is shown; with arguments that lack the key,
		// Bundle.getBoolean returns false and it is hidden.
		return arguments!=null?arguments.getBoolean(showControllerTypeKey):true;
	}
	public String getVideoPath() {
		Bundle arguments = getArguments();
		return arguments!=null?arguments.getString(videoPathKey):null;
	}

	public int getVideoType() {
		Bundle arguments = getArguments();
		// With no arguments the result is 1, which createEnv treats as MP4; with arguments that
		// lack the key, getInt returns 0, which selects M3U8.
		return arguments!=null?arguments.getInt(videoTypeKey):1;
	}
	public static String showControllerTypeKey = "showControllerTypeKey";
	public static String videoPathKey="videoPathKey";
	public static String videoTypeKey="videoTypeKey";

	public static PlayerFragment newInstance(){
		return new PlayerFragment();
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		vg_parent = (ViewGroup) inflater.inflate(R.layout.vr_player_layout, container, false);
		initView(vg_parent);
		rlPlayView = (RelativeLayout) vg_parent.findViewById(R.id.vr_rlPlayView);
		// Removes whatever play view was last registered in PlayerCache from its container before
		// a new player is built.
		PlayerCache.getInstance().detachView();
		// Releases any player left from an earlier view creation so only one instance is held.
		if(mMediaPlayer!=null)mMediaPlayer.release();
		mMediaPlayer = new UVMediaPlayer(getActivity(), rlPlayView, mUVPlayerCallBack, 180.0f, 0.0f, 96.0f);
		RelativeLayout toolbarLayout = (RelativeLayout) vg_parent.findViewById(R.id.vr_rlToolbar);
		mMediaPlayer.setToolbar(toolbarLayout,null,null);

		mCtrl = new VideoController(toolbarLayout, this, false);
		//控制显示隐藏
		boolean showController = getShowController();
		// A hidden controller collapses the toolbar to zero height, and fl_timeBar is shown in its
		// place.
		float toolbarHeight = showController ? getResources().getDimension(R.dimen.vr_tool_barHeight) : 0;
		ViewGroup.LayoutParams layoutParams = toolbarLayout.getLayoutParams();
		layoutParams.height = (int) toolbarHeight;
		toolbarLayout.setLayoutParams(layoutParams);

		mMediaPlayer.setToolbarShow(showController);
		fl_timeBar.setVisibility(!showController?View.VISIBLE:View.GONE);
		// Registers rlPlayView, not the toolbar, in the cache's view slot, so a later detachView
		// removes the play view from vg_parent.
		PlayerCache.getInstance().attachView(vg_parent, rlPlayView);
		if(onViewCrateListener!=null)onViewCrateListener.onViewCreate(vg_parent);
		video_tool_tvTime = (TextView) vg_parent.findViewById(R.id.video_tool_tvTime);
		return vg_parent;
	}
	public void setOnViewCrateListener(ViewCreateListener onViewCrateListener) {
		this.onViewCrateListener = onViewCrateListener;
	}

	ViewGroup vg_parent;
	RelativeLayout rlPlayView;

	@Override
	public void onResume() {
		super.onResume();
		// Only when the play view was detached is it re-added and replayed; it is re-registered in
		// the cache 500 ms later.
		if(vg_parent!=null && rlPlayView!=null && rlPlayView.getParent()==null){
			vg_parent.addView(rlPlayView);
			vg_parent.postDelayed(new Runnable() {
				@Override
				public void run() {
					PlayerCache.getInstance().attachView(vg_parent, rlPlayView);
				}
			},500);
			if(mMediaPlayer!=null)mMediaPlayer.replay();
		}
		if(mMediaPlayer!=null)mMediaPlayer.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mMediaPlayer!=null)mMediaPlayer.onPause();
	}

	@Override
	public void onDestroy() {
		// Releases the player before the fragment's own teardown.
		releasePlayer();
		super.onDestroy();
	}

	private ImageView imgBuffer;
	View exo_lineProgress,fl_timeBar;
	private void initView(View view) {
		imgBuffer = (ImageView) view.findViewById(R.id.vr_imgBuffer);
		exo_lineProgress = view.findViewById(R.id.vr_exo_lineProgress);
		if(exo_lineProgress!=null)exo_lineProgress.setVisibility(View.GONE);
		if(showLineProgress)imgBuffer.setVisibility(View.GONE);
		fl_timeBar = view.findViewById(R.id.fl_timeBar);
	}

	public void onBack(){
		releasePlayer();
	}

	/**
	 * 释放播放器
	 */
	public void releasePlayer() {
		if(mMediaPlayer!=null){
			// Clears the cached references, so a later detachView does nothing. This runs only
			// while a player exists.
			PlayerCache.getInstance().reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * 初始化环境的回调
	 */
	private UVPlayerCallBack mUVPlayerCallBack = new UVPlayerCallBack() {
		@Override
		public void createEnv() {
			// Any exception during setup is logged rather than thrown back into the player's
			// callback.
			try{
				mMediaPlayer.initPlayer();
				mMediaPlayer.setListener(mListener);
				mMediaPlayer.setInfoListener(mInfoListener);
				int videoType = getVideoType();
				mMediaPlayer.setDualScreenEnabled(false);
				mMediaPlayer.setGyroEnabled(true);
				mMediaPlayer.setToolVisibleListener(new ma() {
					@Override
					public void a(int state) {
						if(vrPlayerEventListener!=null)vrPlayerEventListener.onToolbarVisibilityChanged(state);
					}
				});
			boolean canPlay = true;
			// If the listener returns false the source is not set, but the seek below still runs.
			if(vrPlayerEventListener!=null) canPlay = vrPlayerEventListener.onBeforeSetSource(mMediaPlayer);
			if(canPlay)mMediaPlayer.setSource(1== videoType ?
							UVMediaType.UVMEDIA_TYPE_MP4 : UVMediaType.UVMEDIA_TYPE_M3U8,
					getVideoPath());

			// Resumes from the position cached for this path; when none is stored, -1 is passed
			// on.
			seekTo(PlayerCache.getInstance().getPosition(getVideoPath()));
			}catch (Exception ex){
				Log.e("utovr",ex.getMessage(),ex);
			}
		}

		/**
		 * 进度改变
		 * @param position 当前播放进度
		 */
		@Override
		public void updateProgress(long position) {
			// Notifies the listener first, then lets the controller refresh its progress display.
			if(vrPlayerEventListener!=null)vrPlayerEventListener.onProgressUpdate(position);
			if(mCtrl!=null)
				mCtrl.updateProgress();
			if(position>=getDuration())PlayerCache.getInstance().removePosition(getVideoPath());
			PlayerCache.getInstance().savePosition(getVideoPath(), position);
		}
	};

	/**
	 * These getters return 0 once the player has been released or before it exists.
	 */
	@Override
	public long getDuration() {
		return mMediaPlayer!=null?mMediaPlayer.getDuration():0;
	}

	@Override
	public long getBufferedPosition() {
		return mMediaPlayer!=null?mMediaPlayer.getBufferedPosition():0;
	}

	@Override
	public long getCurrentPosition() {
		return mMediaPlayer!=null?mMediaPlayer.getCurrentPosition():0;
	}

	@Override
	public void setGyroEnabled(boolean isEnable) {
		if(mMediaPlayer!=null)
		mMediaPlayer.setGyroEnabled(isEnable);
	}

	@Override
	public boolean isGyroEnabled() {
		return mMediaPlayer!=null ? mMediaPlayer.isGyroEnabled() : false;
	}

	@Override
	public boolean isDualScreenEnabled() {
		return mMediaPlayer!=null ? mMediaPlayer.isDualScreenEnabled() : false;
	}

	@Override
	public void toolbarTouch(boolean cancelHide) {
		if(mMediaPlayer!=null)mMediaPlayer.cancelHideToolbar();
	}

	@Override
	public void pause() {
		// Pause and stop act only while playing, and play only while not playing, so repeated
		// calls are no-ops.
		if(mMediaPlayer!=null && mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
		}
	}
	public void stop(){
		if(mMediaPlayer!=null && mMediaPlayer.isPlaying()){
			mMediaPlayer.stop();
		}
	}


	@Override
	public void seekTo(long time) {
		if(mMediaPlayer!=null)mMediaPlayer.seekTo(time);
	}

	@Override
	public void play() {
		if(mMediaPlayer!=null && !mMediaPlayer.isPlaying()){
			mMediaPlayer.play();
		}
	}
	public void reTryPlay(){
		if(mMediaPlayer!=null)mMediaPlayer.retry();
	}

	@Override
	public void setDualScreenEnabled(boolean isEnable) {
		if(mMediaPlayer!=null)
		mMediaPlayer.setDualScreenEnabled(isEnable);
	}

	@Override
	public void toFullScreen(View v) {

	}

	@Override
	public void toSmallScreen(View v) {

	}

	public boolean isPlaying() {
		return mMediaPlayer!=null && mMediaPlayer.isPlaying();
	}

	/**
	 * 播放事件回调
	 */
	private UVEventListener mListener = new UVEventListener() {
		@Override
		public void onStateChanged(int state) {
			// Every state change is forwarded first, with eventType 0 and -1 in the unused fields.
			if(vrPlayerEventListener!=null)vrPlayerEventListener.onPlayerEvent(null,-1,state,-1,-1,0,mMediaPlayer);
			Log.i("utovr", "+++++++ playbackState:" + state);

			switch (state) {
				// Shows the buffering indicator only when needBufferAnim is set and the player is
				// already playing: the line progress if showLineProgress is set, otherwise the
				// image. bufferResume records that it was shown.
				case 3:
					if (needBufferAnim && mMediaPlayer != null) {//显示缓冲条
						if (mMediaPlayer.isPlaying()) {//播放过程中的短暂缓冲
							bufferResume = true;
							if(showLineProgress){
								if(exo_lineProgress!=null)exo_lineProgress.setVisibility(View.VISIBLE);
								TimeFormatUtils.setViewVisible(imgBuffer, false);
							}else
								TimeFormatUtils.setViewVisible(imgBuffer, true);
						}
					}
					break;
				// Notifies the controller, then hides the indicator only if state 3 had shown it.
				case 4:
					mCtrl.onBufferingStart();
					//隐藏缓冲条
					if (bufferResume) {//显示过缓冲条
						bufferResume = false;
						if(showLineProgress){
							exo_lineProgress.setVisibility(View.GONE);
						}
						TimeFormatUtils.setViewVisible(imgBuffer, false);
					}
					break;
				case 5://播放结束，清除记录的位置
					PlayerCache.getInstance().removePosition(getVideoPath());
					break;
			}
		}

		@Override
		public void onError(Exception e, int errorCode) {
			// Shows a short message mapped from the error code, then forwards the error with
			// eventType 1.
			Toast.makeText(getActivity(), TimeFormatUtils.getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();
			if(vrPlayerEventListener!=null)vrPlayerEventListener.onPlayerEvent(e,errorCode,-1,-1,-1,1,mMediaPlayer);
		}

		@Override
		public void onVideoSizeChanged(int width, int height) {
			// Forwards the new video size with eventType 2.
			if(vrPlayerEventListener!=null)vrPlayerEventListener.onPlayerEvent(null,-1,-1,width,height,2,mMediaPlayer);
		}
	};

	private UVInfoListener mInfoListener = new UVInfoListener() {
		@Override
		public void onLoadStarted() {
		}
		@Override
		public void onLoadCompleted() {
			// Hides the indicator as state 4 does, then tells the controller loading finished.
			if(bufferResume){ //隐藏加载框
				bufferResume = false;
				if(showLineProgress){
					if(exo_lineProgress!=null)exo_lineProgress.setVisibility(View.GONE);
				}
				TimeFormatUtils.setViewVisible(imgBuffer, false);
			}
			if(mCtrl!=null)
				mCtrl.onLoadCompleted();
		}
		@Override
		public void onBandwidthSample(int bitrateEstimate, long totalBytesTransferred, long bitrate) {

		}
	};

	/**
	 * Must be set before createEnv runs for onBeforeSetSource and toolbar callbacks to reach the
	 * listener.
	 */
	public void setVrPlayerEventListener(PlayerEventListener vrPlayerEventListener) {
		this.vrPlayerEventListener = vrPlayerEventListener;
	}

	PlayerEventListener vrPlayerEventListener;
}
