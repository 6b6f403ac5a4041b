/*
 * Each PropertyBuilder hands BaseBuilder a freshly constructed PropertyMessage of its own, so
 * builders never share a message.
 */
package app.script;

import com.google.android.gms.internal.measurement.BaseBuilder;
import com.google.android.gms.internal.measurement.PropertyMessage;

/**
 * Builder of PropertyMessage messages; build() builds one.
 */
public final class PropertyBuilder extends BaseBuilder {

  public PropertyBuilder() {
    super(new PropertyMessage());
  }
}
