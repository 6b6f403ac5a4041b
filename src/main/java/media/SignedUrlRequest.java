package media;

/**
 * Body of POST media/signed-url.
 */
public class SignedUrlRequest {
}
