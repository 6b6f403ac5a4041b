/*
 * Has a single abstract method, so lambdas such as those from SupplierUtils implement it.
 */
package app.script;

/**
 * Supplies a value.
 */
public interface Supplier<T> {

  T get();
}
