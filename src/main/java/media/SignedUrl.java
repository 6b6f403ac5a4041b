package media;

/**
 * An upload URL the server signed for one file.
 */
public class SignedUrl {
}
