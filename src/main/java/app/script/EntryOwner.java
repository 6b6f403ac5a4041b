/*
 * Holds the immutable switch that checkMutable consults before an entry's value changes.
 */
package app.script;

/**
 * The map that owns MapEntry objects; once immutable, their values may no longer change.
 */
public class EntryOwner {

  public boolean immutable;

  /**
   * Throws when immutable is set, and a null owner throws NullPointerException.
   */
  public static void checkMutable(EntryOwner owner) {
    if (owner.immutable) {
      throw new UnsupportedOperationException();
    }
  }
}
