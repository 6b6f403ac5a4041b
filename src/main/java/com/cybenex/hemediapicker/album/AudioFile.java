package com.cybenex.hemediapicker.album;

/**
 * An audio file, picked or recorded.
 */
public class AudioFile extends AlbumFile {
}
