package app.script;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The script's require() function. Looks up the module's factory in the registry and
 * caches the created function so later calls return the same instance.
 */
public final class RequireFunction extends NativeFunction {

  public final Map<String, Value> loaded = new HashMap<>();
  public final ApiRegistry apis;

  public RequireFunction(ApiRegistry apis) {
    super("require");
    this.apis = apis;
  }

  @Override
  public final Value invoke(Scope scope, List<Value> arguments) {
    // Exactly one argument, the module name, is evaluated in the caller's scope.
    Arguments.checkArity("require", 1, arguments);
    String module = scope.evaluate(arguments.get(0)).asString();

    // Return cached module if already loaded
    if (loaded.containsKey(module)) {
      return loaded.get(module);
    }

    // Create API implementation from registry; unknown modules give undefined
    Value api;
    if (apis.factories.containsKey(module)) {
      Callable<? extends Value> factory = apis.factories.get(module);
      try {
        api = factory.call();
      } catch (Exception e) {
        // The message ends with the module name; for example, module "x" gives "Failed to create
        // API implementation: x".
        throw new IllegalStateException("Failed to create API implementation: ".concat(String.valueOf(module)));
      }
    } else {
      api = Value.UNDEFINED;
    }
    // Only NativeFunction results are cached. Any other value, including undefined for an unknown
    // module, is built again on every require call.
    if (api instanceof NativeFunction) {
      loaded.put(module, api);
    }
    return api;
  }
}
