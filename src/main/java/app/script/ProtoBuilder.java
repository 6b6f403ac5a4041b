/*
 * Builds a ProtoMessage through chained setters, adders and clearers that each return this, while
 * getters read the current message directly. Every write first checks the inherited shared flag.
 * When the flag is set, the write calls copyOnWrite() and clears the flag, then calls a static
 * ProtoMessage mutator on the cast message field. Builder arguments are turned into messages with
 * build() and cast to the expected type. List getters return read-only views instead of the lists
 * themselves.
 */
package app.script;

import com.google.android.gms.internal.measurement.BaseBuilder;
import com.google.android.gms.internal.measurement.DetailMessage;
import com.google.android.gms.internal.measurement.ItemMessage;
import com.google.android.gms.internal.measurement.PropertyMessage;
import com.google.android.gms.internal.measurement.ProtoMessage;
import java.util.Collections;
import java.util.List;

/**
 * Builder for ProtoMessage messages. Each setter copies the message first if it is shared.
 */
public final class ProtoBuilder extends BaseBuilder implements MessageBuilder {

  /**
   * Passes the ProtoMessage default instance to BaseBuilder, the same argument the marker
   * constructor passes.
   */
  public ProtoBuilder() {
    super(ProtoMessage.getDefaultInstance());
  }

  /**
   * marker is never read, so this constructor behaves like the no-argument one.
   */
  public ProtoBuilder(BuilderMarker marker) {
    super(ProtoMessage.getDefaultInstance());
  }

  public final ProtoBuilder setSmallInt(int value) {
    // Runs copyOnWrite() at most once and then clears shared, so the rest of a setter chain skips
    // it until shared is set again. Every setter repeats this guard before writing to message, and
    // a new setter must do the same.
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // Every method casts message to ProtoMessage, so message must hold a ProtoMessage. getSmallInt
    // reads this value back.
    ProtoMessage.setSmallInt((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder addProperty(PropertyBuilder value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // value.build() must give a PropertyMessage. Any other result throws ClassCastException before
    // addProperty runs, though copyOnWrite() may already have run.
    ProtoMessage.addProperty((ProtoMessage) message, (PropertyMessage) value.build());
    return this;
  }

  /**
   * Separate from setSmallInt: it calls its own ProtoMessage.setSmallIntB, and this builder has no
   * getter for it.
   */
  public final ProtoBuilder setSmallIntB(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setSmallIntB((ProtoMessage) message, value);
    return this;
  }

  /**
   * Because no build() runs here, the guard and the write cannot be split by a failing cast.
   */
  public final ProtoBuilder addProperty(PropertyMessage value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // This is the same ProtoMessage.addProperty call as addProperty(PropertyBuilder), but it takes
    // the PropertyMessage directly.
    ProtoMessage.addProperty((ProtoMessage) message, value);
    return this;
  }

  /**
   * getLongC reads this value back, and clearC is the matching clear.
   */
  public final ProtoBuilder setLongC(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongC((ProtoMessage) message, value);
    return this;
  }

  /**
   * A clear counts as a write, so it passes the same guard and may copy the message. Its name
   * drops the Long part that ProtoMessage.clearLongC keeps.
   */
  public final ProtoBuilder clearC() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearLongC((ProtoMessage) message);
    return this;
  }

  /**
   * getLongD reads this value back, and clearD is the matching clear.
   */
  public final ProtoBuilder setLongD(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongD((ProtoMessage) message, value);
    return this;
  }

  /**
   * Like every clear method here, it takes no argument and still returns this for chaining.
   */
  public final ProtoBuilder clearD() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearLongD((ProtoMessage) message);
    return this;
  }

  /**
   * value goes to ProtoMessage.setStringE unchanged, so any handling of null happens there.
   */
  public final ProtoBuilder setStringE(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringE((ProtoMessage) message, value);
    return this;
  }

  /**
   * Calls ProtoMessage.clearStringE. Each String field with a clear method maps a short name to a
   * clearString call in the same way.
   */
  public final ProtoBuilder clearE() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearStringE((ProtoMessage) message);
    return this;
  }

  /**
   * clearF is the matching clear, through ProtoMessage.clearLongF.
   */
  public final ProtoBuilder setLongF(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongF((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearF() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearLongF((ProtoMessage) message);
    return this;
  }

  /**
   * Any handling of a null value happens inside ProtoMessage.setStringG, since nothing is checked
   * here.
   */
  public final ProtoBuilder setStringG(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringG((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearG() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearStringG((ProtoMessage) message);
    return this;
  }

  /**
   * clearH is the matching clear, through ProtoMessage.clearStringH.
   */
  public final ProtoBuilder setStringH(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringH((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearH() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearStringH((ProtoMessage) message);
    return this;
  }

  /**
   * clearI is the matching clear, through ProtoMessage.clearLongI.
   */
  public final ProtoBuilder setLongI(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongI((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearI() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearLongI((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setLongJ(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongJ((ProtoMessage) message, value);
    return this;
  }

  /**
   * getStringK reads this value back, and clearK is the matching clear.
   */
  public final ProtoBuilder setStringK(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringK((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearK() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearStringK((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setItem(int index, ItemBuilder value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // value.build() must give an ItemMessage, which is written at index. Any range check on index
    // happens inside setItem.
    ProtoMessage.setItem((ProtoMessage) message, index, (ItemMessage) value.build());
    return this;
  }

  /**
   * Takes no builder, so unlike setItem and addItem, nothing is built after the guard.
   */
  public final ProtoBuilder clearItems() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearItems((ProtoMessage) message);
    return this;
  }

  /**
   * getStringM reads this value back, and clearM is the matching clear.
   */
  public final ProtoBuilder setStringM(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringM((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearM() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearStringM((ProtoMessage) message);
    return this;
  }

  /**
   * clearN is the matching clear, through ProtoMessage.clearStringN.
   */
  public final ProtoBuilder setStringN(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringN((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearN() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearStringN((ProtoMessage) message);
    return this;
  }

  /**
   * clearO is the matching clear, through ProtoMessage.clearLongO.
   */
  public final ProtoBuilder setLongO(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongO((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearO() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearLongO((ProtoMessage) message);
    return this;
  }

  /**
   * clearP is the matching clear, through ProtoMessage.clearStringP.
   */
  public final ProtoBuilder setStringP(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringP((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearP() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.clearStringP((ProtoMessage) message);
    return this;
  }

  /**
   * setFlagB writes through a separate ProtoMessage.setFlagB call, so the two booleans are set
   * independently.
   */
  public final ProtoBuilder setFlag(boolean value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setFlag((ProtoMessage) message, value);
    return this;
  }

  /**
   * This String setter has no clear method or getter in this builder.
   */
  public final ProtoBuilder setStringR(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringR((ProtoMessage) message, value);
    return this;
  }

  public final int getIntS() {
    // Getters read message without the guard, since only writes go through it.
    return ((ProtoMessage) message).getIntS();
  }

  /**
   * value is passed on unchanged, and any check on it happens inside ProtoMessage.setPlatform.
   */
  public final ProtoBuilder setPlatform(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setPlatform((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setDetail(DetailBuilder value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // value.build() must give a DetailMessage, or the cast throws ClassCastException.
    ProtoMessage.setDetail((ProtoMessage) message, (DetailMessage) value.build());
    return this;
  }

  /**
   * Like setLongX below, this long setter has no clear method or getter here.
   */
  public final ProtoBuilder setLongW(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongW((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setLongX(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongX((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setIntY(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setIntY((ProtoMessage) message, value);
    return this;
  }

  /**
   * Distinct from setStringZ2, which calls its own ProtoMessage.setStringZ2.
   */
  public final ProtoBuilder setStringZ(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringZ((ProtoMessage) message, value);
    return this;
  }

  /**
   * One of several int setters (SmallInt, SmallIntB, S, T, Y, A0, E0), each with its own
   * ProtoMessage call.
   */
  public final ProtoBuilder setIntA0(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setIntA0((ProtoMessage) message, value);
    return this;
  }

  /**
   * Counterpart of setFlag: the same guard, with a separate ProtoMessage.setFlagB write.
   */
  public final ProtoBuilder setFlagB(boolean value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setFlagB((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setStringC0(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringC0((ProtoMessage) message, value);
    return this;
  }

  /**
   * Like setLongF0 and setLongG0, it has no clear method or getter in this builder.
   */
  public final ProtoBuilder setLongD0(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongD0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setIntE0(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setIntE0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setLongF0(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongF0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setLongG0(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongG0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setProperty(int index, PropertyMessage value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // index is passed unchanged to setProperty, so any range check happens there.
    ProtoMessage.setProperty((ProtoMessage) message, index, value);
    return this;
  }

  public final ProtoBuilder setStringI0(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringI0((ProtoMessage) message, value);
    return this;
  }

  /**
   * index goes unchanged to getProperty, so an out-of-range index fails there, not here.
   */
  public final PropertyMessage getProperty(int index) {
    return ((ProtoMessage) message).getProperty(index);
  }

  /**
   * Reads the value written by setStringK or removed by clearK.
   */
  public final String getStringK() {
    return ((ProtoMessage) message).getStringK();
  }

  public final String getStringM() {
    return ((ProtoMessage) message).getStringM();
  }

  /**
   * Collections.unmodifiableList makes add, set and remove on the result throw
   * UnsupportedOperationException, so changes must go through addProperty or setProperty. The
   * return type is a raw List.
   */
  public final List getProperties() {
    return Collections.unmodifiableList(((ProtoMessage) message).getProperties());
  }

  /**
   * Uses the same read-only wrapping as getProperties, so items change only through addItem,
   * setItem or clearItems.
   */
  public final List getItems() {
    return Collections.unmodifiableList(((ProtoMessage) message).getItems());
  }

  public final int getSmallInt() {
    return ((ProtoMessage) message).getSmallInt();
  }

  /**
   * Reads the value written by setLongC or removed by clearC.
   */
  public final long getLongC() {
    return ((ProtoMessage) message).getLongC();
  }

  /**
   * getIntS, earlier in this class, reads this value back.
   */
  public final ProtoBuilder setIntS(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setIntS((ProtoMessage) message, value);
    return this;
  }

  /**
   * Reads the value written by setLongD or removed by clearD.
   */
  public final long getLongD() {
    return ((ProtoMessage) message).getLongD();
  }

  public final ProtoBuilder setIntT(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setIntT((ProtoMessage) message, value);
    return this;
  }

  /**
   * index is passed unchanged, so any range check happens inside getItem.
   */
  public final ItemMessage getItem(int index) {
    return ((ProtoMessage) message).getItem(index);
  }

  public final ProtoBuilder setStringU(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringU((ProtoMessage) message, value);
    return this;
  }

  /**
   * values is a raw Iterable passed on as it is. Element types and nulls are not checked here; any
   * check happens inside ProtoMessage.addAllU.
   */
  public final ProtoBuilder addAllU(Iterable values) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.addAllU((ProtoMessage) message, values);
    return this;
  }

  public final ProtoBuilder setLongV(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setLongV((ProtoMessage) message, value);
    return this;
  }

  /**
   * Uses the same raw Iterable handling as addAllU, through ProtoMessage.addAllV.
   */
  public final ProtoBuilder addAllV(Iterable values) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.addAllV((ProtoMessage) message, values);
    return this;
  }

  public final ProtoBuilder setStringW(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringW((ProtoMessage) message, value);
    return this;
  }

  /**
   * Uses the same raw Iterable handling as addAllU, through ProtoMessage.addAllW.
   */
  public final ProtoBuilder addAllW(Iterable values) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.addAllW((ProtoMessage) message, values);
    return this;
  }

  public final ProtoBuilder setStringX(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringX((ProtoMessage) message, value);
    return this;
  }

  /**
   * Uses the same raw Iterable handling as addAllU, through ProtoMessage.addAllX.
   */
  public final ProtoBuilder addAllX(Iterable values) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.addAllX((ProtoMessage) message, values);
    return this;
  }

  public final ProtoBuilder setStringY(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringY((ProtoMessage) message, value);
    return this;
  }

  /**
   * Uses the same raw Iterable handling as addAllU, through ProtoMessage.addAllY.
   */
  public final ProtoBuilder addAllY(Iterable values) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.addAllY((ProtoMessage) message, values);
    return this;
  }

  /**
   * Distinct from setStringZ: each calls its own ProtoMessage setter.
   */
  public final ProtoBuilder setStringZ2(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.setStringZ2((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder addItem(ItemBuilder value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // This uses the same ItemMessage cast as setItem but takes no index.
    ProtoMessage.addItem((ProtoMessage) message, (ItemMessage) value.build());
    return this;
  }
}
