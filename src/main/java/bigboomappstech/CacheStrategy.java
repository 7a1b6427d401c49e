package bigboomappstech;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * What ImageLoader keeps in its disk cache.
 */
public enum CacheStrategy {
    /**
     * Caches the loaded, transformed result.
     */
    DEFAULT(DiskCacheStrategy.RESULT);

    final DiskCacheStrategy diskCacheStrategy;

    CacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        this.diskCacheStrategy = diskCacheStrategy;
    }
}
