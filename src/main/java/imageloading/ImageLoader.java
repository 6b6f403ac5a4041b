/*
 * A lazily created singleton that forwards image loads to Glide.
 */
package imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Loads images from their URLs into views, through Glide.
 */
public class ImageLoader {

    private static ImageLoader instance;

    /**
     * Synchronized, so concurrent first calls still create just one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Shows the placeholder at once, then the image at url; the placeholder stays when there is no
     * url or the image cannot be loaded.
     */
    public void load(Context context, String url, ImageView view, int placeholderRes) {
        // The same resource is used both while loading and on failure, so a failed load keeps the
        // placeholder.
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    public void loadImage(Context context, String url, ImageView view) {
        // Unlike load, this shows nothing in the view until the image arrives.
        Glide.with(context).load(url).into(view);
    }

    /**
     * Loads the image at url as a bitmap into the target.
     */
    public void loadBitmap(Context context, String url, Target<Bitmap> target) {
        // The bitmap is delivered to the target later, not when this call returns.
        Glide.with(context).asBitmap().load(url).into(target);
    }
}
