/*
 * Every query ignores its uri and answers from the one files table, whereas the platform's media
 * store keeps images, videos and other files in separate collections.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Files.FileColumns;
import android.webkit.MimeTypeMap;

import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Stand-in for the device's media store (authority "media"); the host registers it, as in
 * Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY). Every query first
 * indexes the image and video files under external storage that are not indexed yet into an
 * in-memory SQLite table (a video's duration read from its MP4 header), then answers from it.
 * Thumbnails: an image gives its own file; a video, where a device would decode a frame, a plain
 * black one.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, mime_type TEXT,"
                + " media_type INTEGER, date_added INTEGER, title TEXT, duration INTEGER, bucket_display_name TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan(Environment.getExternalStorageDirectory());
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            int type = mimeType == null ? 0 : mimeType.startsWith("image/") ? FileColumns.MEDIA_TYPE_IMAGE
                    : mimeType.startsWith("video/") ? FileColumns.MEDIA_TYPE_VIDEO : 0;
            if (type == 0 || DatabaseUtils.queryNumEntries(db, "files", "_data=?", new String[] {file.getPath()}) > 0) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            values.put("mime_type", mimeType);
            values.put("media_type", type);
            values.put("date_added", file.lastModified() / 1000);
            values.put("title", dot > 0 ? name.substring(0, dot) : name);
            values.put("duration", type == FileColumns.MEDIA_TYPE_VIDEO ? duration(file) : 0);
            values.put("bucket_display_name", dir.getName());
            db.insert("files", null, values);
        }
    }

    private static long duration(File video) {
        try (IsoFile iso = new IsoFile(video.getPath())) {
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            return header.getDuration() * 1000 / header.getTimescale();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        Cursor cursor = db.query("files", new String[] {"_data", "media_type"}, "_id=?",
                new String[] {uri.getLastPathSegment()}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(cursor.getString(0));
            if (cursor.getInt(1) == FileColumns.MEDIA_TYPE_VIDEO) {
                file = new File(getContext().getCacheDir(), "video_frame.png");
                if (!file.exists()) {
                    ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
                }
            }
            return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                    AssetFileDescriptor.UNKNOWN_LENGTH);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        } finally {
            cursor.close();
        }
    }

    /**
     * getType, insert, delete and update do nothing here (null or 0), whereas the platform's media
     * store reports an item's MIME type and changes its rows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
