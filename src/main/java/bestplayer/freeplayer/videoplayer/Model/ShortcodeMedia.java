/*
 * Gson-mapped top media object, holding the same display_resources, is_video and video_url fields
 * as Node plus an optional edge_sidecar_to_children holder of child Edges. A caller reads its own
 * fields for the item itself and walks getSidecarChildren().getEdges() to reach each child Node.
 */
package bestplayer.freeplayer.videoplayer.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShortcodeMedia implements Serializable {
    @SerializedName("edge_sidecar_to_children")
    public EdgeSidecarToChildren edgeSidecarToChildren;
    @SerializedName("is_video")
    public boolean videoFlag;
    @SerializedName("display_resources")
    public List<DisplayResource> displayResources;

    @SerializedName("video_url")
    public String videoUrl;

    public List<DisplayResource> getDisplayResources() {
        return displayResources;
    }

    /**
     * Returns null when the JSON has no edge_sidecar_to_children key, because Gson leaves
     * unmatched fields at their defaults.
     */
    public EdgeSidecarToChildren getSidecarChildren() {
        return this.edgeSidecarToChildren;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public boolean isVideo() {
        return this.videoFlag;
    }
}
