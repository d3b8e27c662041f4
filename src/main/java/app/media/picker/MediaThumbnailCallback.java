/*
 * Puts a generated thumbnail into a media tile when the result's token belongs to the item the
 * callback was made for.
 */
package app.media.picker;

import addmusictovideo.videdit.media.MediaInfo;

import android.graphics.Bitmap;

public class MediaThumbnailCallback implements ThumbnailLoader.Callback {
    private final MediaViewHolder holder;
    private final MediaInfo info;
    public MediaThumbnailCallback(final MediaViewHolder holder, final MediaInfo info){
        this.holder = holder;
        this.info = info;
    }
    @Override
    public void onThumbnailLoaded(int token, Bitmap bitmap) {
        // ignore results meant for another item
        if(token != (info.type << 16 | info.id)) {
            return;
        }
        // The token is (type << 16) | id; type 3 and id 42 give 196608 + 42 = 196650.
        holder.thumbnail.setImageBitmap(bitmap);
    }
}
