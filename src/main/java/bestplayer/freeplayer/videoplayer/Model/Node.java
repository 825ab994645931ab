/*
 * Gson-mapped description of one child media item: its display resources, an is_video flag and a
 * video URL. Gson fills each field from the matching JSON key; when a key is absent the field
 * keeps its default, null for the list and URL and false for the flag.
 */
package bestplayer.freeplayer.videoplayer.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Node implements Serializable {
    @SerializedName("display_resources")
    public List<DisplayResource> displayResources;
    @SerializedName("is_video")
    public boolean videoFlag;
    @SerializedName("video_url")
    public String videoUrl;

    public List<DisplayResource> getDisplayResources() {
        return this.displayResources;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public boolean isVideo() {
        return this.videoFlag;
    }
}
