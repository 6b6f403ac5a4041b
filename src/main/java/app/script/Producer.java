package app.script;

/**
 * Produces a value.
 *
 * @param <T> the type of value produced
 */
public interface Producer<T> {
  /**
   * Called each time a value is needed; any caching is left to implementations.
   */
  T produce();
}
