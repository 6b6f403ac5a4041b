// Stand-in for Google Play services' flag store (absent here): it holds no values, so each flag reads its default.
package app.script;

/**
 * The flags of one package.
 */
public final class FlagSource {

  public final String packageName;

  private FlagSource(String packageName) {
    this.packageName = packageName;
  }

  /**
   * Each call creates a new, separate source.
   */
  public static FlagSource forPackage(String packageName) {
    return new FlagSource(packageName);
  }

  /**
   * Always returns defaultValue, whatever the name or package, so every Flag on this source reads
   * its default.
   */
  public Object read(String name, Object defaultValue) {
    return defaultValue;
  }
}
