// Stands in for androidx.recyclerview.selection.ItemKeyProvider (recyclerview-selection, not served here).
package e1;

/**
 * Maps adapter positions to selection keys and back.
 */
public abstract class ItemKeyProvider<K> {
    public abstract K getKey(int position);

    public abstract int getPosition(K key);
}
