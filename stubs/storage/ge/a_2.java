// Stands in for SimpleStorage (com.anggrayudi:storage, too new for this build); a minimal form that the chat attachments issue fills.
package ge;

/**
 * MIME types for the file picker.
 */
public final class a_2 {
    /**
     * Any type.
     */
    public static final String b = "*/*";

    private a_2() {
    }
}
