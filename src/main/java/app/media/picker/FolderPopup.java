/*
 * Shows the folder list as a popup under an anchor view and turns a folder choice into a folder
 * change on the media screen. The constructor binds the adapter to the picker's shared folderList
 * and opens or closes the popup through toggle when the anchor is tapped. It also lets
 * MediaStorage refresh the list on the UI thread via FolderUpdateListener. Picking a row closes
 * the popup, stores the folder as picker.currentFolder, then updates the activity's title and
 * grid. The showing flag and the anchor's activated state follow the popup whether it closes
 * through toggle or by an outside touch.
 */
package app.media.picker;

import addmusictovideo.videdit.R;
import addmusictovideo.videdit.editor.MediaActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.callback.FolderChangeCallback;

public class FolderPopup {

    private View anchor;
    private PopupWindow popupWindow;
    private Activity activity;
    public FolderListAdapter adapter;
    private boolean showing;

    public FolderPopup(Context context, View anchor, ThumbnailLoader thumbnailLoader, final MediaStorage picker) {

        this.anchor = anchor;

        // context must be an Activity: toggle checks isDestroyed, and folder updates are posted
        // with runOnUiThread.
        this.activity = (Activity) context;

        RecyclerView recyclerView = (RecyclerView) View.inflate(context,
                R.layout.folder_list,
                null);

        adapter = new FolderListAdapter(thumbnailLoader);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL,
                false));
        recyclerView.addItemDecoration(new DividerItemDecoration(context,
                LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The adapter holds the same list object as the picker, so later changes to folderList
        // show after a notify.
        adapter.folders = picker.folderList;
        adapter.notifyDataSetChanged();

        // create popup
        popupWindow = new PopupWindow(recyclerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(
                new ColorDrawable(context.getResources().getColor(R.color.pop_backdrop)));
        popupWindow.setOutsideTouchable(true);
        // Such a dismissal bypasses toggle, so the popup's state is reset on every dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showing = false;
                anchor.setActivated(false);
            }
        });

        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until picker.loaded is true.
                if (picker.loaded){
                    toggle();
                }

            }
        });

        picker.onFolderUpdateListener = new FolderUpdateListener();

        adapter.folderClickListener = new FolderListAdapter.OnFolderClickListener() {
            @Override
            public void onItemClick(FolderListAdapter folderAdapter, int folderIndex) {
                FolderInfo selectedFolder = folderAdapter.folders.get(folderIndex);
                // The popup is open whenever a row can be tapped, so this toggle closes it.
                toggle();

                // Only a change from null to null is skipped; picking the folder that is already
                // current still refreshes the screen.
                if (selectedFolder == null && picker.currentFolder == null) {
                    return;
                }
                picker.currentFolder = selectedFolder;

                MediaStorage.OnFolderChangeListener listener = picker.onFolderChangeListener;
                if (listener != null) {
                    // The listener must be a FolderChangeCallback, because its activity is reached
                    // by a cast; any other type throws ClassCastException.
                    MediaActivity mediaActivity = ((FolderChangeCallback) listener).activity;
                    // Reads the folder back from the activity's MediaStorage. id -1 marks the
                    // all-media entry, which gets a fixed string instead of a folder name.
                    FolderInfo currentFolder = mediaActivity.mediaStorage.currentFolder;
                    if (currentFolder.id == -1) {
                        mediaActivity.titleView.setText(mediaActivity.getString(2131755174));
                    } else {
                        mediaActivity.titleView.setText(currentFolder.name);
                    }
                    mediaActivity.pickerView.onFolderSelected(currentFolder);
                }
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void toggle() {
        // Once the activity is destroyed nothing is shown or dismissed, and the showing flag stays
        // as it was.
        if (activity.isDestroyed()) {
            return;
        }
        if (showing) {
            popupWindow.dismiss();

        } else {
            // Below Android N the popup drops down from the anchor. From N on, its top is placed
            // by hand at the anchor's bottom edge in screen coordinates.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                popupWindow.showAsDropDown(anchor);
            } else {

                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int y = location[1];

                // Example: an anchor at screen y 200 with height 48 puts the popup's top at y 248,
                // starting at x 0 and spanning the full width.
                popupWindow.showAtLocation(anchor,  Gravity.NO_GRAVITY, 0, y+anchor.getHeight());
            }
        }

        // Read back from the window rather than flipped, so the flag matches even if showing the
        // popup did not succeed.
        showing = popupWindow.isShowing();
        // The anchor's activated state mirrors whether the popup is shown.
        anchor.setActivated(showing);
    }

    public class FolderUpdateListener implements MediaStorage.OnFolderUpdateListener {
        /**
         * Exposes the outer popup so NotifyAdapterRunnable can reach its adapter.
         */
        public final FolderPopup owner = FolderPopup.this;

        @Override
        public void onFolderUpdate() {
            // The adapter notify is posted to the UI thread, because RecyclerView adapters must be
            // changed there.
            activity.runOnUiThread(new NotifyAdapterRunnable(this));
        }
    }
}
