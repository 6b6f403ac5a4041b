package app.script;

import com.google.android.gms.internal.measurement.p2_2;
import com.google.android.gms.internal.measurement.w1_2;

/**
 * Builder of w1_2 messages; p() builds one.
 */
public final class DetailBuilder extends p2_2 {

  public DetailBuilder() {
    super(new w1_2());
  }
}
