// Stands in for androidx.recyclerview.selection.StorageStrategy (recyclerview-selection, not served here).
package e1;

/**
 * How a selection of keys of one type is kept; keys are Parcelable.
 */
public class StorageStrategy<K> {
    private final Class<K> keyType;

    private StorageStrategy(Class<K> keyType) {
        this.keyType = keyType;
    }

    /**
     * Storage for Parcelable keys.
     */
    public static <K extends android.os.Parcelable> StorageStrategy<K> createParcelableStorage(Class<K> keyType) {
        // This stub keeps only the key type, unlike the library's strategy, which also turns
        // selections into Bundles and back.
        return new StorageStrategy<>(keyType);
    }

    public Class<K> getKeyType() {
        return keyType;
    }
}
