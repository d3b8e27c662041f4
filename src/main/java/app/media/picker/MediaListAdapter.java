/*
 * Shows media items as tiles in a RecyclerView and keeps one tile highlighted as the selection.
 * Binding loads an existing thumbnail file through ImageLoader at a fifth of the screen width, or
 * shows grey and asks ThumbnailLoader to build one. Video durations are shown as minutes and
 * seconds. A tap first goes to the item click listener, then moves the highlight and refreshes the
 * old and new tiles. The list is replaced as a whole through setItems.
 */
package app.media.picker;

import addmusictovideo.videdit.R;
import addmusictovideo.videdit.media.MediaInfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.base.util.image.ImageLoader;
import app.media.base.util.image.ImageOptions;

import java.io.File;
import java.util.List;

public class MediaListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    public interface OnItemClickListener {
        void onItemClick(MediaListAdapter adapter, int position);
    }

    public List<MediaInfo> items;

    public OnItemClickListener itemClickListener;

    /**
     * Position of the highlighted tile. It starts on the first tile and is drawn through the
     * activated state in onBindViewHolder.
     */
    public int selectedPosition = 0;

    private ThumbnailLoader thumbnailLoader;

    public MediaListAdapter(ThumbnailLoader thumbnailLoader) {
        this.thumbnailLoader = thumbnailLoader;
    }

    @Override
    public int getItemViewType(int position) {
        // Every tile uses the same layout, so a single constant type is returned.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater mInflater = LayoutInflater.from(context);

        View convertView = mInflater.inflate(R.layout.media_tile, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new MediaViewHolder(convertView, thumbnailLoader);
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MediaViewHolder holder = (MediaViewHolder)viewHolder;
        MediaInfo item = getItem(i);
        if (item != null) {
            // The thumbnail path is used only if the file is still on disk; a stale path falls
            // through to the loader.
            if (item.thumbnailPath != null && new File(item.thumbnailPath).exists()) {
                String uri = "file://" + item.thumbnailPath;
                ImageLoader loader = new ImageLoader();
                ImageOptions options = new ImageOptions(null);
                // Decodes to a square of screenWidth / 5; on a 1080 px wide screen that is 216 x
                // 216.
                int size = holder.screenWidth / 5;
                options.size.x = size;
                options.size.y = size;
                options.resize = true;
                options.placeholder = new ColorDrawable(Color.GRAY);
                loader.loadWithOptions(holder.thumbnail.getContext(), uri, options);
                loader.request.into(holder.thumbnail);
            } else {
                // no thumbnail file yet: show a grey placeholder and let the loader create one
                holder.thumbnail.setImageDrawable(new ColorDrawable(Color.GRAY));
                holder.thumbnailLoader.loadThumbnail(item.type, item.id, 0, new MediaThumbnailCallback(holder, item));
            }
            int duration = item.duration;
            // A zero duration hides the duration badge.
            if (duration == 0) {
                holder.durationLayout.setVisibility(View.GONE);
            } else {
                holder.durationLayout.setVisibility(View.VISIBLE);
                // Milliseconds are rounded to whole seconds before splitting; 61500 ms gives 62 s,
                // shown as 1:02.
                int seconds = Math.round(duration / 1000.0F);
                int minutes = seconds / 60;
                int remainder = seconds % 60;
                holder.durationText.setText(String.format("%d:%02d", minutes, remainder));
            }
        }
        // Set on every bind, null items included, so a recycled tile never keeps an old highlight.
        holder.itemView.setActivated(selectedPosition == i);
    }

    @Override
    public void onClick(View view) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
        int position = holder.getAdapterPosition();
        if (itemClickListener != null) {
            Log.d("active","onItemClick");
            // The listener runs before the highlight moves and gets the raw adapter position,
            // which can be NO_POSITION.
            itemClickListener.onItemClick(this, position);
        }
        if (selectedPosition != position) {
            int previousPosition = selectedPosition;
            selectedPosition = position;
            // Only the old and new tiles are rebound, so the rest of the grid isn't redrawn.
            notifyItemRangeChanged(previousPosition, 1, null);
            notifyItemRangeChanged(position, 1, null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public MediaInfo getItem(int position) {
        MediaInfo item = null;
        // Returns null for an empty list or a negative position. A position past the end still
        // throws from List.get, so callers check getItemCount first.
        if(items.size() > 0 && position >= 0) {
            item = items.get(position);
        }
        return item;
    }

    public void setItems(List<MediaInfo> items) {
        // Keeps the caller's list object, not a copy, and leaves selectedPosition unchanged.
        this.items = items;
        notifyDataSetChanged();
    }
}
