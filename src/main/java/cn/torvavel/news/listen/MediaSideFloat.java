/*
 * Builds a floating player bar with a round cover icon, play, next and close buttons, placed in an
 * activity's content frame and tied to the shared PlayerManager. Engine callbacks keep the play
 * button's selected state, a spinning buffer icon and a slowly rotating cover in step. A
 * player-type callback shows next only for the local player and unfolds the bar. The width is
 * animated between a full width, a width without next, the view's minimum width when folded, and
 * zero when hidden. A main-thread Handler runs this object as the delayed folding task, and an
 * optional PlayerListenerAdapter receives forwarded buffering, progress and play-state events.
 */
package cn.torvavel.news.listen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selrovel.core.image.glide.ImageLoader;

public class MediaSideFloat implements View.OnClickListener, Runnable {
    /**
     * Milliseconds after the last button touch or player-type change before the bar folds.
     */
    private static final int AUTO_COLLAPSE_DELAY = 5000;
    Context context;
    View rootView;
    View floatView;
    ImageView iconView;
    ImageView playView;
    ImageView nextView;

    Handler handler;
    private ObjectAnimator rotateAnimator;
    private ValueAnimator widthAnimator;
    private ObjectAnimator bufferAnimator;
    private boolean buffering;

    private boolean showNext;
    /**
     * The constructor replaces these defaults with dimen resources.
     */
    private int expandedWidth = 510;
    private int collapsedWidth = 363;
    /**
     * True while folded to the minimum width; expand() sets it and collapse() clears it.
     */
    boolean collapsed = false;
    private final PlayerManager playerManager;
    /**
     * Last buffering state reported by the engine, kept even while paused, so a later play can
     * bring the buffer icon back; the buffering field instead tracks whether the buffer icon is
     * showing.
     */
    boolean engineBuffering;
    PlayerListenerAdapter listener;

    public MediaSideFloat(Context context) {
        this.context = context.getApplicationContext();
        rootView = createFloatView(LayoutInflater.from(this.context));
        playerManager = PlayerManager.getInstance();
        Resources resources = rootView.getResources();
        expandedWidth = (int) resources.getDimension(R.dimen.float_view_width);
        collapsedWidth = (int) resources.getDimension(R.dimen.float_view_width_no_next);
        playerManager.setOnPlayerTypeListener(new PlayerManager.OnPlayerTypeListener() {
            @Override
            public void onPlayerTypeChanged(boolean isLocalPlayer) {
                // Clearing collapsed before scheduling makes sure the folding timer is posted
                // again after every type change.
                showNext = isLocalPlayer && MediaSideFloat.this.context.getResources().getBoolean(R.bool.show_next_btn);
                if (showNext) {
                    nextView.setVisibility(View.VISIBLE);
                } else {
                    nextView.setVisibility(View.GONE);
                }
                collapsed = false;
                animateWidth(showNext ? expandedWidth : collapsedWidth);
                scheduleAutoCollapse(AUTO_COLLAPSE_DELAY);
            }
        });
        playerManager.addListener(new PlayerListenerAdapter() {
            @Override
            public void onBufferingChanged(boolean buffering) {
                if (listener != null) {
                    listener.onBufferingChanged(buffering);
                }
                // Buffering shows only while the play button is selected (playing), and the icon
                // rotates only when not buffering.
                engineBuffering = buffering;
                if (playView.isSelected()) {
                    setBuffering(engineBuffering);
                    setRotating(!engineBuffering);
                }
            }

            @Override
            public void onProgress(long position, long duration) {
                if (listener != null) {
                    listener.onProgress(position, duration);
                }
            }

            @Override
            public void onTimelineChanged() {
                loadIcon();
            }

            @Override
            public void onWindowChanged(int windowIndex) {
                loadIcon();
            }

            @Override
            public void onPlayingChanged(boolean playing) {
                if (listener != null) {
                    listener.onPlayingChanged(playing);
                }
                if (playView.isSelected() != playing) {
                    playView.setSelected(playing);
                    // Example: pausing while the engine is buffering turns rotation off and clears
                    // the buffer icon. Playing again with buffering still true restores the buffer
                    // icon and keeps the cover still.
                    setRotating(playing && !engineBuffering);
                    if (engineBuffering) {
                        setBuffering(playing);
                    }
                }
            }
        });
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void setListener(PlayerListenerAdapter listener) {
        this.listener = listener;
    }

    @SuppressLint("CheckResult")
    private <T extends IPlayerBean> void loadIcon() {
        // Runs on every timeline and window change, so the next button's enabled state is
        // refreshed along with the cover.
        nextView.setEnabled(playerManager.isPrepared());
        IPlayerBean item = playerManager.getItem(playerManager.getIndex());
        if (item != null) {
            ImageLoader
                    .with(context)
                    .asBitmap()
                    .load(item.urlByIndex())
                    .placeholder(R.mipmap.module_media_side_float_icon)
                    .error(R.mipmap.module_media_side_float_icon)
                    .centerCrop()
                    .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(iconView) {
                        // The bitmap is shown as a circle; view is the target's view, which is
                        // iconView here.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(view.getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            view.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    /**
     * The buffer animator is created once, turning endlessly at one turn per 2 s. Stopping it
     * restores the play drawable and resets rotation to 0, because cancel leaves the view at its
     * current angle. The start or end hook fires on every call, even when the state has not
     * changed.
     */
    private void setBuffering(boolean buffering) {
        if (buffering) {
            this.buffering = true;
            if (listener != null) {
                listener.onBufferingStart();
            }
            playView.setImageResource(R.mipmap.module_media_side_float_icon_buffer);
            ObjectAnimator bufferAnimator;
            if (this.bufferAnimator == null) {
                this.bufferAnimator = ObjectAnimator.ofFloat(playView, View.ROTATION.getName(), 0, 360);
                this.bufferAnimator.setRepeatCount(-1);
                this.bufferAnimator.setDuration(2000);
                this.bufferAnimator.setInterpolator(new LinearInterpolator());
                bufferAnimator = this.bufferAnimator;
            } else {
                bufferAnimator = this.bufferAnimator;
            }
            bufferAnimator.start();
        } else {
            this.buffering = false;
            if (listener != null) {
                listener.onBufferingEnd();
            }
            playView.setImageResource(R.drawable.module_media_side_float_play);
            if (bufferAnimator != null) {
                bufferAnimator.cancel();
            }
            playView.setRotation(0);
        }
    }

    private View createFloatView(LayoutInflater inflater) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The FrameLayout only supplies layout params; the view is not attached to it.
        View view = inflater.inflate(R.layout.module_media_side_float_layout, root, false);
        floatView = view.findViewById(R.id.float_view);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        playView = (ImageView) view.findViewById(R.id.iv_play);
        nextView = (ImageView) view.findViewById(R.id.iv_next);
        // Always returns false, so clicks still reach onClick. A down on the bar itself schedules
        // folding after 300 ms, while lifting or cancelling a touch on a button restarts the full
        // delay.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (view == v) {// 根布局
                    if (event.getAction()!=MotionEvent.ACTION_DOWN)return false;
                    scheduleAutoCollapse(300);
                } else {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            scheduleAutoCollapse(AUTO_COLLAPSE_DELAY);
                            break;
                    }
                }
                return false;
            }
        };
        iconView.setOnTouchListener(touchListener);
        playView.setOnTouchListener(touchListener);
        nextView.setOnTouchListener(touchListener);
        view.setOnTouchListener(touchListener);
        iconView.setOnClickListener(this);
        playView.setOnClickListener(this);
        nextView.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        return view;
    }

    /**
     * The width animates to 0 and the view is removed at its end (at once when no animation
     * runs); the player is stopped and released at once, not after the animation.
     */
    public void hide() {
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            // If the width is already 0 this can return a finished or null animator, so the
            // view is then removed at once.
            ValueAnimator animator = animateWidth(0);
            if (animator == null || !animator.isStarted()) {
                ((ViewGroup) parent).removeView(rootView);
            } else {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewParent parent = rootView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(rootView);
                    }
                }
            });
            }
        }
        playerManager.stop();
        playerManager.release();
    }

    /**
     * Returns false when there is no current engine. Otherwise, it moves the bar from any old
     * parent into this activity's content frame and returns true, including when the bar is
     * already there.
     */
    boolean attachToActivity(Activity activity) {
        PlaybackEngine currentPlayer = playerManager.getCurrentPlayer();
        if (currentPlayer != null) {
            ViewParent parent = rootView.getParent();
            FrameLayout content = (FrameLayout) activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            if (parent != content) {
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rootView);
                }
                content.addView(rootView);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * 折叠
     */
    private void expand() {
        if (!collapsed) {
            collapsed = true;
            // Does nothing when already folded, so repeated timer runs don't restart the
            // animation.
            animateWidth(floatView.getMinimumWidth());
        }
    }

    /**
     * 展开
     */
    public void collapse() {
        if (collapsed) {
            collapsed = false;
            // The folding timer is restarted even when the bar was already unfolded.
            animateWidth(showNext ? expandedWidth : collapsedWidth);
        }
        scheduleAutoCollapse(AUTO_COLLAPSE_DELAY);
    }

    /**
     * Cancels any running width animation first. When the current width already equals the target,
     * no new animator is made and the previous one, possibly cancelled or null, is returned. For
     * example, hide at width 0 gets a cancelled animator whose isStarted is false, so it removes
     * the view at once. Each frame writes the value into the layout params and requests layout.
     */
    private ValueAnimator animateWidth(int to) {
        if (widthAnimator != null) {
            widthAnimator.cancel();
        }
        int width = floatView.getWidth();
        if (width != to) {
            widthAnimator = ObjectAnimator.ofInt(width, to);
            widthAnimator.setDuration(200);
            widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams layoutParams = floatView.getLayoutParams();
                    layoutParams.width = (Integer) animation.getAnimatedValue();
                    floatView.requestLayout();
                }
            });
            widthAnimator.start();
        }
        return widthAnimator;
    }

    /**
     * Creates the cover rotation once: one turn per 5 s, endless and linear. On KitKat and later,
     * stopping pauses it at its current angle and starting resumes from there. Stopping before any
     * animator exists does nothing.
     */
    private void setRotating(boolean rotating) {
        ObjectAnimator rotateAnimator;
        if (rotating) {
            if (this.rotateAnimator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    this.rotateAnimator.resume();
                } else {
                    this.rotateAnimator.cancel();
                }
                return;
            }
            this.rotateAnimator = ObjectAnimator.ofFloat(iconView, View.ROTATION.getName(), 0, 360);
            this.rotateAnimator.setRepeatCount(-1);
            this.rotateAnimator.setDuration(5 * 1000);
            this.rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator = this.rotateAnimator;
        } else if (this.rotateAnimator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.rotateAnimator.pause();
                return;
            } else {
                rotateAnimator = this.rotateAnimator;
            }
        } else {
            return;
        }
        rotateAnimator.start();
    }

    @Override
    public void onClick(View v) {
        // When folded, a cover tap unfolds the bar. When unfolded, it folds the bar for a
        // non-local player, or opens the detail for a local one.
        if (v.getId() == R.id.iv_icon) {
            if (collapsed) {
                collapse();
            } else {
                if (!playerManager.isLocalPlayer()) {
                    expand();
                } else {
                    if (!ClickGuard.isThrottled()) {
                        // Uses the parent's context, so the detail opens from the activity that
                        // hosts the bar; the bar must be attached.
                        AppNavigator.openVoiceDetail(((View) rootView.getParent()).getContext(), playerManager.getItem(playerManager.getIndex()));
                        trackFloatClick();
                    }
                }
            }
        } else if (v.getId() == R.id.iv_play) {
            playerManager.resume();
            // The tracked event is chosen from the play state after resume.
            trackPlayToggle(playerManager.isPlaying());
        } else if (v.getId() == R.id.iv_next) {
            trackNext();
            playerManager.next();
            playerManager.play();
        } else if (v.getId() == R.id.iv_close) {
            trackClose();
            hide();
        }
    }

    private void trackFloatClick() {
        trackEvent("200072");
    }

    private void trackPlayToggle(boolean playing) {
        trackEvent(playing ? "A0041" : "A0042");
    }

    private void trackNext() {
        trackEvent("A0048");
    }

    private void trackClose() {
        trackEvent("A0040");
    }
    private void trackEvent(String code) {

    }

    /**
     * Posts only while unfolded. Removing the pending callback first keeps at most one folding
     * task queued, and the Handler is created lazily on the main looper.
     */
    private void scheduleAutoCollapse(long delay) {
        if (!collapsed) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.removeCallbacks(this);
            handler.postDelayed(this, delay);
        }
    }

    @Override
    public void run() {
        expand();
    }
}
