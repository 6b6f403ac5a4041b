/*
 * Checks how require resolves a module name through the registry's factories. A module whose
 * factory returns a NativeFunction is built once and cached, while any other value is rebuilt on
 * every call. An unknown name gives UNDEFINED, and a factory's exception comes out as an
 * IllegalStateException naming the module.
 */
package app.script;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class RequireFunctionTest {
  private final ApiRegistry apis = new ApiRegistry();
  private final RequireFunction require = new RequireFunction(apis);
  /**
   * Root scope with no parent, whose evaluator returns each value unchanged.
   */
  private final Scope scope = new Scope(null, (s, value) -> value);
  private int built;

  private Value require(String module) {
    // The name goes in as a single argument whose string form is the module name.
    Value name = () -> module;
    return require.invoke(scope, Collections.singletonList(name));
  }

  @Test
  public void requireBuildsAFunctionModuleOnceAndCachesIt() {
    apis.factories.put("math", () -> {
      built++;
      return new NativeFunction("max") {
        @Override
        public Value invoke(Scope s, List<Value> arguments) {
          return arguments.get(0);
        }
      };
    });
    Value math = require("math");
    // The second call returns the same object, and the counter shows the factory ran once.
    assertSame(math, require("math"));
    assertEquals(1, built);
  }

  @Test
  public void plainValueModulesAreBuiltOnEveryCall() {
    apis.factories.put("version", () -> {
      built++;
      return () -> "1";
    });
    assertEquals("1", require("version").asString());
    require("version");
    // Two calls, two builds: non-function values are never cached.
    assertEquals(2, built);
  }

  @Test
  public void unknownModuleIsUndefinedAndFailingFactoryThrows() {
    assertSame(Value.UNDEFINED, require("nope"));
    apis.factories.put("broken", () -> {
      throw new IOException("disk");
    });
    try {
      require("broken");
      fail();
    } catch (IllegalStateException e) {
      assertEquals("Failed to create API implementation: broken", e.getMessage());
    }
  }
}
