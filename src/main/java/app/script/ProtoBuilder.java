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

  public ProtoBuilder() {
    super(ProtoMessage.Q1());
  }

  public ProtoBuilder(BuilderMarker marker) {
    super(ProtoMessage.Q1());
  }

  public final ProtoBuilder setSmallInt(int value) {
    // Runs copyOnWrite() at most once and then clears shared, so the rest of a setter chain skips it
    // until shared is set again. Every setter repeats this guard before writing to message, and a
    // new setter must do the same.
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.u0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setFromBuilder(PropertyBuilder value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // value.build() must give a PropertyMessage. Any other result throws ClassCastException before
    // J0 runs, though copyOnWrite() may already have run.
    ProtoMessage.J0((ProtoMessage) message, (PropertyMessage) value.build());
    return this;
  }

  public final ProtoBuilder setSmallIntB(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.k0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setFromMessage(PropertyMessage value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // This is the same J0 call as setFromBuilder, but it takes the PropertyMessage directly.
    ProtoMessage.J0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setLongC(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.W((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearC() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.i0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setLongD(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.x0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearD() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.s0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setStringE(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.A0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearE() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.X0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setLongF(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.j0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearF() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.N((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setStringG(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.W0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearG() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.F0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setStringH(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage message = (ProtoMessage) this.message;
    ProtoMessage.l0(message, value);
    return this;
  }

  public final ProtoBuilder clearH() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.n0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setLongI(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.V((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearI() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.g0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setLongJ(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.O0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setStringK(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.G0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearK() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.V0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setItemAt(int index, ItemBuilder value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // value.build() must give an ItemMessage, which is written at index. Any range check on index
    // happens inside P.
    ProtoMessage.P((ProtoMessage) message, index, (ItemMessage) value.build());
    return this;
  }

  public final ProtoBuilder clearL() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.S0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setStringM(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.t0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearM() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.Q0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setStringN(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.o0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearN() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.e0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setLongO(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.b0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearO() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.D0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setStringP(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.m0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder clearP() {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.w0((ProtoMessage) message);
    return this;
  }

  public final ProtoBuilder setFlag(boolean value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.f0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setStringR(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.U0((ProtoMessage) message, value);
    return this;
  }

  public final int getIntS() {
    // Getters read message without the guard, since only writes go through it.
    return ((ProtoMessage) message).y1();
  }

  public final ProtoBuilder setPlatform(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.T0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setItemV(DetailBuilder value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // value.build() must give a DetailMessage, or the cast throws ClassCastException.
    ProtoMessage.R((ProtoMessage) message, (DetailMessage) value.build());
    return this;
  }

  public final ProtoBuilder setLongW(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.R0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setLongX(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.P0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setIntY(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.v0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setStringZ(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.d0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setIntA0(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.O((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setFlagB(boolean value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.p0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setStringC0(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.C0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setLongD0(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.N0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setIntE0(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.Z0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setLongF0(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.M0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setLongG0(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.c0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setItemAt2(int index, PropertyMessage value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // index is passed unchanged to I0, so any range check happens there.
    ProtoMessage.I0((ProtoMessage) message, index, value);
    return this;
  }

  public final ProtoBuilder setStringI0(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.Y0((ProtoMessage) message, value);
    return this;
  }

  public final PropertyMessage getItemAt(int index) {
    return ((ProtoMessage) message).R1(index);
  }

  public final String getStringK() {
    return ((ProtoMessage) message).T1();
  }

  public final String getStringM() {
    return ((ProtoMessage) message).C();
  }

  public final List getListN() {
    // This is a read-only view of the list, not a copy: callers cannot add or remove through it.
    return Collections.unmodifiableList(((ProtoMessage) message).K());
  }

  public final List getListO() {
    return Collections.unmodifiableList(((ProtoMessage) message).L());
  }

  public final int getIntP() {
    return ((ProtoMessage) message).C1();
  }

  public final long getLongR() {
    return ((ProtoMessage) message).H1();
  }

  public final ProtoBuilder setIntS(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.H0((ProtoMessage) message, value);
    return this;
  }

  public final long getLongS() {
    return ((ProtoMessage) message).L1();
  }

  public final ProtoBuilder setIntT(int value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.L0((ProtoMessage) message, value);
    return this;
  }

  public final ItemMessage getItemT(int index) {
    return ((ProtoMessage) message).O1(index);
  }

  public final ProtoBuilder setStringU(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.Q((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder addAllU(Iterable values) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // values is passed through unchanged, and its element types are not checked here.
    ProtoMessage.r0((ProtoMessage) message, values);
    return this;
  }

  public final ProtoBuilder setLongV(long value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.M((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder addAllV(Iterable values) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.B0((ProtoMessage) message, values);
    return this;
  }

  public final ProtoBuilder setStringW(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.Z((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder addAllW(Iterable values) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.S((ProtoMessage) message, values);
    return this;
  }

  public final ProtoBuilder setStringX(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.h0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder addAllX(Iterable values) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.E0((ProtoMessage) message, values);
    return this;
  }

  public final ProtoBuilder setStringY(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.Y((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder addAllY(Iterable values) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.K0((ProtoMessage) message, values);
    return this;
  }

  public final ProtoBuilder setStringZ2(String value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    ProtoMessage.a0((ProtoMessage) message, value);
    return this;
  }

  public final ProtoBuilder setItemZ(ItemBuilder value) {
    if (shared) {
      copyOnWrite();
      shared = false;
    }
    // This uses the same ItemMessage cast as setItemAt but takes no index.
    ProtoMessage.U((ProtoMessage) message, (ItemMessage) value.build());
    return this;
  }
}
