/*
 * Pairs a comparable key with a value and follows the Map.Entry rules for equality and hashing, so
 * it equals any Map.Entry with an equal key and value. compareTo orders entries by key alone.
 * setValue asks EntryOwner.checkMutable about the owner before every write.
 */
package app.script;

import java.util.Map;

/**
 * Implementation of {@link Map.Entry} whose value may only be changed while its
 * {@link EntryOwner} allows it.
 */
public final class MapEntry<K, V> implements Map.Entry<K, V>, Comparable<MapEntry<K, V>> {

  public final EntryOwner owner;
  public final Comparable<K> key;
  public V value;

  public MapEntry(EntryOwner owner, Comparable<K> key, V value) {
    this.owner = owner;
    this.key = key;
    this.value = value;
  }

  public final Comparable<K> comparableKey() {
    return key;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final K getKey() {
    // The cast is unchecked, so a key that is not really a K fails only where the caller uses it.
    return (K) key;
  }

  @Override
  public final V getValue() {
    return value;
  }

  @Override
  public final int hashCode() {
    // XOR of the key and value hashes with null counted as 0; for example, key hash 6 and value
    // hash 3 give 5.
    return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
  }

  /** Null-safe equality check. */
  public static final boolean safeEquals(Object o1, Object o2) {
    return o1 == null ? o2 == null : o1.equals(o2);
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof Map.Entry)) {
      return false;
    }
    Map.Entry<?, ?> that = (Map.Entry<?, ?>) o;
    return safeEquals(key, that.getKey()) && safeEquals(value, that.getValue());
  }

  @Override
  public final int compareTo(MapEntry<K, V> o) {
    // A null key throws NullPointerException here, although equals and hashCode accept it.
    return key.compareTo(o.getKey());
  }

  @Override
  public final V setValue(V newValue) {
    // This check runs before anything changes, so if it throws, the entry keeps its old value.
    EntryOwner.checkMutable(owner);
    V oldValue = value;
    value = newValue;
    return oldValue;
  }

  @Override
  public final String toString() {
    return key + "=" + value;
  }
}
