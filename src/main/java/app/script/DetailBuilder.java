/*
 * Starts each builder on its own fresh DetailMessage handed to BaseBuilder, so no two builders
 * share a message.
 */
package app.script;

import com.google.android.gms.internal.measurement.BaseBuilder;
import com.google.android.gms.internal.measurement.DetailMessage;

/**
 * Builder of DetailMessage messages; build() builds one.
 */
public final class DetailBuilder extends BaseBuilder {

  public DetailBuilder() {
    super(new DetailMessage());
  }
}
