package app.script;

/**
 * Shared operations on an object at a field offset, with two ready-made instances.
 */
public abstract class MemoryAccessor {

  /**
   * Both instances are created once at class load, and the getters always return these same
   * objects.
   */
  public static final MemoryAccessor nativeInstance = new NativeMemoryAccessor(null);
  public static final MemoryAccessor javaInstance = new JavaMemoryAccessor(null);

  public MemoryAccessor(AccessorMarker marker) {
  }

  public static MemoryAccessor getNative() {
    return nativeInstance;
  }

  public static MemoryAccessor getJava() {
    return javaInstance;
  }

  public abstract void zeroMemory(Object target, long offset);

  public abstract void putReference(Object target, Object value, long offset);

}
