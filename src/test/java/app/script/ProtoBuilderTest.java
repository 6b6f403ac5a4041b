package app.script;

import static org.junit.Assert.*;

import com.google.android.gms.internal.measurement.v1_2;
import com.google.android.gms.internal.measurement.z1_2;
import org.junit.Test;

public class ProtoBuilderTest {

  @Test
  public void settersStoreWhatGettersReadBack() {
    z1_2 first = (z1_2) new PropertyBuilder().p();
    z1_2 second = new z1_2();
    ProtoBuilder builder = new ProtoBuilder().setStringK("k").setStringM("m").setIntS(7)
        .setSmallInt(3).setLongC(10L).setLongD(20L).setFromMessage(first)
        .setFromBuilder(new PropertyBuilder()).setItemAt2(1, second).setItemZ(new ItemBuilder());
    assertEquals("k", builder.getStringK());
    assertEquals("m", builder.getStringM());
    assertEquals(7, builder.getIntS());
    assertEquals(3, builder.getIntP());
    assertEquals(10L, builder.getLongR());
    assertEquals(20L, builder.getLongS());
    assertEquals(2, builder.getListN().size());
    assertSame(first, builder.getItemAt(0));
    assertSame(second, builder.getItemAt(1));
    assertEquals(builder.getListO().get(0), builder.getItemT(0));
    assertNull(builder.clearK().getStringK());
  }

  @Test
  public void laterSettersLeaveABuiltMessageAndTheDefaultAlone() {
    ProtoBuilder builder = new ProtoBuilder().setStringK("first");
    v1_2 built = (v1_2) builder.p();
    builder.setStringK("second").setFromMessage(new z1_2());
    assertEquals("first", built.T1());
    assertEquals(0, built.K().size());
    assertEquals("second", builder.getStringK());
    assertNull(v1_2.Q1().T1());
  }

  @Test
  public void setStringHStoresItsValue() {
    assertEquals("h", ((v1_2) new ProtoBuilder().setStringH("h").p()).stringH);
  }

  @Test
  public void setIntYSetLongG0AndSetPlatformStoreTheValuesGiven() {
    v1_2 built = (v1_2) new ProtoBuilder().setIntY(5).setLongG0(1234L).setPlatform("web").p();
    assertEquals("web", built.platform);
    assertEquals(5, built.intY);
    assertEquals(1234L, built.longG0);
  }
}
