/*
 * Reports a feature switch backed by one boolean measurement flag with default false; isEnabled
 * reads and unboxes the flag on every call.
 */
package app.script;

public final class ClickIdentifierControl implements FeatureSwitch {
  public static final Flag clickIdentifierFlag =
      new FlagFactory(FlagSource.forPackage("com.google.android.gms.measurement"))
          .configure()
          .booleanFlag("measurement.client.click_identifier_control.dev", false);

  @Override
  public final boolean isEnabled() {
    return (Boolean) clickIdentifierFlag.get();
  }
}
