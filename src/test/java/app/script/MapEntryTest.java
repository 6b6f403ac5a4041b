/*
 * Checks that owner-bound map entries order by key and equal and hash like the JDK's SimpleEntry.
 * setValue is allowed only while the owner is not flagged immutable.
 */
package app.script;

import static org.junit.Assert.*;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class MapEntryTest {
  private final EntryOwner owner = new EntryOwner();

  @Test
  public void entriesSortByKeyAndMatchOtherMapsEntries() {
    List<MapEntry<String, Integer>> entries =
        new ArrayList<>(Arrays.asList(new MapEntry<>(owner, "b", 2), new MapEntry<>(owner, "a", 1)));
    // Sorting puts a before b, so natural order follows the key.
    Collections.sort(entries);
    assertEquals("[a=1, b=2]", entries.toString());
    // Equality and hash match a SimpleEntry with the same key and value, as the Map.Entry contract
    // requires.
    assertEquals(entries.get(0), new SimpleEntry<>("a", 1));
    assertEquals(new SimpleEntry<>("a", 1).hashCode(), entries.get(0).hashCode());
  }

  @Test
  public void setValueOnlyWhileTheOwnerIsMutable() {
    MapEntry<String, Integer> entry = new MapEntry<>(owner, "k", 1);
    assertEquals(Integer.valueOf(1), entry.setValue(2));
    owner.immutable = true;
    try {
      // Once the owner is immutable, setValue throws and the earlier value 2 stays.
      entry.setValue(3);
      fail();
    } catch (UnsupportedOperationException expected) {
    }
    assertEquals(Integer.valueOf(2), entry.getValue());
  }
}
