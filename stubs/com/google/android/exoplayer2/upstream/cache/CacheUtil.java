// Stands in for ExoPlayer's CacheUtil, which 2.14.2 no longer has: cache() hands on to CacheWriter,
// getCached() and remove() to the Cache itself.
package com.google.android.exoplayer2.upstream.cache;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheUtil {

    private CacheUtil() {
    }

    private static String key(DataSpec dataSpec, CacheKeyFactory keyFactory) {
        return (keyFactory != null ? keyFactory : CacheKeyFactory.DEFAULT).buildCacheKey(dataSpec);
    }

    /** (length of the requested span or C.LENGTH_UNSET if unknown, bytes of it in the cache). */
    public static Pair<Long, Long> getCached(DataSpec dataSpec, Cache cache, CacheKeyFactory keyFactory) {
        String key = key(dataSpec, keyFactory);
        long length = dataSpec.length;
        if (length == C.LENGTH_UNSET) {
            long contentLength = ContentMetadata.getContentLength(cache.getContentMetadata(key));
            length = contentLength == C.LENGTH_UNSET ? C.LENGTH_UNSET : contentLength - dataSpec.position;
        }
        long cached = 0;
        long position = dataSpec.position;
        long left = length;
        while (left != 0) {
            long block = cache.getCachedLength(key, position, left != C.LENGTH_UNSET ? left : Long.MAX_VALUE);
            if (block > 0) {
                cached += block;
            } else {
                block = -block;
                if (block == Long.MAX_VALUE) break;
            }
            position += block;
            left -= left == C.LENGTH_UNSET ? 0 : block;
        }
        return Pair.create(length, cached);
    }

    /** Downloads the span into the cache, blocking. */
    public static void cache(DataSpec dataSpec, Cache cache, CacheKeyFactory keyFactory, DataSource upstream,
                             CacheWriter.ProgressListener progressListener, AtomicBoolean isCanceled)
            throws IOException, InterruptedException {
        CacheDataSource dataSource = new CacheDataSource(cache, upstream, new FileDataSource(),
                new CacheDataSink(cache, CacheDataSink.DEFAULT_FRAGMENT_SIZE), 0, null, keyFactory);
        // This stub never reads isCanceled, so setting it does not stop the download; ExoPlayer's
        // CacheUtil checked it while caching and threw InterruptedException once it was set.
        new CacheWriter(dataSource, dataSpec, null, progressListener).cache();
    }

    public static void remove(Cache cache, String key) {
        cache.removeResource(key);
    }
}
