/*
 * Holds one media item's metadata (key, title, author, file name, duration, favorite flag, several
 * URLs, MIME type and content Uri) as public fields with plain getters and setters. Two instances
 * count as equal when their source URLs match, whatever their other fields hold.
 */
package bestplayer.freeplayer.videoplayer.Model;

import android.net.Uri;

public class Datamodel {
    /**
     * Fields are public, so callers can write them directly; the setters add no checks beyond
     * plain assignment either.
     */
    public String key;
    public boolean favorite;
    public String title;
    public String author;
    public String fileName;
    public int duration;
    public String thumbnailUrl;
    public String downloadUrl;
    public String sourceUrl;
    public String mimeType;
    public Uri contentUri;

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public int getDuration() {
        return duration;
    }
    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Datamodel)) {
            return false;
        }
        // Equality rests on sourceUrl alone: two items with the same source URL but different keys
        // or titles are equal; the receiver's sourceUrl is dereferenced, so it must be set before
        // comparing.
        return getSourceUrl().equals(((Datamodel) obj).getSourceUrl());
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Uri getContentUri() {
        return contentUri;
    }
    public boolean isFavorite() {
        return favorite;
    }
    /*
     * Setters
     * */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }
}
