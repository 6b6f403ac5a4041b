/*
 * Declares abstract operations to reset an object, test a Message field and read FieldValues from
 * a message.
 */
package app.script;

import com.google.android.gms.internal.measurement.FieldValues;
import com.google.android.gms.internal.measurement.Message;

public abstract class ValueAccessor {

  public abstract void reset(Object o);

  public abstract boolean matches(Message field);

  public abstract FieldValues read(Object message);
}
