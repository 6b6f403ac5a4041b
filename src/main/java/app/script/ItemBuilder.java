/*
 * Each ItemBuilder hands BaseBuilder a freshly constructed ItemMessage of its own, so two builders
 * never share one message.
 */
package app.script;

import com.google.android.gms.internal.measurement.BaseBuilder;
import com.google.android.gms.internal.measurement.ItemMessage;

/**
 * Builder of ItemMessage messages; build() builds one.
 */
public final class ItemBuilder extends BaseBuilder {

  public ItemBuilder() {
    super(new ItemMessage());
  }
}
