/*
 * Holds the views of one folder row and the ThumbnailLoader used for its thumbnail.
 */
package app.media.picker;

import addmusictovideo.videdit.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FolderViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public ImageView thumbnail;
    public TextView nameView;
    public TextView countView;
    /**
     * Shared with the adapter; onBindViewHolder requests missing thumbnails through it.
     */
    public ThumbnailLoader thumbnailLoader;
    public FolderViewHolder(View v, ThumbnailLoader thumbnailLoader) {
        super(v);
        container = v.findViewById(R.id.folder_container);
        thumbnail = v.findViewById(R.id.folder_icon);
        nameView = v.findViewById(R.id.label_folder);
        countView = v.findViewById(R.id.folder_count);
        this.thumbnailLoader = thumbnailLoader;
        // Storing the holder as the tag lets FolderListAdapter.onClick recover it from the clicked
        // view.
        v.setTag(this);
    }

}
