/*
 * Adds a document's id, name, title, URL, extension and thumbnail to AlbumFile's fields. None of
 * these take part in equality, which stays on the path alone.
 */
package com.cybenex.hemediapicker.album;

/**
 * A document file.
 */
public class DocFile extends AlbumFile {
    private String id;
    private String name;
    private String thumbnail;
    private String url;
    private String extension;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Kept apart from the inherited thumbnail path; setting one leaves the other unchanged.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
