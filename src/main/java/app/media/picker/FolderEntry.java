/*
 * Pairs one folder with its media list; SaveMediaDirTask serializes one of these.
 */
package app.media.picker;

import addmusictovideo.videdit.media.MediaInfo;

import java.util.List;

public class FolderEntry {
    public FolderInfo folder;
    public List<MediaInfo> items;
}
