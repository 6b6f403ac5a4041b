package app.script;

/**
 * Resolves a value for the given key.
 */
public interface Resolver {

  /**
   * The result is typed Object, so callers cast it to the type they expect.
   */
  Object resolve(String key);
}
