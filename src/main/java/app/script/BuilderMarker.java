/*
 * No instance can exist, so null is the only value of this type.
 */
package app.script;

/**
 * Marks ProtoBuilder's second constructor; only null is passed.
 */
public final class BuilderMarker {

  private BuilderMarker() {
  }
}
