/*
 * Runs a foreground service whose custom notification mirrors the shared PlayerManager. Title,
 * cover logo, play or pause icon and next-button state are written into one RemoteViews, and
 * startForeground is called again after each change so the notification is rebuilt. The engine
 * listener triggers these refreshes on track, timeline and play-state changes. Cover images load
 * asynchronously and are applied only if the same track is still current. Button taps come back as
 * PendingIntents to this same service, and onStartCommand dispatches them by the view id stored in
 * the intent extras.
 */
package cn.torvavel.news.listen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrovel.core.image.glide.ImageLoader;

import java.util.List;

public class MediaNotificationService extends Service {
    private static final String CHANNEL_ID = "audio_media";
    private static final String EXTRA_CLICK_FROM = "notification_click_from";
    private static final String EXTRA_CLICK_ID = "notification_click_id";
    /**
     * Every refresh passes this same id to startForeground, so it replaces one notification
     * instead of posting new ones.
     */
    public static final int notificationId = 20200312;

    private PlayerManager playerManager;
    private RemoteViews remoteViews;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationChannel channel;
    private NotificationManagerCompat notificationManager;
    private int requestCode = 0;

    /**
     * Registered in onCreate after the first foreground build. Each callback touches the views
     * only while remoteViews exists, so nothing updates after notifications were found disabled or
     * the close button cleared the views.
     */
    private PlaybackEngine.OnEngineEventListener playerListener = new PlayerListenerAdapter() {
        @Override
        public void onWindowChanged(int index) {
            refreshNotification();
            notifyTrackChanged();
        }

        @Override
        public void onPlayingChanged(boolean playing) {
            if (remoteViews != null) {
                // Only the play icon changes here; title and logo keep what updateRemoteViews last
                // wrote.
                remoteViews.setImageViewResource(R.id.iv_play, playing ? R.mipmap.module_media_side_float_pause_icon : R.mipmap.module_media_side_float_play_icon);
                refreshForeground();
            }
        }

        @Override
        public void onTimelineChanged() {
            refreshNotification();
        }

        private void refreshNotification() {
            if (remoteViews != null) {
                updateRemoteViews();
                refreshForeground();
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private <T extends IPlayerBean> void notifyTrackChanged() {
        playerManager.getItem(playerManager.getIndex());
    }

    /**
     * Fills the shared views from the player state. For the local player, next is shown according
     * to the bool resource and enabled only when prepared, and title and logo come from the
     * current item. For any other player, next and its divider are hidden and the default summary
     * is used as the title.
     */
    private <T extends IPlayerBean> void updateRemoteViews() {
        remoteViews.setBoolean(R.id.iv_next, "setEnabled", playerManager.isPrepared());
        if (playerManager.isLocalPlayer()) {
            boolean show_next_btn = getResources().getBoolean(R.bool.show_next_btn);
            remoteViews.setViewVisibility(R.id.iv_next, show_next_btn ? View.VISIBLE : View.GONE);
            remoteViews.setViewVisibility(R.id.next_divider, View.VISIBLE);
            IPlayerBean model = playerManager.getItem(playerManager.getIndex());
            // With no current item, the title and logo keep whatever the views already show.
            if (model == null) return;
            String title = model.getList_title();
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.share_default_summary);
            }
            remoteViews.setTextViewText(R.id.tv_title, title);
            String logo = model.urlByIndex();
            if (!TextUtils.isEmpty(logo)) {
                ImageLoader.with(getApplicationContext())
                        .asBitmap()
                        .load(logo)
                        .into(new LogoTarget(logo));
                // Returning skips the default logo below; LogoTarget writes either the bitmap or
                // the default once loading ends.
                return;
            }
        } else {
            remoteViews.setViewVisibility(R.id.iv_next, View.GONE);
            remoteViews.setViewVisibility(R.id.next_divider, View.GONE);
            remoteViews.setTextViewText(R.id.tv_title, getString(R.string.share_default_summary));
        }
        remoteViews.setImageViewResource(R.id.iv_logo, R.drawable.module_foreground_notification_logo);
    }

    /**
     * Remembers the URL it was started for, so a late result is dropped. For example, track A's
     * cover finishes loading while track B is current: B's urlByIndex differs from url, so nothing
     * is written.
     */
    private class LogoTarget extends SimpleTarget {
        private String url;

        public LogoTarget(String url) {
            this.url = url;
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            setLogo((Bitmap) resource, transition);
        }

        public void setLogo(Bitmap resource, Transition<? super Bitmap> transition) {
            IPlayerBean model = playerManager.getItem(playerManager.getIndex());
            if (model != null) {
                // the notification views may have been dropped while the image was loading
                if (remoteViews != null && TextUtils.equals( model.urlByIndex(), url)) {
                    remoteViews.setImageViewBitmap(R.id.iv_logo, resource);
                    refreshForeground();
                }
            }

        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            // A failed load falls back to the default logo, under the same still-current check as
            // a successful one.
            IPlayerBean model = playerManager.getItem(playerManager.getIndex());
            if (model != null) {
                if(remoteViews != null && TextUtils.equals(model.urlByIndex(), url)) {
                    remoteViews.setImageViewResource(R.id.iv_logo, R.drawable.module_foreground_notification_logo);
                    refreshForeground();
                }
            }
        }
    }

    /**
     * Does nothing once the player is released. When the user has disabled notifications,
     * startForeground is skipped and the views are dropped, which also makes later listener
     * callbacks skip their updates.
     */
    private void refreshForeground() {
        if (isPlayerReleased()) return;
        if (notificationManager.areNotificationsEnabled()) {
            startForeground(notificationId, buildNotification(getApplicationContext()));
        } else {
            remoteViews = null;
        }
    }

    public boolean isPlayerReleased() {
        // Released means either no manager or no current engine.
        return playerManager == null || playerManager.getCurrentPlayer() == null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service stops at once when nothing is playing. notificationManager must be set
        // before refreshForeground, because refreshForeground reads areNotificationsEnabled.
        playerManager = PlayerManager.getInstance();
        if (isPlayerReleased()) {
            stopSelf();
            return;
        }
        notificationManager = NotificationManagerCompat.from(this);
        // The first foreground build happens before the listener is added, so callbacks only ever
        // find views that already exist.
        refreshForeground();
        playerManager.addListener(playerListener);
        notifyTrackChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerManager.removeListener(playerListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A released player makes the service ignore every intent.
        if (isPlayerReleased()) return super.onStartCommand(intent, flags, startId);
        // A null intent, as delivered when the system restarts the service, stops it only if the
        // local playlist is empty.
        if (intent == null) {
            List playList = playerManager.getLocalPlaylist();
            if (playList == null || playList.isEmpty()) {
                stopSelf();
            }
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent.getBooleanExtra(EXTRA_CLICK_FROM, false)) {
            // An intent without a view id is treated as a tap on the notification body.
            int safeId = intent.getIntExtra(EXTRA_CLICK_ID, R.id.content_layout);
            if (safeId == R.id.content_layout) {
                if (!ClickGuard.isThrottled()) {
                    IPlayerBean item = playerManager.getItem(playerManager.getIndex());
                    // Opens the item detail from the top activity on the stack. With no activity
                    // on the stack, it first routes to the main activity path and then opens the
                    // detail from the application context. With no current item, it just launches
                    // the app.
                    Activity activity = FloatManager.activityStack.peek();
                    if (item != null) {
                        if (activity != null) {
                            AppNavigator.openVoiceDetail(activity, item);
                        } else {
                            cn.torvavel.router.Navigator.with(getApplicationContext()).toPath(getApplicationContext().getString(R.string.main_activity_path));
                            AppNavigator.openVoiceDetail(getApplicationContext(), item);
                        }
                    } else {
                        AppNavigator.launchApp(getApplicationContext(), getApplicationContext().getPackageName());
                    }
                    handleContentClick();
                }
            } else if (safeId == R.id.iv_play) {
                // resume is used for the play button; the tracked event is chosen from isPlaying
                // after the call.
                playerManager.resume();
                trackPlayToggle();
            } else if (safeId == R.id.iv_next) {
                // Acts only when prepared, which matches the enabled state updateRemoteViews gives
                // the next button.
                if (playerManager.isPrepared()) {
                    trackNext();
                    playerManager.next();
                    playerManager.play();
                }
            } else if (safeId == R.id.iv_close) {
                // Dropping the views makes later listener callbacks skip their updates until
                // buildNotification creates new views.
                remoteViews = null;
                trackClose();
                FloatManager.getFloatWindow().hide();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleContentClick() {

    }

    private void trackPlayToggle() {
        trackEvent(playerManager.isPlaying() ? "A0041" : "A0042");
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
     * On Android O and later, creates the low-importance channel once per service instance before
     * any notification is built. The remote views are created lazily with click intents for the
     * three buttons, while a tap on the body goes through the builder's content intent. The
     * builder is also created only once and keeps the content view and content intent given at
     * that time; later calls only build a fresh Notification from it.
     */
    public Notification buildNotification(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel == null) {
                channel = new NotificationChannel(CHANNEL_ID, "新闻播报", NotificationManager.IMPORTANCE_LOW);
                channel.enableLights(false);
                getNotificationManager(context).createNotificationChannel(channel);
            }
        }
        if (remoteViews == null) {
            remoteViews = new RemoteViews(getPackageName(), R.layout.module_media_notification_remote_layout);
            bindClickIntent(R.id.iv_play);
            bindClickIntent(R.id.iv_next);
            bindClickIntent(R.id.iv_close);

            updateRemoteViews();
            remoteViews.setImageViewResource(R.id.iv_play, playerManager.isPlaying() ? R.mipmap.module_media_side_float_pause_icon : R.mipmap.module_media_side_float_play_icon);
        }
        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContent(remoteViews)
                    .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                    .setContentIntent(createClickIntent(R.id.content_layout))
                    .setVibrate(new long[]{0});
        }

        return notificationBuilder.build();
    }

    private void bindClickIntent(int remoteViewsId) {
        remoteViews.setOnClickPendingIntent(remoteViewsId, createClickIntent(remoteViewsId));
    }

    private PendingIntent createClickIntent(int remoteViewsId) {
        Intent intent = new Intent(this, cn.torvavel.news.listen.MediaNotificationService.class);
        intent.putExtra(EXTRA_CLICK_FROM, true);
        intent.putExtra(EXTRA_CLICK_ID, remoteViewsId);
        // The request code grows with every call, so each button gets its own PendingIntent.
        // Intents that differ only in extras count as equal, so with the same code
        // FLAG_UPDATE_CURRENT would make all buttons share the last extras. FLAG_IMMUTABLE keeps
        // the sender from changing the intent.
        return PendingIntent.getService(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
