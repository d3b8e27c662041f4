/*
 * Holds the views of one media tile and the screen width used to size its thumbnail. It also holds
 * the ThumbnailLoader used for tiles without a thumbnail file.
 */
package app.media.picker;

import addmusictovideo.videdit.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MediaViewHolder extends RecyclerView.ViewHolder{
    public int screenWidth;
    public ImageView thumbnail;
    public TextView durationText;
    public View durationLayout;
    public ThumbnailLoader thumbnailLoader;

    public MediaViewHolder(View view, ThumbnailLoader thumbnailLoader) {
        super(view);
        // Read once per holder; MediaListAdapter decodes thumbnails at a fifth of this width.
        screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
        this.thumbnailLoader = thumbnailLoader;
        thumbnail = view.findViewById(R.id.thumbnail);
        durationText = view.findViewById(R.id.media_dura);
        durationLayout = view.findViewById(R.id.duration_layout);
        // The tag lets MediaListAdapter.onClick get the holder back from the clicked view.
        view.setTag(this);
    }
}
