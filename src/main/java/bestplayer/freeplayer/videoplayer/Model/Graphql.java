/*
 * Gson-mapped level between ResponseModel and the media data, holding the object read from the
 * "shortcode_media" key.
 */
package bestplayer.freeplayer.videoplayer.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Graphql implements Serializable {
    @SerializedName("shortcode_media")
    public ShortcodeMedia shortcodeMedia;

    public ShortcodeMedia getShortcodeMedia() {
        return this.shortcodeMedia;
    }
}
