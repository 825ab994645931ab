/*
 * Gson-mapped holder for the "edges" array; each Edge wraps one Node, and ShortcodeMedia reaches
 * this list through getSidecarChildren().
 */
package bestplayer.freeplayer.videoplayer.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EdgeSidecarToChildren implements Serializable {
    @SerializedName("edges")
    public List<Edge> edges;

    public List<Edge> getEdges() {
        return this.edges;
    }
}
