/*
 * Static factories for Supplier. The private constructor keeps the class from being instantiated.
 */
package app.script;

/**
 * Ways to make suppliers.
 */
public final class SupplierUtils {

  private SupplierUtils() {
  }

  /** The first get asks supplier; later ones return what it gave (see MemoizedSupplier). */
  public static <T> Supplier<T> memoize(Supplier<T> supplier) {
    return new MemoizedSupplier<>(supplier);
  }

  /** A supplier that always returns value. */
  public static <T> Supplier<T> ofProvider(T value) {
    // The lambda captures value, so every get returns that same reference, null included.
    return () -> value;
  }
}
