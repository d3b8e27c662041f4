/*
 * Shows the folder list in a RecyclerView and reports row taps to one OnFolderClickListener. Each
 * row shows the folder name, its count and a thumbnail. Rows with a path load that file through
 * ImageLoader; rows without one show grey until ThumbnailLoader calls back. The folders list is
 * assigned from outside and must be set before the RecyclerView asks for its size. Row clicks come
 * back through onClick, which finds the holder from the view tag that FolderViewHolder sets on
 * itself.
 */
package app.media.picker;

import addmusictovideo.videdit.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.base.util.image.ImageLoader;

import java.util.List;

public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public interface OnFolderClickListener {
        void onItemClick(FolderListAdapter adapter, int folderIndex);
    }

    public int selectedIndex;
    public List<FolderInfo> folders;
    private ThumbnailLoader thumbnailLoader;
    public OnFolderClickListener folderClickListener;

    public FolderListAdapter(ThumbnailLoader thumbnailLoader) {
        this.thumbnailLoader = thumbnailLoader;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context mContext = viewGroup.getContext();
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View container = mInflater.inflate(R.layout.folder_container, null, false);
        FolderViewHolder viewHolder = new FolderViewHolder(container, thumbnailLoader);
        // One listener serves every row; onClick tells rows apart by the holder stored in the
        // view's tag.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FolderViewHolder holder = (FolderViewHolder)viewHolder;
        FolderInfo folder = folders.get(i);

        // id -1 is the folder that holds all media
        String name = folder.id == -1 ? holder.nameView.getResources().getString(2131755174) : folder.name;
        holder.nameView.setText(name);
        holder.countView.setText(String.valueOf(folder.count));
        if (folder.path != null) {
            // path is treated as a local file path and turned into a file URI for ImageLoader.
            String uri = "file://" + folder.path;
            ImageLoader loader = new ImageLoader();
            loader.load(holder.thumbnail.getContext(), uri);
            loader.request.into(holder.thumbnail);
        } else {
            holder.thumbnail.setImageDrawable(new ColorDrawable(Color.GRAY));
            // The callback keeps this folder so it can drop results whose token is for another
            // folder.
            holder.thumbnailLoader.loadThumbnail(folder.type, folder.id, folder.flag, new FolderThumbnailCallback(holder, folder));
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onClick(View view) {
        // The tag is the FolderViewHolder stored in its constructor, so getAdapterPosition gives
        // the row's current place.
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag();
        int position = holder.getAdapterPosition();
        if (folderClickListener != null) {
            Log.d("active", "onItemClick");
            // NO_POSITION comes back while the row is being removed or the data refreshed; such a
            // click is dropped.
            if(position == RecyclerView.NO_POSITION) {
                return;
            }
            folderClickListener.onItemClick(this, position);
            Log.d("active","onItemClick1");
        }
    }
}
