package app.media.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;

/**
 * Reads the media store's thumbnail of an image or a video off the UI thread and hands it to the
 * callback on the UI thread with the token type << 16 | id. Nothing is called back when there is
 * no thumbnail.
 */
public class ThumbnailLoader {

    public interface Callback {
        void onThumbnailLoaded(int token, Bitmap bitmap);
    }

    private final ContentResolver resolver;

    public ThumbnailLoader(Context context) {
        resolver = context.getContentResolver();
    }

    public void loadThumbnail(final int type, final int id, int flag, final Callback callback) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bundle opts = new Bundle();
                opts.putParcelable(ContentResolver.EXTRA_SIZE, new Point(512, 384));
                try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(MediaStorage.contentUri(type, id),
                        "image/*", opts)) {
                    return BitmapFactory.decodeStream(file.createInputStream());
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    callback.onThumbnailLoaded(type << 16 | id, bitmap);
                }
            }
        }.execute();
    }
}
