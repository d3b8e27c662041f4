package addmusictovideo.videdit.media;

/**
 * One image or video of the media store; duration is in milliseconds, 0 for images.
 */
public class MediaInfo {
    public int id;
    public int type;
    public String filePath;
    public String fileUri;
    public String mimeType;
    public long addTime;
    public int duration;
    public String title;
    public String thumbnailPath;
}
