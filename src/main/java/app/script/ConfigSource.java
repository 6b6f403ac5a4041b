/*
 * Reads ClickIdentifierControl.clickIdentifierFlag anew on every call.
 */
package app.script;

/**
 * The configuration read from the package's flag, ClickIdentifierControl's.
 */
public final class ConfigSource implements ConfigValues {

  @Override
  public final boolean isEnabled() {
    // The flag has to hold a Boolean: any other type throws ClassCastException, and null throws
    // NullPointerException on unboxing.
    return (Boolean) load();
  }

  /** Reads the flag's current value. */
  @Override
  public final Object load() {
    return ClickIdentifierControl.clickIdentifierFlag.get();
  }
}
