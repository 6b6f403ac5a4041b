package app.script;

import com.google.android.gms.internal.measurement.n2_2;
import com.google.android.gms.internal.measurement.t2_2;

/**
 * Subclasses choose the fields they serve through matches and read them with read.
 */
public abstract class ValueAccessor {

  public abstract void reset(Object o);

  public abstract boolean matches(t2_2 field);

  public abstract n2_2 read(Object message);
}
