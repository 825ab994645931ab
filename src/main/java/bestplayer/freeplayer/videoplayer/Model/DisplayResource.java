/*
 * Gson-mapped JSON object that carries one resource URL, read from the "src" key into source.
 */
package bestplayer.freeplayer.videoplayer.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DisplayResource implements Serializable {
    @SerializedName("src")
    public String source;

    public String getSource() {
        return this.source;
    }
}
