package app.media.base.util.image;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * How ImageLoader.loadWithOptions loads: resized to size when resize is set, placeholder until then.
 */
public class ImageOptions {
    public Point size = new Point();
    public boolean resize;
    public Drawable placeholder;

    public ImageOptions(Drawable placeholder) {
        this.placeholder = placeholder;
    }
}
