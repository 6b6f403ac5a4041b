package app.script;

import com.google.android.gms.internal.measurement.p2_2;
import com.google.android.gms.internal.measurement.q1_2;

/**
 * Builder of q1_2 messages; p() builds one.
 */
public final class ItemBuilder extends p2_2 {

  public ItemBuilder() {
    super(new q1_2());
  }
}
