package addmusictovideo.videdit.editor;

import addmusictovideo.videdit.media.MediaInfo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.media.picker.MediaListAdapter;
import app.media.picker.ThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of picked clips, in the order they were picked.
 */
public class SelectedMediaView extends RecyclerView {

    /**
     * Shows mediaList with the grid's tiles.
     */
    public static class Adapter extends MediaListAdapter {
        public final List<MediaInfo> mediaList = new ArrayList<>();

        public Adapter(ThumbnailLoader thumbnailLoader) {
            super(thumbnailLoader);
            setItems(mediaList);
        }
    }

    public SelectedMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tells the adapter that media is appended; the caller adds it to mediaList in the same call.
     */
    public void addMedia(MediaInfo media) {
        getAdapter().notifyItemInserted(getAdapter().getItemCount());
    }
}
