/*
 * Gets the single sun.misc.Unsafe instance once, when the class initialises, and keeps its
 * objectFieldOffset and putObject methods as Method objects. Every operation then goes through
 * call, with that instance as receiver.
 */
package app.script;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Writes reference fields straight at their offset through sun.misc.Unsafe (reached by
 * reflection, so the build needs no access to it), without any type check.
 */
public final class NativeMemoryAccessor extends MemoryAccessor {

  private static final Object UNSAFE;
  private static final Method OBJECT_FIELD_OFFSET;
  private static final Method PUT_OBJECT;

  static {
    try {
      Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
      Field field = unsafeClass.getDeclaredField("theUnsafe");
      field.setAccessible(true);
      UNSAFE = field.get(null);
      OBJECT_FIELD_OFFSET = unsafeClass.getMethod("objectFieldOffset", Field.class);
      PUT_OBJECT = unsafeClass.getMethod("putObject", Object.class, long.class, Object.class);
    } catch (ReflectiveOperationException e) {
      // A missing class, field or method fails class initialisation. After that the class cannot
      // be used at all, and that includes offsetOf, which JavaMemoryAccessor relies on.
      throw new ExceptionInInitializerError(e);
    }
  }

  public NativeMemoryAccessor(AccessorMarker marker) {
    super(marker);
  }

  /** The offset of an instance field, as both accessors take it; -1 for a static field. */
  public static long offsetOf(Field field) {
    // The modifier is checked first so that static fields are never passed to objectFieldOffset.
    // The Long that Method.invoke boxes is unboxed here.
    return Modifier.isStatic(field.getModifiers()) ? -1 : (Long) call(OBJECT_FIELD_OFFSET, field);
  }

  @Override
  public final void zeroMemory(Object target, long offset) {
    putReference(target, null, offset);
  }

  @Override
  public final void putReference(Object target, Object value, long offset) {
    call(PUT_OBJECT, target, offset, value);
  }

  private static Object call(Method method, Object... arguments) {
    try {
      // An exception thrown inside Unsafe arrives wrapped in InvocationTargetException and leaves
      // as IllegalStateException.
      return method.invoke(UNSAFE, arguments);
    } catch (IllegalAccessException | InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
  }
}
