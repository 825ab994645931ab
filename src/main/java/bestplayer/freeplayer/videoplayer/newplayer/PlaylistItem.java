/*
 * Plain holder for one playlist entry, filled through setters. uri and name are also public, so
 * callers may write them directly or through setUri and setName, and the getters return whichever
 * write came last.
 */
package bestplayer.freeplayer.videoplayer.newplayer;

/**
 * One entry of the player's playlist: uri is the file path or URI that is played, name the title
 * shown, thumbnail what the playlist sheet loads, duration the text shown beside the name.
 */
public class PlaylistItem {
    private String id;
    private String size;
    private String description;
    public String uri;
    public String name;
    /**
     * Duration is kept as ready-made display text, so nothing here parses or formats it.
     */
    private String duration;
    private String album;
    private String thumbnail;

    public void setId(String id) {
        this.id = id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
