/*
 * Drives MediaActivity end to end. setUp writes two PNGs and one MP4 header with chosen
 * modification times, and the registered provider indexes them on the first query. Each test then
 * launches the activity, clicks views and idles the main looper, so posted task results and click
 * handlers run before the assertions. Helpers find grid tiles and popup rows by adapter position,
 * which works only for rows already laid out. Assertions read MediaStorage, the adapters and view
 * text directly.
 */
package addmusictovideo.videdit.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import addmusictovideo.videdit.R;
import addmusictovideo.videdit.media.MediaInfo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.media.picker.FolderEntry;
import app.media.picker.FolderInfo;
import app.media.picker.MediaListAdapter;
import app.media.picker.MediaThumbnailCallback;
import app.media.picker.MediaViewHolder;

/**
 * What the picker does, run as the host runs it: the media-store stand-in registered, files under
 * external storage, MediaActivity launched. AsyncTasks run at once; their results wait for the
 * main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
    private static final String[] READ = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};

    private ActivityController<MediaActivity> controller;
    private MediaActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // MediaStorage and ThumbnailLoader both reach this provider through their ContentResolver.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Seconds become date_added: 4000 > 3000 > 1000 orders the media new.png, clip.mp4,
        // old.png, and the folders as Pictures, then Camera.
        image("DCIM/Camera/old.png", 1000);
        video("DCIM/Camera/clip.mp4", 3000, 125400);
        image("Pictures/new.png", 4000);
    }

    private static File file(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Parent directories are created so nested paths such as DCIM/Camera can be written.
        file.getParentFile().mkdirs();
        return file;
    }

    private static void image(String path, long seconds) throws Exception {
        File file = file(path);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        // setLastModified takes milliseconds; the provider divides by 1000 to get back to seconds.
        file.setLastModified(seconds * 1000);
    }

    /** An MP4 header alone: ftyp, then moov with an mvhd of timescale 1000 and the duration. */
    private static void video(String path, long seconds, int millis) throws Exception {
        // Box sizes: ftyp is 20 (8 header + brand + version + one compatible brand) and moov is
        // 116 (8 header + a 108-byte mvhd), for 136 in all.
        ByteBuffer mp4 = ByteBuffer.allocate(136);
        mp4.putInt(20).put("ftypisom".getBytes()).putInt(0x200).put("isom".getBytes());
        mp4.putInt(116).put("moov".getBytes()).putInt(108).put("mvhd".getBytes());
        // After version/flags come creation and modification time (0), timescale 1000, the
        // duration, rate 1.0 as 16.16 and volume 1.0 as 8.8. The rest of the mvhd stays zero from
        // allocate. With timescale 1000, duration * 1000 / 1000 returns millis unchanged.
        mp4.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(millis).putInt(0x10000).putShort((short) 0x100);
        File file = file(path);
        Files.write(file.toPath(), mp4.array());
        file.setLastModified(seconds * 1000);
    }

    private void launch(boolean granted) {
        if (granted) {
            // Granting before setup makes onCreate load at once instead of requesting permissions.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        }
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        activity = controller.get();
        // Without this idle, the load's onPostExecute would not have run and the grid would be
        // empty.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.media_grid);
    }

    private View tile(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws for such tiles.
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private PopupWindow popup() {
        // Null when no popup window has been created yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void pickFolder(int row) {
        activity.titleView.performClick();
        idle();
        ((RecyclerView) popup().getContentView()).findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void opensThePickerWithAllMediaNewestFirst() {
        launch(true);

        assertEquals("All media", activity.titleView.getText().toString());
        assertEquals(3, grid().getAdapter().getItemCount());
        String[] names = {"new.png", "clip.mp4", "old.png"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], new File(activity.mediaStorage.mediaList.get(i).filePath).getName());
        }
        // The image tile hides its duration and the video tile shows it.
        assertEquals(View.GONE, tile(0).findViewById(R.id.duration_layout).getVisibility());
        assertEquals(View.VISIBLE, tile(1).findViewById(R.id.duration_layout).getVisibility());
        // 125400 ms is 125 seconds, which is 2 min 5 s; the 0.4 s is dropped.
        assertEquals("2:05", text(tile(1), R.id.media_dura));

        assertEquals(-1, activity.mediaStorage.folderList.get(0).id);
        assertEquals(3, activity.mediaStorage.folderList.get(0).count);
        // Folders appear in the order their first row comes from the newest-first cursor, after
        // the all-media entry.
        assertEquals("Pictures", activity.mediaStorage.folderList.get(1).name);
        assertEquals(1, activity.mediaStorage.folderList.get(1).count);
        assertEquals("Camera", activity.mediaStorage.folderList.get(2).name);
        assertEquals(2, activity.mediaStorage.folderList.get(2).count);
    }

    @Test
    public void loadsOnlyOnceReadingIsGrantedAndTheTitleWaitsForIt() {
        launch(false);
        // Without the grant, onCreate asks with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1, READ, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        activity.titleView.performClick();
        assertFalse(activity.mediaStorage.loaded);
        // While nothing is loaded, a title click creates no popup.
        assertNull(popup());

        // The result is delivered by hand here, so the grant is also recorded to make the app's
        // permission state agree with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        activity.onRequestPermissionsResult(1, READ, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(3, grid().getAdapter().getItemCount());
    }

    @Test
    public void titleTogglesTheFolderChooser() {
        launch(true);
        activity.titleView.performClick();
        idle();
        assertTrue(popup().isShowing());
        RecyclerView rows = (RecyclerView) popup().getContentView();
        assertEquals(3, rows.getAdapter().getItemCount());
        View all = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("All media", text(all, R.id.label_folder));
        // The all-media row shows the total of 3, not the count of one folder.
        assertEquals("3", text(all, R.id.folder_count));
        View camera = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Camera", text(camera, R.id.label_folder));
        assertEquals("2", text(camera, R.id.folder_count));

        activity.titleView.performClick();
        assertFalse(popup().isShowing());

        activity.titleView.performClick();
        // Here the popup is closed by an outside touch instead of the title. The title must lose
        // its activated state as well, so that the next click opens the chooser rather than
        // closing it.
        rows.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup().isShowing());
        assertFalse(activity.titleView.isActivated());
        activity.titleView.performClick();
        assertTrue(popup().isShowing());
    }

    @Test
    public void pickingAFolderRetitlesAndSwitchesTheGrid() {
        launch(true);
        // A clip is selected before switching, so the assertion at 712 checks where that selection
        // ends up.
        tile(1).performClick();
        pickFolder(2);
        assertFalse(popup().isShowing());
        FolderInfo camera = activity.mediaStorage.folderList.get(2);
        assertSame(camera, activity.mediaStorage.currentFolder);
        assertEquals("Camera", activity.titleView.getText().toString());
        // The grid shows the Camera list object from folderMediaMap itself, not a copy.
        assertSame(activity.mediaStorage.folderMediaMap.get(camera), ((MediaListAdapter) grid().getAdapter()).items);
        // The tapped clip is at position 1 in all media and at position 0 in Camera (clip 3000 s,
        // then old 1000 s), and the test expects 0.
        assertEquals(0, ((MediaListAdapter) grid().getAdapter()).selectedPosition);

        pickFolder(0);
        assertEquals("All media", activity.titleView.getText().toString());
        assertEquals(3, grid().getAdapter().getItemCount());
    }

    @Test
    public void tappingTilesAddsClipsToTheStrip() {
        launch(true);
        // Each tap is followed by an idle so that its posted work finishes before the next tap.
        tile(1).performClick();
        idle();
        assertTrue(tile(1).isActivated());
        assertFalse(tile(0).isActivated());
        tile(0).performClick();
        idle();
        assertEquals(2, activity.selectedView.getChildCount());
        assertEquals(125400, activity.selectedAdapter.mediaList.get(0).duration);
        // A still image enters the strip with 3000 ms, although its stored duration is 0; the
        // strip keeps tap order, clip first.
        assertEquals(3000, activity.selectedAdapter.mediaList.get(1).duration);
        assertEquals("new.png", new File(activity.selectedAdapter.mediaList.get(1).filePath).getName());
    }

    @Test
    public void gifsAreProbedForTheirFrames() throws Exception {
        File animated = file("GIF/animated.gif");
        File still = file("GIF/still.gif");
        File broken = file("GIF/broken.gif");
        Files.copy(getClass().getResourceAsStream("/animated.gif"), animated.toPath());
        Files.copy(getClass().getResourceAsStream("/still.gif"), still.toPath());
        // The provider maps the .gif extension to image/gif, so this unreadable file is still
        // indexed and shown.
        Files.write(broken.toPath(), "not a gif".getBytes());
        // Milliseconds again: 500, 400 and 300 s are older than all setUp files, so GIF becomes
        // folder 3 and its tiles are animated, still, broken.
        animated.setLastModified(500_000);
        still.setLastModified(400_000);
        broken.setLastModified(300_000);
        launch(true);
        pickFolder(3);
        for (int i = 0; i < 3; i++) {
            tile(i).performClick();
            idle();
        }
        // The broken file never reaches the strip.
        assertEquals(2, activity.selectedAdapter.mediaList.size());
        MediaInfo animatedClip = activity.selectedAdapter.mediaList.get(0);
        assertEquals("video", animatedClip.mimeType);
        // The animated resource is expected as a clip with mimeType "video" and 1200 ms.
        assertEquals(1200, animatedClip.duration);
        MediaInfo stillClip = activity.selectedAdapter.mediaList.get(1);
        assertEquals("image/gif", stillClip.mimeType);
        // The still GIF stays an image and gets the same 3000 ms as a PNG.
        assertEquals(3000, stillClip.duration);
        // The broken file is expected to raise a toast with this string resource.
        assertEquals(activity.getString(2131755351), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingRemembersTheChosenFolderButNotAllMedia() throws Exception {
        launch(true);
        // The file SaveMediaDirTask writes under the app's files directory.
        File saved = new File(activity.getFilesDir(), "media_dir.dir");
        pickFolder(2);
        // Stopping triggers the save, and with the executor override it finishes before the file
        // is read.
        controller.pause().stop();
        FolderEntry entry;
        try (FileReader reader = new FileReader(saved)) {
            entry = new Gson().fromJson(reader, FolderEntry.class);
        }
        assertEquals("Camera", entry.folder.name);
        // The saved items are Camera's two media.
        assertEquals(2, entry.items.size());

        // Brings the stopped activity back so a different folder can be chosen and saved.
        controller.restart().resume();
        pickFolder(0);
        controller.pause().stop();
        // Choosing all media leaves no saved file after the next stop.
        assertFalse(saved.exists());
    }

    @Test
    public void tilesShowBitmapsFromTheMedia() throws Exception {
        launch(true);
        ImageView image = tile(0).findViewById(R.id.thumbnail);
        // Picasso loads on its own threads, which the AsyncTask override does not cover. The loop
        // therefore waits for real, for at most 100 rounds of 50 ms looper time plus a 20 ms
        // sleep.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // new.png is 40 by 30, so a 64 by 64 bitmap shows the tile gets a resized load, not the
        // file as written.
        assertEquals(64, picture.getWidth());
        assertEquals(64, picture.getHeight());

        MediaViewHolder holder = (MediaViewHolder) grid().findViewHolderForAdapterPosition(1);
        Drawable frame = holder.thumbnail.getDrawable();
        // The video tile's bitmap comes through ThumbnailLoader, which here receives the
        // provider's 64 by 48 frame.
        assertTrue(frame instanceof BitmapDrawable);
        new MediaThumbnailCallback(holder, activity.mediaStorage.mediaList.get(1))
                .onThumbnailLoaded(activity.mediaStorage.mediaList.get(0).id, picture);
        assertSame(frame, holder.thumbnail.getDrawable());
    }
}
