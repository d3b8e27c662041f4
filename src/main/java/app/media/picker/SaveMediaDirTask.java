/*
 * Saves the chosen folder and its media list to media_dir.dir under the picker's root directory,
 * on a background thread. Any earlier media_dir.dir, whether a file or a directory, is removed
 * first. Nothing is written when no folder or the all-media entry is chosen, so the old record is
 * cleared rather than kept.
 */
package app.media.picker;

import android.os.AsyncTask;

import app.core.base.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SaveMediaDirTask extends AsyncTask<Void, Void, Void> {
    private final MediaStorage picker;

    public SaveMediaDirTask(final MediaStorage picker) {
        this.picker = picker;
    }
    @Override
    public Void doInBackground(final Void... voids) {
        if (picker.rootDir != null){

            FolderInfo selectedFolder = picker.currentFolder;
            final File pickerRoot = new File(picker.rootDir);

            final File mediaDir = new File(pickerRoot, "media_dir.dir");



            if(mediaDir.exists()) {
                if(mediaDir.isDirectory()) {
                    // A directory's contents are cleared first, since File.delete fails on a
                    // non-empty directory.
                    CommonUtils.deleteFiles(mediaDir);
                    mediaDir.delete();
                }
                else {
                    mediaDir.delete();
                }
            }

            // only a real folder (not the "all media" entry) is remembered
            if (selectedFolder != null && selectedFolder.id != -1){
                FolderEntry mediaDirEntry = new FolderEntry();
                mediaDirEntry.folder = selectedFolder;
                mediaDirEntry.items = picker.folderMediaMap.get(selectedFolder);


                // try-with-resources closes the stream. A failed write is only printed, which can
                // leave a partial file.
                try (FileOutputStream f = new FileOutputStream(mediaDir)) {
                    picker.serializer.serialize(f, mediaDirEntry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
