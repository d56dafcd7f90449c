/*
 * Plain holder for one video entry: four text values, each with a getter and setter and no
 * validation. It declares no serialVersionUID, so Java computes one from the class shape, and
 * adding or changing fields changes it.
 */
package daily.watchvideoapp.Adapter;

import java.io.Serializable;

/**
 * One video of a feed. Serializable because a list of them travels in an Intent as "list".
 */
public class VideoDetails implements Serializable {

    private String videoId;
    private String videoUrl;
    private String thumbUrl;
    /**
     * Text as given, not a number; nothing here parses it or checks its units.
     */
    private String videoSize;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }
}
