/*
 * A named Value that scripts can call. Subclasses implement invoke, and asString renders the
 * function as text.
 */
package app.script;

import java.util.List;

/**
 * A function of the runtime written in Java and called from scripts.
 */
public abstract class NativeFunction implements Value {

  public final String name;

  public NativeFunction(String name) {
    this.name = name;
  }

  public abstract Value invoke(Scope scope, List<Value> arguments);

  @Override
  public String asString() {
    // For example, the name "print" gives "function print".
    return "function " + name;
  }
}
