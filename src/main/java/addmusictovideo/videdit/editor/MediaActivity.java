/*
 * Builds the picker screen. One MediaPickerContext supplies a single thumbnail loader to the
 * folder popup, the grid and the strip, and the popup and grid share one MediaStorage. Media is
 * loaded only once reading is granted, either right away or from the permission result. Each
 * callback object holds this activity and is handed to MediaStorage. Every stop writes the current
 * folder through SaveMediaDirTask.
 */
package addmusictovideo.videdit.editor;

import addmusictovideo.videdit.R;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import app.media.callback.FolderChangeCallback;
import app.media.callback.MediaSelectCallback;
import app.media.picker.FolderPopup;
import app.media.picker.MediaPickerContext;
import app.media.picker.MediaPickerView;
import app.media.picker.MediaStorage;
import app.media.picker.SaveMediaDirTask;

/**
 * Picks photos and videos for a video: the grid of all media, the folder chooser on the title and
 * the strip of picked clips.
 */
public class MediaActivity extends Activity {
    public static final String TAG = "MediaActivity";

    public MediaStorage mediaStorage;
    public TextView titleView;
    public MediaPickerView pickerView;
    public SelectedMediaView selectedView;
    public SelectedMediaView.Adapter selectedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        titleView = findViewById(R.id.title);
        titleView.setText(getString(2131755174));

        MediaPickerContext pickerContext = new MediaPickerContext(this);
        mediaStorage = new MediaStorage(this);
        FolderPopup folderPopup = new FolderPopup(this, titleView, pickerContext.thumbnailLoader, mediaStorage);
        pickerView = new MediaPickerView(findViewById(R.id.media_grid), folderPopup, mediaStorage,
                pickerContext.thumbnailLoader);
        selectedView = findViewById(R.id.selected_list);
        selectedAdapter = new SelectedMediaView.Adapter(pickerContext.thumbnailLoader);
        selectedView.setAdapter(selectedAdapter);
        mediaStorage.onFolderChangeListener = new FolderChangeCallback(this);
        mediaStorage.onMediaSelectListener = new MediaSelectCallback(this);

        // From Android 13 (TIRAMISU) reading media needs the separate image and video permissions,
        // while older versions use READ_EXTERNAL_STORAGE.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[] {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                : new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
        // When granted, loading starts now; otherwise the request goes out with code 1 and loading
        // waits for onRequestPermissionsResult.
        if (checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            mediaStorage.load();
        } else {
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, and only the first result decides. A denial leaves
        // MediaStorage unloaded, so its loaded flag stays false.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mediaStorage.load();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs on every stop, with whatever folder is current at that moment.
        new SaveMediaDirTask(mediaStorage).execute();
    }
}
