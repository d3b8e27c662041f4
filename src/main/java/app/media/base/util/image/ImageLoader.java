/*
 * Builds a Picasso request for a uri and keeps it in request for the caller to finish.
 */
package app.media.base.util.image;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads an image uri through Picasso; request.into(ImageView) shows it.
 */
public class ImageLoader {
    public RequestCreator request;

    public void load(Context context, String uri) {
        // Each call replaces request, so a request must be finished before the next load.
        request = Picasso.with(context).load(uri);
    }

    public void loadWithOptions(Context context, String uri, ImageOptions options) {
        load(context, uri);
        if (options.resize) {
            // Picasso allows centerCrop only after resize, so the crop is applied here and nowhere
            // else.
            request.resize(options.size.x, options.size.y).centerCrop();
        }
        if (options.placeholder != null) {
            request.placeholder(options.placeholder);
        }
    }
}
