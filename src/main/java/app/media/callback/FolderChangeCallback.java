package app.media.callback;

import addmusictovideo.videdit.editor.MediaActivity;

import app.media.picker.MediaStorage;

/**
 * Lets FolderPopup reach the activity whose title and grid follow the chosen folder.
 */
public class FolderChangeCallback implements MediaStorage.OnFolderChangeListener {
    public MediaActivity activity;

    public FolderChangeCallback(MediaActivity activity) {
        this.activity = activity;
    }
}
