/*
 * Sets a loaded thumbnail bitmap on an ImageView once the result's token matches the media item's.
 */
package app.media.picker;

import addmusictovideo.videdit.media.MediaInfo;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class MediaImageCallback implements ThumbnailLoader.Callback {

    private final MediaInfo info;
    private final ImageView thumbnail;

    public MediaImageCallback(
            final MediaPickerContext context,
            final MediaInfo info,
            final ImageView thumbnail) {
        this.info = info;
        this.thumbnail = thumbnail;
    }
    @Override
    public void onThumbnailLoaded(int token, Bitmap bitmap) {
        // The token is (type << 16) | id, the same key the folder and media callbacks build; any
        // other token is ignored.
        if(token != (info.type << 16 | info.id)) {
            return;
        }
        thumbnail.setImageBitmap(bitmap);
    }
}
