package app.media.callback;

import addmusictovideo.videdit.editor.MediaActivity;

import app.media.picker.MediaStorage;

/**
 * Lets MediaPickerView reach the activity whose strip takes the tapped clips.
 */
public class MediaSelectCallback implements MediaStorage.OnMediaSelectListener {
    public MediaActivity activity;

    public MediaSelectCallback(MediaActivity activity) {
        this.activity = activity;
    }
}
