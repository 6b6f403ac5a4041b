/*
 * Exercises the builder for a protobuf-style message. Each setter's value reads back through its
 * getter, and repeated properties and items can be added and replaced by index. build() takes a
 * snapshot, so later builder changes reach neither a built message nor the shared default
 * instance.
 */
package app.script;

import static org.junit.Assert.*;

import com.google.android.gms.internal.measurement.PropertyMessage;
import com.google.android.gms.internal.measurement.ProtoMessage;
import org.junit.Test;

public class ProtoBuilderTest {

  @Test
  public void settersStoreWhatGettersReadBack() {
    PropertyMessage first = (PropertyMessage) new PropertyBuilder().build();
    PropertyMessage second = new PropertyMessage();
    // addProperty takes either a built message or a builder. setProperty(1, second) replaces the
    // entry added from a builder, so the list still holds two.
    ProtoBuilder builder = new ProtoBuilder().setStringK("k").setStringM("m").setIntS(7)
        .setSmallInt(3).setLongC(10L).setLongD(20L).addProperty(first)
        .addProperty(new PropertyBuilder()).setProperty(1, second).addItem(new ItemBuilder());
    assertEquals("k", builder.getStringK());
    assertEquals("m", builder.getStringM());
    assertEquals(7, builder.getIntS());
    assertEquals(3, builder.getSmallInt());
    assertEquals(10L, builder.getLongC());
    assertEquals(20L, builder.getLongD());
    assertEquals(2, builder.getProperties().size());
    assertSame(first, builder.getProperty(0));
    assertSame(second, builder.getProperty(1));
    assertEquals(builder.getItems().get(0), builder.getItem(0));
    // clearK sets the k string back to null and returns the builder for chaining.
    assertNull(builder.clearK().getStringK());
  }

  @Test
  public void laterSettersLeaveABuiltMessageAndTheDefaultAlone() {
    ProtoBuilder builder = new ProtoBuilder().setStringK("first");
    ProtoMessage built = (ProtoMessage) builder.build();
    // Changes after build() stay in the builder: the built message keeps first and no properties.
    builder.setStringK("second").addProperty(new PropertyMessage());
    assertEquals("first", built.getStringK());
    assertEquals(0, built.getProperties().size());
    assertEquals("second", builder.getStringK());
    // No builder touches the default instance, so its k string stays null.
    assertNull(ProtoMessage.getDefaultInstance().getStringK());
  }

  @Test
  public void setStringHStoresItsValue() {
    assertEquals("h", ((ProtoMessage) new ProtoBuilder().setStringH("h").build()).stringH);
  }

  @Test
  public void setIntYSetLongG0AndSetPlatformStoreTheValuesGiven() {
    ProtoMessage built =
        (ProtoMessage) new ProtoBuilder().setIntY(5).setLongG0(1234L).setPlatform("web").build();
    assertEquals("web", built.platform);
    assertEquals(5, built.intY);
    assertEquals(1234L, built.longG0);
  }
}
