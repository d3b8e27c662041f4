/*
 * Delivers an asynchronously loaded thumbnail into a folder row and skips bitmaps whose token
 * doesn't match its folder.
 */
package app.media.picker;

import android.graphics.Bitmap;

public class FolderThumbnailCallback implements ThumbnailLoader.Callback {
    private final FolderViewHolder holder;
    private final FolderInfo folder;
    public FolderThumbnailCallback(final FolderViewHolder holder, final FolderInfo folder){
        this.holder = holder;
        this.folder = folder;
    }
    @Override
    public void onThumbnailLoaded(int token, Bitmap bitmap) {
        // ignore results meant for another folder
        if(token != (folder.type << 16 | folder.id)) {
            return;
        }
        // The token is (type << 16) | id; type 1 and id 5 give 65536 + 5 = 65541.
        holder.thumbnail.setImageBitmap(bitmap);
    }
}
