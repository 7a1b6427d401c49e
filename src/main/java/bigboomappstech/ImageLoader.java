package bigboomappstech;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Loads an image file or URL into an ImageView, handing the work on to Glide.
 */
public class ImageLoader {

    private final RequestManager requestManager;
    private DrawableRequestBuilder<?> request;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(Activity activity) {
        return new ImageLoader(Glide.with(activity));
    }

    public ImageLoader load(File file) {
        request = requestManager.load(file);
        return this;
    }

    public ImageLoader load(String url) {
        request = requestManager.load(url);
        return this;
    }

    /**
     * @param resourceId drawable shown until the image arrives
     */
    public ImageLoader placeholder(int resourceId) {
        request.placeholder(resourceId);
        return this;
    }

    public ImageLoader apply(ImageOptions options) {
        options.applyTo(request);
        return this;
    }

    public void into(ImageView imageView) {
        request.into(imageView);
    }
}
