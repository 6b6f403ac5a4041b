/*
 * Adds a name to AlbumFile's fields; equality stays on the path alone.
 */
package com.cybenex.hemediapicker.album;

/**
 * An audio file, picked or recorded.
 */
public class AudioFile extends AlbumFile {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
