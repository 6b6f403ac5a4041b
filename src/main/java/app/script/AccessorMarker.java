/*
 * No instance can exist, so null is the only value of this type.
 */
package app.script;

/**
 * Marks the MemoryAccessor constructor call of its two subclasses; only null is passed.
 */
public final class AccessorMarker {

  private AccessorMarker() {
  }
}
