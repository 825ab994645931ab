/*
 * A plain data holder: every field has a setter and nearly every one a getter. Nothing validates
 * or converts values, so size and duration stay as text for the views to parse.
 */
package bestplayer.freeplayer.videoplayer.c;

/**
 * One row of the video lists: path is the full file path, name the display name, duration the
 * length in milliseconds as text, type the row kind (1 video, 2 ad row), id the folder (bucket)
 * name and title the media store's _ID. A folder row of the folder list carries the folder name as
 * artist and its number of videos as album.
 * Items are matched by path alone; all other fields are ignored by equals.
 */
public class VideoItem {
    private String id;
    private String title;
    private String name;
    private String path;
    private String size;
    private String duration;
    private int type;
    private boolean selected;
    private boolean hidden;
    private String artist;
    private String album;

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a VideoItem, including null, is unequal.
        if (obj == null || !(obj instanceof VideoItem)) {
            return false;
        }
        // Throws NullPointerException when this item's path is null. A null path on the other item
        // simply gives false.
        return getPath().equals(((VideoItem) obj).getPath());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }
}
