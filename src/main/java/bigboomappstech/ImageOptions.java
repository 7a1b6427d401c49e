package bigboomappstech;

import com.bumptech.glide.DrawableRequestBuilder;

/**
 * How ImageLoader scales, caches and keys an image.
 */
public class ImageOptions {

    private boolean thumbnail;
    private CacheStrategy cacheStrategy = CacheStrategy.DEFAULT;
    private SignatureKey signature;

    /**
     * Fit the whole image in the view.
     */
    public ImageOptions forFullImage() {
        thumbnail = false;
        return this;
    }

    /**
     * Crop the image to fill the view.
     */
    public ImageOptions forThumbnail() {
        thumbnail = true;
        return this;
    }

    public ImageOptions cacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return this;
    }

    public ImageOptions signature(SignatureKey signature) {
        this.signature = signature;
        return this;
    }

    void applyTo(DrawableRequestBuilder<?> request) {
        if (thumbnail) {
            request.centerCrop();
        } else {
            request.fitCenter();
        }
        request.diskCacheStrategy(cacheStrategy.diskCacheStrategy);
        if (signature != null) {
            request.signature(signature);
        }
    }
}
