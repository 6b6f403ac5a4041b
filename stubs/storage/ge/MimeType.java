// Stands in for SimpleStorage's MimeType (com.anggrayudi:storage, too new for this build).
package ge;

/**
 * MIME types for the file picker.
 */
public final class MimeType {
    /**
     * Any type.
     */
    public static final String UNKNOWN = "*/*";

    private MimeType() {
    }
}
