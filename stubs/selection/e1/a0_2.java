// Stands in for androidx.recyclerview.selection.StorageStrategy (recyclerview-selection, not served here).
package e1;

/**
 * How a selection of keys of one type is kept; keys are Parcelable.
 */
public class a0_2<K> {
    private final Class<K> keyType;

    private a0_2(Class<K> keyType) {
        this.keyType = keyType;
    }

    /**
     * Storage for Parcelable keys.
     */
    public static <K extends android.os.Parcelable> a0_2<K> a(Class<K> keyType) {
        return new a0_2<>(keyType);
    }

    public Class<K> getKeyType() {
        return keyType;
    }
}
