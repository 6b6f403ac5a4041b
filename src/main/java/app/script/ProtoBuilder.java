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
    // Runs r() at most once and then clears p, so the rest of a setter chain skips it until p is
    // set again. Every setter repeats this guard before writing to o, and a new setter must do the
    // same.
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.u0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setFromBuilder(PropertyBuilder value) {
    if (p) {
      r();
      p = false;
    }
    // value.p() must give a PropertyMessage. Any other result throws ClassCastException before J0 runs,
    // though r() may already have run.
    ProtoMessage.J0((ProtoMessage) o, (PropertyMessage) value.p());
    return this;
  }

  public final ProtoBuilder setSmallIntB(int value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.k0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setFromMessage(PropertyMessage value) {
    if (p) {
      r();
      p = false;
    }
    // This is the same J0 call as setFromBuilder, but it takes the PropertyMessage directly.
    ProtoMessage.J0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setLongC(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.W((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearC() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.i0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setLongD(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.x0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearD() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.s0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setStringE(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.A0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearE() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.X0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setLongF(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.j0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearF() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.N((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setStringG(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.W0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearG() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.F0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setStringH(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage message = (ProtoMessage) this.o;
    ProtoMessage.l0(message, value);
    return this;
  }

  public final ProtoBuilder clearH() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.n0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setLongI(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.V((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearI() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.g0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setLongJ(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.O0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setStringK(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.G0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearK() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.V0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setItemAt(int index, ItemBuilder value) {
    if (p) {
      r();
      p = false;
    }
    // value.p() must give a ItemMessage, which is written at index. Any range check on index happens
    // inside P.
    ProtoMessage.P((ProtoMessage) o, index, (ItemMessage) value.p());
    return this;
  }

  public final ProtoBuilder clearL() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.S0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setStringM(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.t0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearM() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.Q0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setStringN(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.o0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearN() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.e0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setLongO(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.b0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearO() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.D0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setStringP(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.m0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder clearP() {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.w0((ProtoMessage) o);
    return this;
  }

  public final ProtoBuilder setFlag(boolean value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.f0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setStringR(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.U0((ProtoMessage) o, value);
    return this;
  }

  public final int getIntS() {
    // Getters read o without the guard, since only writes go through it.
    return ((ProtoMessage) o).y1();
  }

  public final ProtoBuilder setPlatform(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.T0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setItemV(DetailBuilder value) {
    if (p) {
      r();
      p = false;
    }
    // value.p() must give a DetailMessage, or the cast throws ClassCastException.
    ProtoMessage.R((ProtoMessage) o, (DetailMessage) value.p());
    return this;
  }

  public final ProtoBuilder setLongW(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.R0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setLongX(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.P0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setIntY(int value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.v0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setStringZ(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.d0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setIntA0(int value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.O((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setFlagB(boolean value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.p0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setStringC0(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.C0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setLongD0(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.N0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setIntE0(int value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.Z0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setLongF0(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.M0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setLongG0(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.c0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setItemAt2(int index, PropertyMessage value) {
    if (p) {
      r();
      p = false;
    }
    // index is passed unchanged to I0, so any range check happens there.
    ProtoMessage.I0((ProtoMessage) o, index, value);
    return this;
  }

  public final ProtoBuilder setStringI0(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.Y0((ProtoMessage) o, value);
    return this;
  }

  public final PropertyMessage getItemAt(int index) {
    return ((ProtoMessage) o).R1(index);
  }

  public final String getStringK() {
    return ((ProtoMessage) o).T1();
  }

  public final String getStringM() {
    return ((ProtoMessage) o).C();
  }

  public final List getListN() {
    // This is a read-only view of the list, not a copy: callers cannot add or remove through it.
    return Collections.unmodifiableList(((ProtoMessage) o).K());
  }

  public final List getListO() {
    return Collections.unmodifiableList(((ProtoMessage) o).L());
  }

  public final int getIntP() {
    return ((ProtoMessage) o).C1();
  }

  public final long getLongR() {
    return ((ProtoMessage) o).H1();
  }

  public final ProtoBuilder setIntS(int value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.H0((ProtoMessage) o, value);
    return this;
  }

  public final long getLongS() {
    return ((ProtoMessage) o).L1();
  }

  public final ProtoBuilder setIntT(int value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.L0((ProtoMessage) o, value);
    return this;
  }

  public final ItemMessage getItemT(int index) {
    return ((ProtoMessage) o).O1(index);
  }

  public final ProtoBuilder setStringU(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.Q((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder addAllU(Iterable values) {
    if (p) {
      r();
      p = false;
    }
    // values is passed through unchanged, and its element types are not checked here.
    ProtoMessage.r0((ProtoMessage) o, values);
    return this;
  }

  public final ProtoBuilder setLongV(long value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.M((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder addAllV(Iterable values) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.B0((ProtoMessage) o, values);
    return this;
  }

  public final ProtoBuilder setStringW(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.Z((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder addAllW(Iterable values) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.S((ProtoMessage) o, values);
    return this;
  }

  public final ProtoBuilder setStringX(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.h0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder addAllX(Iterable values) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.E0((ProtoMessage) o, values);
    return this;
  }

  public final ProtoBuilder setStringY(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.Y((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder addAllY(Iterable values) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.K0((ProtoMessage) o, values);
    return this;
  }

  public final ProtoBuilder setStringZ2(String value) {
    if (p) {
      r();
      p = false;
    }
    ProtoMessage.a0((ProtoMessage) o, value);
    return this;
  }

  public final ProtoBuilder setItemZ(ItemBuilder value) {
    if (p) {
      r();
      p = false;
    }
    // This uses the same ItemMessage cast as setItemAt but takes no index.
    ProtoMessage.U((ProtoMessage) o, (ItemMessage) value.p());
    return this;
  }
}
