/*
 * A LoadTask builds its own lists off the UI thread and touches the public collections only in
 * onPostExecute, so a reload replaces earlier results instead of adding to them. contentUri is
 * shared with ThumbnailLoader, so both address an item by the same type and id. folderMediaMap is
 * keyed by the same FolderInfo objects that folderList holds.
 */
package app.media.picker;

import addmusictovideo.videdit.media.MediaInfo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The picker's model: every image and video of the media store, newest first, grouped by folder.
 * load() queries off the UI thread, then fills these same lists on the UI thread, sets loaded and
 * tells the update listeners.
 */
public class MediaStorage {

    public interface OnMediaUpdateListener {
        void onMediaUpdate();
    }

    public interface OnFolderUpdateListener {
        void onFolderUpdate();
    }

    /**
     * Has no methods, and MediaStorage stores the object but never calls it; the same holds for
     * OnMediaSelectListener.
     */
    public interface OnFolderChangeListener {
    }

    public interface OnMediaSelectListener {
    }

    /**
     * doInBackground reads these columns by index 0 to 7 in this exact order, so reordering them
     * shifts every MediaInfo field.
     */
    private static final String[] PROJECTION = {
            FileColumns._ID, FileColumns.DATA, FileColumns.MIME_TYPE, FileColumns.MEDIA_TYPE,
            FileColumns.DATE_ADDED, FileColumns.TITLE, FileColumns.DURATION, FileColumns.BUCKET_DISPLAY_NAME};

    public final List<MediaInfo> mediaList = new ArrayList<>();
    // The first entry, id -1, stands for all media.
    public final List<FolderInfo> folderList = new ArrayList<>();
    /**
     * The all-media entry of folderList has no key here; its items are mediaList.
     */
    public final Map<FolderInfo, List<MediaInfo>> folderMediaMap = new HashMap<>();
    public FolderInfo currentFolder;
    public MediaInfo currentMedia;
    /**
     * False until the first load reaches onPostExecute, and never reset afterwards.
     */
    public boolean loaded;
    public String rootDir;
    public JsonSerializer serializer = new JsonSerializer();
    public OnMediaUpdateListener onMediaUpdateListener;
    public OnFolderUpdateListener onFolderUpdateListener;
    public OnFolderChangeListener onFolderChangeListener;
    public OnMediaSelectListener onMediaSelectListener;

    private final ContentResolver resolver;

    public MediaStorage(Context context) {
        resolver = context.getContentResolver();
        // The app's private files directory, read once at construction.
        rootDir = context.getFilesDir().getPath();
    }

    /**
     * The media store's uri of an item: the video collection for videos, the image one otherwise.
     */
    static Uri contentUri(int type, int id) {
        return ContentUris.withAppendedId(type == FileColumns.MEDIA_TYPE_VIDEO
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public void load() {
        // Each call starts its own task. Whichever task finishes last leaves its lists in place.
        new LoadTask().execute();
    }

    private class LoadTask extends AsyncTask<Void, Void, Void> {
        private final List<MediaInfo> media = new ArrayList<>();
        private final List<FolderInfo> folders = new ArrayList<>();
        private final Map<FolderInfo, List<MediaInfo>> folderMedia = new HashMap<>();

        @Override
        protected Void doInBackground(Void... voids) {
            FolderInfo all = new FolderInfo();
            all.id = -1;
            folders.add(all);
            Map<String, FolderInfo> byName = new HashMap<>();
            // Only images and videos are kept, newest date_added first. Every list below inherits
            // that order, and the first row of a folder is its newest item.
            Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), PROJECTION,
                    FileColumns.MEDIA_TYPE + "=? OR " + FileColumns.MEDIA_TYPE + "=?",
                    new String[] {String.valueOf(FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(FileColumns.MEDIA_TYPE_VIDEO)},
                    FileColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                // onPostExecute still runs, so the public lists become just the all-media entry
                // and loaded turns true.
                return null;
            }
            while (cursor.moveToNext()) {
                MediaInfo info = new MediaInfo();
                info.id = cursor.getInt(0);
                info.filePath = cursor.getString(1);
                info.mimeType = cursor.getString(2);
                info.type = cursor.getInt(3);
                info.addTime = cursor.getLong(4);
                info.title = cursor.getString(5);
                info.duration = cursor.getInt(6);
                boolean video = info.type == FileColumns.MEDIA_TYPE_VIDEO;
                info.fileUri = contentUri(info.type, info.id).toString();
                // An image is its own thumbnail; a video's comes from ThumbnailLoader.
                info.thumbnailPath = video ? null : info.filePath;

                // Folders are keyed by display name alone, so directories that share a name share
                // one FolderInfo.
                String name = cursor.getString(7);
                FolderInfo folder = byName.get(name);
                if (folder == null) {
                    // A folder shows its newest image, else the thumbnail of its newest item.
                    folder = new FolderInfo();
                    folder.name = name;
                    // The id and type come from the folder's newest item, which makes them usable
                    // with contentUri.
                    folder.id = info.id;
                    folder.type = info.type;
                    byName.put(name, folder);
                    folders.add(folder);
                    folderMedia.put(folder, new ArrayList<MediaInfo>());
                }
                // Example: Camera first meets clip.mp4, a video whose thumbnailPath is null, so
                // path stays null; old.png then sets it to its own file.
                if (folder.path == null) {
                    folder.path = info.thumbnailPath;
                }
                // The same rule across every folder gives the all-media entry the newest image
                // overall.
                if (all.path == null) {
                    all.path = info.thumbnailPath;
                }
                folder.count++;
                folderMedia.get(folder).add(info);
                media.add(info);
            }
            cursor.close();
            // The per-folder counts sum to this total.
            all.count = media.size();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing and refilling keeps the mediaList and folderList objects that others hold,
            // while folderMediaMap receives new list values on each load.
            mediaList.clear();
            mediaList.addAll(media);
            folderList.clear();
            folderList.addAll(folders);
            folderMediaMap.clear();
            folderMediaMap.putAll(folderMedia);
            // loaded is set before the listeners run, so they already see it true.
            loaded = true;
            if (onMediaUpdateListener != null) {
                onMediaUpdateListener.onMediaUpdate();
            }
            if (onFolderUpdateListener != null) {
                onFolderUpdateListener.onFolderUpdate();
            }
        }
    }
}
