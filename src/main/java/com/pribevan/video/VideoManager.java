/*
 * Shares one ExoPlayer disk cache across the app, downloads videos into it ahead of time, and
 * builds players and media sources that read from it. getCache lazily opens a single SimpleCache,
 * getDataSourceFactory keeps one network data source factory per URL, and cacheUrl combines the
 * two to download a URL on an executor thread, keyed by the URL string. createMediaSource reads
 * progressive videos through the same cache, so bytes fetched by enqueueCache or cacheAll are
 * reused on playback, while HLS, SmoothStreaming and DASH streams bypass it. cachingUrls records
 * which URLs have been enqueued, so the remove methods know what to delete.
 */
package com.pribevan.video;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheUtil;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoManager {

    private static final String CACHE_DIR_NAME = "video";

    /**
     * 512 KiB, that is 524,288 bytes.
     */
    public static final long CACHE_SLICE_SIZE = 1024 * 512;

    /**
     * Created on first use by getInstance. Every synchronized instance method below locks on this
     * single object.
     */
    private static volatile VideoManager instance;

    public static VideoManager getInstance() {
        if (instance == null) {
            instance = new VideoManager();
        }
        return instance;
    }

    private SimpleCache cache;

    /**
     * Holds one factory per URL, created on first request; every factory gets the same user agent,
     * built from the app's extra user-agent string.
     */
    private Map<String, DefaultDataSourceFactory> dataSourceFactories = new ConcurrentHashMap<>();

    /**
     * 获得数据源工厂
     */
    synchronized public DataSource.Factory getDataSourceFactory(Context context, String url) {
        DefaultDataSourceFactory factory = dataSourceFactories.containsKey(url) ? dataSourceFactories.get(url) : null;
        if (factory == null) {
            factory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.xsb_view_webView_userAgent_extra)));
            dataSourceFactories.put(url, factory);
        }
        return factory;
    }



    /**
     * 获得缓存实例
     */
    synchronized public SimpleCache getCache(Context context) {
        if (cache != null) {
            return cache;
        } else {

            // Size limit in bytes for the least-recently-used evictor, read from an integer
            // resource.
            int cacheSize = context.getResources().getInteger(R.integer.video_cacheSize);

            // Uses a video folder under the external cache dir when external storage is mounted
            // and that dir exists; otherwise it uses the internal cache dir.
            File cacheDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? (context.getExternalCacheDir() != null ? new File(context.getExternalCacheDir().getAbsolutePath(), CACHE_DIR_NAME) : new File(context.getCacheDir(), CACHE_DIR_NAME)) : new File(context.getCacheDir(), CACHE_DIR_NAME);

            ExoDatabaseProvider databaseProvider = new ExoDatabaseProvider(context);
            // Kept in the field and returned on later calls, because only one SimpleCache instance
            // may use a directory at a time.
            cache = new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(cacheSize), databaseProvider);
            return cache;
        }
    }

    /**
     * 获得某个视频的缓存百分比
     */
    synchronized public double getCachedPercent(Context context, String videoUrl) {
        // -1 is C.LENGTH_UNSET, meaning the whole stream from position 0.
        return getCachedPercent(context, videoUrl, -1L);
    }

    synchronized public double getCachedPercent(Context context, String videoUrl, long setLength) {
        // The URL is also the cache key, the same key cacheUrl writes under and the default key
        // used when playing from the URI.
        DataSpec dataSpec = new DataSpec(Uri.parse(videoUrl), 0L, setLength, videoUrl);
        Pair<Long, Long> cached = CacheUtil.getCached(dataSpec, getInstance().getCache(context), null);
        // The result is the percentage of bytes cached, as a fractional value. An unknown or zero
        // length gives 0.
        if (cached.first <= 0) {
            return 0;
        }
        // Example: a 2,000,000-byte video with 500,000 bytes cached gives 25.0.
        return cached.second * 100.0 / cached.first;
    }

    /**
     * 缓存所有视频
     */
    synchronized public void cacheAll(Context context, List<String> urlList) {
        cacheAll(context, urlList, -1);
    }

    synchronized public void cacheAll(Context context, List<String> urlList, long setLength) {
        if (urlList == null)
            return;
        // Drops URLs already enqueued through enqueueCache. This changes the caller's list, and
        // that same list object is the one the background task later walks.
        urlList.removeAll(cachingUrls);
        if (urlList.size() == 0)
            return;

        // All the remaining URLs are downloaded one after another on a single pool thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urlList) {
                    cacheUrl(context, url, setLength);
                }
            }
        });
    }

    /**
     * Blocks until the range is in the cache or the download fails, so it runs on executor
     * threads. I/O errors and interruption are printed and swallowed, which leaves whatever was
     * cached so far.
     */
    public void cacheUrl(Context context, String url, long setLength) {
        try {
            Uri uri = Uri.parse(url);
            DataSpec dataSpec = new DataSpec(uri, 0, setLength, url);
            DataSource.Factory factory = getDataSourceFactory(context, url);

            CacheUtil.cache(dataSpec, getCache(context), null, factory.createDataSource(), null, null);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Up to seven downloads run at once; further tasks wait in the pool's queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(7);

    /**
     * A URL stays here after its download finishes and leaves only through removeCache.
     */
    private List<String> cachingUrls = new ArrayList<>();

    /**
     * 待下载url入队，并自动开始下载或缓存
     */
    synchronized public void enqueueCache(Context context, String url, long setLength) {
        // Empty URLs and URLs already enqueued are ignored, so this method downloads each URL at
        // most once until removeCache is called for it.
        if (!TextUtils.isEmpty(url) && !cachingUrls.contains(url)) {
            cachingUrls.add(url);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    cacheUrl(context, url, setLength);
                }
            });
        }
    }

    synchronized public void enqueueCache(Context context, String url) {
        enqueueCache(context, url, -1L);
    }

    /**
     * 删除所有的缓存项，包括当前项
     */
    public void removeAllCaches(Context context) {
        // Iterates over a copy because removeCache removes entries from cachingUrls while the loop
        // runs.
        List<String> urls = new ArrayList<>(cachingUrls);
        int size = urls.size();
        for (int i = 0; i < size; i++) {
            removeCache(context, urls.get(i));
        }
    }

    /**
     * 删除除开当前项外的所有缓存项
     */
    public void removeOtherCaches(Context context, String url) {
        List<String> urls = new ArrayList<>(cachingUrls);
        int size = urls.size();
        for (int i = 0; i < size; i++) {
            String url_i = urls.get(i);
            if (!TextUtils.equals(url, url_i)) {
                removeCache(context, url_i);
            }
        }
    }

    /**
     * 删除指定url的缓存
     */
    public void removeCache(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return;
        cachingUrls.remove(url);
        // Opens the cache if nothing has opened it yet, so removal works before any playback or
        // download.
        if (cache == null) {
            cache = getCache(context);
        }
        // Removes every cached span stored under the URL key.
        CacheUtil.remove(cache,url);
    }


    /**
     * 创建一个新的播放器
     */
    public static SimpleExoPlayer createPlayer(Context context, boolean isSingle, boolean playWhenReady) {
        // 创建播放器
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        // Default bandwidth meter, track selector, load control and renderers; EventLogger logs
        // the player's events using the track selector.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        LoadControl loadControl = new DefaultLoadControl();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context, renderersFactory).setLoadControl(loadControl)
                .setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).build();

        player.setPlayWhenReady(playWhenReady);
        player.addAnalyticsListener(new EventLogger(trackSelector));
        // isSingle makes the current item loop forever.
        if (isSingle) {
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
        return player;
    }

    public static MediaSource createMediaSource(Context context, String videoUrl) {
        Uri uri = Uri.parse(videoUrl);
        // The content type is inferred from the URI, mainly its file extension. Anything not
        // recognised as HLS, SmoothStreaming or DASH falls through to the cached progressive
        // branch.
        int type = Util.inferContentType(uri);
        String userAgent = Util.getUserAgent(context, context.getString(R.string.xsb_view_webView_userAgent_extra));
        DefaultDataSourceFactory mediaFactory = new DefaultDataSourceFactory(context, userAgent);
        if (type == C.TYPE_HLS) {

            // Each source uses a minimum loadable retry count of three before reporting an error.
            return new HlsMediaSource.Factory(mediaFactory)
                    .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(3))
                    .createMediaSource(Uri.parse(videoUrl));
        } else if (type == C.TYPE_SS) {
            return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaFactory), mediaFactory)
                    .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(3))
                    .createMediaSource(Uri.parse(videoUrl));
        } else if (type == C.TYPE_DASH) {
            return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaFactory), mediaFactory)
                    .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(3))
                    .createMediaSource(Uri.parse(videoUrl));
        } else {
            SimpleCache simpleCache = getInstance().getCache(context);
            // A fragment size of Long.MAX_VALUE writes each cached stream as one file instead of
            // splitting it.
            DataSink.Factory sink = new CacheDataSinkFactory(simpleCache, Long.MAX_VALUE);
            DataSource.Factory upstreamFactory = getInstance().getDataSourceFactory(context, videoUrl);
            // FLAG_BLOCK_ON_CACHE makes a read wait while another reader, such as a cacheUrl
            // download, holds the same cache range. FLAG_IGNORE_CACHE_ON_ERROR switches the read
            // to the network after a cache error. Bytes that miss the cache are written back
            // through the sink.
            DataSource.Factory factory = new CacheDataSourceFactory(simpleCache, upstreamFactory, new FileDataSource.Factory(), sink, CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);

            return new ProgressiveMediaSource.Factory(factory)
                    .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(3))
                    .createMediaSource(Uri.parse(videoUrl));
        }
    }


    /**
     * 创建VideoPlayerHolder
     */
    public static VideoPlayerHolder createPlayerHolder(Context context, String videoUrl) {
        // Returns null for an empty URL, so callers must check the result before binding.
        if (TextUtils.isEmpty(videoUrl))
            return null;

        //循环播放，创建时不自动播放
        SimpleExoPlayer player = createPlayer(context, true, false);

        MediaSource mediaSource = createMediaSource(context, videoUrl);
        // Prepares right away so loading starts before the holder is bound; the two false flags
        // keep the player's position and state.
        player.prepare(mediaSource, false, false);
        return new VideoPlayerHolder(videoUrl, player, mediaSource);
    }


    /**
     * 准备播放数据并绑定到播放器
     */
    public static void setPlayer(String videoUrl, VideoPlayerView playerView, SimpleExoPlayer player, MediaSource mediaSource) {

        if (TextUtils.isEmpty(videoUrl) || player == null || mediaSource == null)
            return;
        // Prepares the player with this source again before handing all three to the view.
        player.prepare(mediaSource, false, false);
        playerView.setPlayer(videoUrl, player, mediaSource);
    }




    /**
     * 绑定VideoPlayerHolder到VideoPlayerView
     */
    public static void bindPlayer(VideoPlayerView playerView, VideoPlayerHolder playerHolder) {
        // The holder itself must be non-null; a holder missing its URL, player or source is
        // ignored.
        if (TextUtils.isEmpty(playerHolder.url) || playerHolder.player == null || playerHolder.mediaSource == null)
            return;
        playerView.setPlayer(playerHolder.url, playerHolder.player, playerHolder.mediaSource);
        // Starts playback right after binding, unlike bindPlayerWithoutPlay.
        playerView.play();

    }

    /**
     * 绑定VideoPlayerHolder到VideoPlayerView,但是不进行播放
     */
    public static void bindPlayerWithoutPlay(VideoPlayerView playerView, VideoPlayerHolder playerHolder) {
        if (TextUtils.isEmpty(playerHolder.url) || playerHolder.player == null || playerHolder.mediaSource == null)
            return;
        playerView.setPlayer(playerHolder.url, playerHolder.player, playerHolder.mediaSource);

    }



}
