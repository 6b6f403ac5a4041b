package app.script;

import com.google.android.gms.internal.measurement.p2_2;
import com.google.android.gms.internal.measurement.z1_2;

/**
 * Builder of z1_2 messages; p() builds one.
 */
public final class PropertyBuilder extends p2_2 {

  public PropertyBuilder() {
    super(new z1_2());
  }
}
