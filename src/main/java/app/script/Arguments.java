/*
 * Validates how many arguments a native function received.
 */
package app.script;

import java.util.List;

/**
 * Checks on the arguments a native function is called with.
 */
public final class Arguments {

  private Arguments() {
  }

  /** Throws IllegalArgumentException unless exactly count arguments were given. */
  public static void checkArity(String name, int count, List<Value> arguments) {
    // Example: checkArity("len", 1, [a, b]) throws with the message "len expects 1 argument(s),
    // got 2".
    if (arguments.size() != count) {
      throw new IllegalArgumentException(
          String.format("%s expects %d argument(s), got %d", name, count, arguments.size()));
    }
  }
}
