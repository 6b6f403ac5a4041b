package app.script;

import com.google.android.gms.internal.measurement.p2_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.v1_2;
import com.google.android.gms.internal.measurement.w1_2;
import com.google.android.gms.internal.measurement.z1_2;
import java.util.Collections;
import java.util.List;

/**
 * Builder for v1_2 messages. Each setter copies the message first if it is shared.
 */
public final class ProtoBuilder extends p2_2 implements MessageBuilder {

  public ProtoBuilder() {
    super(v1_2.Q1());
  }

  public ProtoBuilder(BuilderMarker marker) {
    super(v1_2.Q1());
  }

  public final ProtoBuilder setSmallInt(int value) {
    // Runs r() at most once and then clears p, so the rest of a setter chain skips it until p is
    // set again. Every setter repeats this guard before writing to o, and a new setter must do the
    // same.
    if (p) {
      r();
      p = false;
    }
    v1_2.u0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setFromBuilder(PropertyBuilder value) {
    if (p) {
      r();
      p = false;
    }
    // value.p() must give a z1_2. Any other result throws ClassCastException before J0 runs,
    // though r() may already have run.
    v1_2.J0((v1_2) o, (z1_2) value.p());
    return this;
  }

  public final ProtoBuilder setSmallIntB(int value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.k0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setFromMessage(z1_2 value) {
    if (p) {
      r();
      p = false;
    }
    // This is the same J0 call as setFromBuilder, but it takes the z1_2 directly.
    v1_2.J0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setLongC(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.W((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearC() {
    if (p) {
      r();
      p = false;
    }
    v1_2.i0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setLongD(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.x0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearD() {
    if (p) {
      r();
      p = false;
    }
    v1_2.s0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setStringE(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.A0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearE() {
    if (p) {
      r();
      p = false;
    }
    v1_2.X0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setLongF(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.j0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearF() {
    if (p) {
      r();
      p = false;
    }
    v1_2.N((v1_2) o);
    return this;
  }

  public final ProtoBuilder setStringG(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.W0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearG() {
    if (p) {
      r();
      p = false;
    }
    v1_2.F0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setStringH(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2 message = (v1_2) this.o;
    v1_2.l0(message, value);
    return this;
  }

  public final ProtoBuilder clearH() {
    if (p) {
      r();
      p = false;
    }
    v1_2.n0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setLongI(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.V((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearI() {
    if (p) {
      r();
      p = false;
    }
    v1_2.g0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setLongJ(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.O0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setStringK(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.G0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearK() {
    if (p) {
      r();
      p = false;
    }
    v1_2.V0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setItemAt(int index, ItemBuilder value) {
    if (p) {
      r();
      p = false;
    }
    // value.p() must give a q1_2, which is written at index. Any range check on index happens
    // inside P.
    v1_2.P((v1_2) o, index, (q1_2) value.p());
    return this;
  }

  public final ProtoBuilder clearL() {
    if (p) {
      r();
      p = false;
    }
    v1_2.S0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setStringM(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.t0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearM() {
    if (p) {
      r();
      p = false;
    }
    v1_2.Q0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setStringN(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.o0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearN() {
    if (p) {
      r();
      p = false;
    }
    v1_2.e0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setLongO(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.b0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearO() {
    if (p) {
      r();
      p = false;
    }
    v1_2.D0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setStringP(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.m0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder clearP() {
    if (p) {
      r();
      p = false;
    }
    v1_2.w0((v1_2) o);
    return this;
  }

  public final ProtoBuilder setFlag(boolean value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.f0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setStringR(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.U0((v1_2) o, value);
    return this;
  }

  public final int getIntS() {
    // Getters read o without the guard, since only writes go through it.
    return ((v1_2) o).y1();
  }

  public final ProtoBuilder setPlatform(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.T0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setItemV(DetailBuilder value) {
    if (p) {
      r();
      p = false;
    }
    // value.p() must give a w1_2, or the cast throws ClassCastException.
    v1_2.R((v1_2) o, (w1_2) value.p());
    return this;
  }

  public final ProtoBuilder setLongW(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.R0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setLongX(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.P0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setIntY(int value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.v0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setStringZ(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.d0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setIntA0(int value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.O((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setFlagB(boolean value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.p0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setStringC0(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.C0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setLongD0(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.N0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setIntE0(int value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.Z0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setLongF0(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.M0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setLongG0(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.c0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setItemAt2(int index, z1_2 value) {
    if (p) {
      r();
      p = false;
    }
    // index is passed unchanged to I0, so any range check happens there.
    v1_2.I0((v1_2) o, index, value);
    return this;
  }

  public final ProtoBuilder setStringI0(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.Y0((v1_2) o, value);
    return this;
  }

  public final z1_2 getItemAt(int index) {
    return ((v1_2) o).R1(index);
  }

  public final String getStringK() {
    return ((v1_2) o).T1();
  }

  public final String getStringM() {
    return ((v1_2) o).C();
  }

  public final List getListN() {
    // This is a read-only view of the list, not a copy: callers cannot add or remove through it.
    return Collections.unmodifiableList(((v1_2) o).K());
  }

  public final List getListO() {
    return Collections.unmodifiableList(((v1_2) o).L());
  }

  public final int getIntP() {
    return ((v1_2) o).C1();
  }

  public final long getLongR() {
    return ((v1_2) o).H1();
  }

  public final ProtoBuilder setIntS(int value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.H0((v1_2) o, value);
    return this;
  }

  public final long getLongS() {
    return ((v1_2) o).L1();
  }

  public final ProtoBuilder setIntT(int value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.L0((v1_2) o, value);
    return this;
  }

  public final q1_2 getItemT(int index) {
    return ((v1_2) o).O1(index);
  }

  public final ProtoBuilder setStringU(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.Q((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder addAllU(Iterable values) {
    if (p) {
      r();
      p = false;
    }
    // values is passed through unchanged, and its element types are not checked here.
    v1_2.r0((v1_2) o, values);
    return this;
  }

  public final ProtoBuilder setLongV(long value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.M((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder addAllV(Iterable values) {
    if (p) {
      r();
      p = false;
    }
    v1_2.B0((v1_2) o, values);
    return this;
  }

  public final ProtoBuilder setStringW(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.Z((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder addAllW(Iterable values) {
    if (p) {
      r();
      p = false;
    }
    v1_2.S((v1_2) o, values);
    return this;
  }

  public final ProtoBuilder setStringX(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.h0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder addAllX(Iterable values) {
    if (p) {
      r();
      p = false;
    }
    v1_2.E0((v1_2) o, values);
    return this;
  }

  public final ProtoBuilder setStringY(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.Y((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder addAllY(Iterable values) {
    if (p) {
      r();
      p = false;
    }
    v1_2.K0((v1_2) o, values);
    return this;
  }

  public final ProtoBuilder setStringZ2(String value) {
    if (p) {
      r();
      p = false;
    }
    v1_2.a0((v1_2) o, value);
    return this;
  }

  public final ProtoBuilder setItemZ(ItemBuilder value) {
    if (p) {
      r();
      p = false;
    }
    // This uses the same q1_2 cast as setItemAt but takes no index.
    v1_2.U((v1_2) o, (q1_2) value.p());
    return this;
  }
}
