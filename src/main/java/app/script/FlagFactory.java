/*
 * Creates flags that all read from one source.
 */
package app.script;

/**
 * Creates the flags of one flag source.
 */
public final class FlagFactory {

  public final FlagSource source;

  public FlagFactory(FlagSource source) {
    this.source = source;
  }

  /** Nothing needs setting up for a plain source: the factory is ready as it is. */
  public FlagFactory configure() {
    return this;
  }

  /**
   * defaultValue is boxed to a Boolean, and the new flag reads from this factory's source.
   */
  public Flag booleanFlag(String name, boolean defaultValue) {
    return new Flag(source, name, defaultValue);
  }
}
