/*
 * Gives static access to one shared ConfigValues held by INSTANCE, whose supplier wraps a
 * ConfigSource with SupplierUtils.memoize. isEnabled and ensureLoaded both go through
 * INSTANCE.get(). ensureLoaded calls load() and then always returns true.
 */
package app.script;

/**
 * Holds the lazily created ConfigValues singleton.
 */
public final class ConfigHolder implements Supplier<ConfigValues> {
    public static final ConfigHolder INSTANCE = new ConfigHolder();
    public final Supplier<ConfigValues> supplier;
    public ConfigHolder() {
        this.supplier = SupplierUtils.memoize(
                SupplierUtils.ofProvider(
                        new ConfigSource())
        );
    }
    @Override
    public final ConfigValues get() {
        return supplier.get();
    }
    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }
    public static boolean ensureLoaded(){
        INSTANCE.get().load();
        return true;
    }
}
