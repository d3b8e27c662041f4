/*
 * Holds a ThumbnailLoader built from the given Context, plus a StringBuilder.
 */
package app.media.picker;

import android.content.Context;

public class MediaPickerContext {
    public StringBuilder builder = new StringBuilder();

    public ThumbnailLoader thumbnailLoader;

    public MediaPickerContext(final Context context) {
        thumbnailLoader = new ThumbnailLoader(context);
    }
}
