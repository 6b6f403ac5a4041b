/*
 * Holds a listed or picked file's path, MIME type, size, caption, thumbnail path and checked flag.
 * Identity is the path alone, so lookups such as contains and remove in the picker match files by
 * path, across subclasses too.
 */
package com.cybenex.hemediapicker.album;

/**
 * A file on the device that the picker lists or returns. Two files are the same file when their
 * paths are equal.
 */
public class AlbumFile {
    private String path;
    private String mimeType;
    private long size;
    private boolean checked;
    private String caption;
    private String thumbnailPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        // A file with a null path equals nothing, not even itself; any AlbumFile subclass with the
        // same path is equal.
        return o instanceof AlbumFile && path != null && path.equals(((AlbumFile) o).path);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal paths give equal hashes, and a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
