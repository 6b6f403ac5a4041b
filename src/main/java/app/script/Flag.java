/*
 * Pairs a source with a flag name and a default, and asks the source again on every get, caching
 * nothing.
 */
package app.script;

/**
 * A named flag, read from its source each time, with the value used when the source has none.
 */
public final class Flag {

  public final FlagSource source;
  public final String name;
  public final Object defaultValue;

  public Flag(FlagSource source, String name, Object defaultValue) {
    this.source = source;
    this.name = name;
    this.defaultValue = defaultValue;
  }

  /**
   * Returns whatever the source's read gives for this name and default.
   */
  public Object get() {
    return source.read(name, defaultValue);
  }
}
