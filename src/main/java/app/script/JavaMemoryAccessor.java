/*
 * An offset is mapped back to a Field by matching NativeMemoryAccessor.offsetOf against every
 * declared field of the target's class and its superclasses. The write then goes through
 * Field.set, and an IllegalAccessException is rethrown as IllegalStateException.
 */
package app.script;

import java.lang.reflect.Field;

/**
 * Writes reference fields through reflection on the field at the offset, so a value of the wrong
 * type or an offset that is no field is refused.
 */
public final class JavaMemoryAccessor extends MemoryAccessor {

  public JavaMemoryAccessor(AccessorMarker marker) {
    super(marker);
  }

  @Override
  public final void zeroMemory(Object target, long offset) {
    putReference(target, null, offset);
  }

  @Override
  public final void putReference(Object target, Object value, long offset) {
    try {
      fieldAt(target, offset).set(target, value);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Every call rescans, with no cache. The first match, starting from the runtime class and moving
   * upward, is made accessible and returned.
   */
  private static Field fieldAt(Object target, long offset) {
    for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if (NativeMemoryAccessor.offsetOf(field) == offset) {
          field.setAccessible(true);
          return field;
        }
      }
    }
    throw new IllegalArgumentException("No field at offset " + offset);
  }
}
