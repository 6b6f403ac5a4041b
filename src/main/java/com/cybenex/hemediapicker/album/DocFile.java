package com.cybenex.hemediapicker.album;

/**
 * A document file.
 */
public class DocFile extends AlbumFile {
}
