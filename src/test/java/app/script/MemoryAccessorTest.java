/*
 * Checks that both the native and the Java memory accessor write and clear a reference field found
 * by its native offset. The Java accessor also rejects a value whose type the field cannot hold.
 */
package app.script;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class MemoryAccessorTest {
  static class Holder {
    Object ref = "old";
    String text = "old";
  }

  private static long offset(String field) throws Exception {
    return NativeMemoryAccessor.offsetOf(Holder.class.getDeclaredField(field));
  }

  @Test
  public void bothAccessorsPutAndZeroAReferenceAtItsOffset() throws Exception {
    for (MemoryAccessor accessor : Arrays.asList(MemoryAccessor.getNative(), MemoryAccessor.getJava())) {
      Holder holder = new Holder();
      accessor.putReference(holder, "new", offset("ref"));
      assertEquals("new", holder.ref);
      // Only the field at the given offset changes; text keeps its initial value.
      assertEquals("old", holder.text);
      accessor.zeroMemory(holder, offset("ref"));
      assertNull(holder.ref);
    }
  }

  @Test(expected = IllegalArgumentException.class)
  public void javaAccessorRefusesAValueOfTheWrongType() throws Exception {
    // An Integer into the String field text must throw.
    MemoryAccessor.getJava().putReference(new Holder(), 42, offset("text"));
  }
}
