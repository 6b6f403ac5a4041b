package app.script;

import java.util.Objects;

/**
 * Guarantees that {@link #get()} returns the value returned by the source {@link Supplier}'s {@code
 * get()} method and that {@code get()} invokes the source {@code Supplier.get()} method no more
 * than once.
 */
public final class MemoizedSupplier<T extends Object> implements Supplier<T> {
  public volatile Supplier<T> delegate;
  public volatile boolean initialized;
  public T value;

  public MemoizedSupplier(Supplier<T> delegate) {
    this.delegate = Objects.requireNonNull(delegate);
  }

  @Override
  public final T get() {
    // initialized is volatile, so a thread that skips the lock still sees value, which is written
    // before the flag.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          // If this throws, initialized stays false and the next get calls delegate again.
          T t = delegate.get();
          value = t;
          initialized = true;
          // After this the delegate is no longer referenced, and toString shows the stored value
          // instead.
          delegate = null;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public final String toString() {
    Object delegate = this.delegate;
    StringBuilder sb = new StringBuilder();
    sb.append("Suppliers.memoize(");
    if (delegate == null) {
      sb.append("<supplier that returned ").append(value).append(">");
    } else {
      sb.append(delegate);
    }
    sb.append(")");
    return sb.toString();
  }
}
