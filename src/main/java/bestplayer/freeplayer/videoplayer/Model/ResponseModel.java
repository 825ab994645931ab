/*
 * Root Gson-mapped type of a parsed response; the media data is reached through graphql, then
 * Graphql.getShortcodeMedia().
 */
package bestplayer.freeplayer.videoplayer.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseModel implements Serializable {

    @SerializedName("graphql")
    public Graphql graphql;

    public Graphql getGraphql() {
        return this.graphql;
    }
}
