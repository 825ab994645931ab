/*
 * Gson-mapped wrapper whose sole content is the object under the "node" key.
 */
package bestplayer.freeplayer.videoplayer.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Edge implements Serializable {
    @SerializedName("node")
    public Node node;

    public Node getNode() {
        return this.node;
    }
}
