/*
 * Maps module names to the factories that create those modules.
 */
package app.script;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The modules scripts may require, each by its name with the factory that creates it.
 */
public final class ApiRegistry {

  /**
   * A second put under the same name replaces the first, and an unknown name looks up as null.
   */
  public final Map<String, Callable<? extends Value>> factories = new HashMap<>();
}
