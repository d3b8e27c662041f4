/*
 * Drives the media grid. It shows the picker's media in a three-column grid, switches the list
 * when a folder is chosen and turns a tap on a tile into a new clip in the activity's selected
 * list. The grid starts on picker.mediaList and refreshes whenever MediaStorage reports a media
 * update. A tap copies the MediaInfo into a fresh clip. Still images get a fixed duration, and
 * GIFs with more than one frame get the video type and their parsed duration. onFolderSelected,
 * called from FolderPopup, swaps the adapter's list and moves the highlight to the first item.
 */
package app.media.picker;

import addmusictovideo.videdit.editor.MediaActivity;
import addmusictovideo.videdit.media.MediaInfo;
import addmusictovideo.videdit.media.WrapContentGridLayoutManager;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.base.util.ToastUtils;
import app.media.callback.MediaSelectCallback;

import com.duanqu.transcode.NativeParser;

import java.util.List;

public class MediaPickerView {

    private RecyclerView recyclerView;
    private MediaListAdapter adapter;

    private MediaStorage picker;
    public MediaPickerView(
            final RecyclerView recyclerView,
            final FolderPopup folderPopup,
            final MediaStorage picker,
            ThumbnailLoader thumbnailLoader) {

        this.recyclerView = recyclerView;

        this.recyclerView.addItemDecoration(new GridSpacingDecoration());

        this.picker = picker;

        adapter = new MediaListAdapter(thumbnailLoader);
        recyclerView.setLayoutManager(
                new WrapContentGridLayoutManager(
                        recyclerView.getContext(),
                        3,
                        GridLayoutManager.VERTICAL,
                        false));
        recyclerView.setAdapter(adapter);
        // The adapter shares picker.mediaList, so onMediaUpdate only has to notify for changes to
        // show.
        adapter.setItems(picker.mediaList);

        picker.onMediaUpdateListener = new MediaStorage.OnMediaUpdateListener() {
            @Override
            public void onMediaUpdate() {
                adapter.notifyDataSetChanged();
            }
        };

        adapter.itemClickListener = new MediaListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MediaListAdapter listAdapter, int index) {
                // Guards the raw position, which may be past the end after the list shrinks;
                // getItem covers negative values.
                if (listAdapter.getItemCount() <= index) {
                    return;
                }
                MediaInfo info = listAdapter.getItem(index);
                if (info == null) {
                    return;
                }
                // currentMedia is set only by the first tap and is not replaced by later ones.
                if (picker.currentMedia == null) {
                    picker.currentMedia = info;
                }
                MediaStorage.OnMediaSelectListener listener = picker.onMediaSelectListener;
                if (listener == null) {
                    return;
                }
                // onMediaSelectListener must be a MediaSelectCallback, whose activity receives the
                // clip; any other type throws ClassCastException.
                MediaActivity mediaActivity = ((MediaSelectCallback) listener).activity;
                Log.i(MediaActivity.TAG, "log_editor_video_path : " + info.filePath);
                MediaInfo clip = new MediaInfo();
                clip.addTime = info.addTime;
                clip.mimeType = info.mimeType;
                // mimeType must be non-null here. Images get 3000 as their duration unless they
                // are GIFs with more than one frame.
                if (info.mimeType.startsWith("image")) {
                    // Matches only the exact path endings gif and GIF.
                    if (info.filePath.endsWith("gif") || info.filePath.endsWith("GIF")) {
                        // animated GIFs are added as video clips
                        NativeParser parser = new NativeParser();
                        parser.init(info.filePath);
                        int frameCount;
                        int gifDuration;
                        try {
                            frameCount = Integer.parseInt(parser.getValue(4));
                            gifDuration = Integer.parseInt(parser.getValue(3)) / 1000;
                        } catch (Exception e) {
                            // If the frame count or duration cannot be read, a toast shows and
                            // nothing is added.
                            ToastUtils.showToast(mediaActivity, 2131755351);
                            return;
                        } finally {
                            // The parser is released and disposed on every path, including the
                            // early return after a failed parse.
                            parser.release();
                            parser.dispose();
                        }
                        // A GIF with one frame is treated like a still image; more than one frame
                        // makes it a video clip with the parsed duration.
                        if (frameCount > 1) {
                            clip.mimeType = "video";
                            clip.duration = gifDuration;
                        } else {
                            clip.duration = 3000;
                        }
                    } else {
                        clip.duration = 3000;
                    }
                } else {
                    // Videos keep the duration from the store, in the milliseconds that the grid's
                    // badge formats.
                    clip.duration = info.duration;
                }
                clip.filePath = info.filePath;
                clip.id = info.id;
                clip.fileUri = info.fileUri;
                clip.thumbnailPath = info.thumbnailPath;
                clip.title = info.title;
                clip.type = info.type;
                // The same clip object goes to the selected view and to its adapter's list.
                mediaActivity.selectedView.addMedia(clip);
                mediaActivity.selectedAdapter.mediaList.add(clip);
            }
        };

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                GridLayoutManager layoutManager = (GridLayoutManager)view.getLayoutManager();

                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
        });

        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    public void onFolderSelected(FolderInfo folder) {
        // id -1 is the all-media entry, which shows the full list. Other folders are looked up in
        // folderMediaMap, where FolderInfo keys match by name.
        if (folder.id == -1) {
            adapter.setItems(picker.mediaList);
            selectPosition(picker.mediaList);
        } else {

            adapter.setItems(picker.folderMediaMap.get(folder));
            selectPosition(picker.folderMediaMap.get(folder));
        }

    }

    private void selectPosition(final List<MediaInfo> items) {
        // An empty list leaves the previous highlight index as it is.
        if (items.size() == 0) {
            return;
        }
        final MediaInfo firstItem = items.get(0);

        int index;
        // The adapter now holds this same list, so a non-null first item matches itself at index
        // 0.
        int selectedId = firstItem == null ? -1 : firstItem.id;
        for(index = 0; index < adapter.items.size(); ++index) {
            if(adapter.items.get(index).id == selectedId) {
                break;
            }
        }
        // If no id matched, the highlight is cleared to -1.
        if(index >= adapter.items.size()) {
            index = -1;
        }
        if (adapter.selectedPosition != index) {
            adapter.selectedPosition = index;
            // Only the newly highlighted row is notified, because setItems has already refreshed
            // the whole list.
            adapter.notifyItemRangeChanged(index, 1, null);
        }
    }
}
