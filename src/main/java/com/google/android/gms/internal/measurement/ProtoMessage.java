package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * The message ProtoBuilder builds. Its fields carry the letters of ProtoBuilder's setters; each
 * static mutator (message first) stores into a field and each getter reads one back.
 */
public final class ProtoMessage extends Message {

  private static final ProtoMessage DEFAULT = new ProtoMessage();

  /**
   * Repeated fields: properties (PropertyMessage) and items (ItemMessage), then the lists added to
   * by addAll.
   */
  public List<PropertyMessage> properties = new ArrayList<>();
  public List<ItemMessage> items = new ArrayList<>();
  public List<Object> listU = new ArrayList<>();
  public List<Object> listV = new ArrayList<>();
  public List<Object> listW = new ArrayList<>();
  public List<Object> listX = new ArrayList<>();
  public List<Object> listY = new ArrayList<>();

  public int smallInt;
  public int smallIntB;
  public long longC;
  public long longD;
  public String stringE;
  public long longF;
  public String stringG;
  public String stringH;
  public long longI;
  public long longJ;
  public String stringK;
  public String stringM;
  public String stringN;
  public long longO;
  public String stringP;
  public boolean flag;
  public String stringR;
  public String platform;
  public DetailMessage detail;
  public long longW;
  public long longX;
  public int intY;
  public String stringZ;
  public int intA0;
  public boolean flagB;
  public String stringC0;
  public long longD0;
  public int intE0;
  public long longF0;
  public long longG0;
  public String stringI0;
  public int intS;
  public int intT;
  public String stringU;
  public long longV;
  public String stringW;
  public String stringX;
  public String stringY;
  public String stringZ2;

  /** The default instance: empty, shared, never changed (builders copy it first). */
  public static ProtoMessage Q1() {
    return DEFAULT;
  }

  @Override
  public final Message copy() {
    ProtoMessage copy = (ProtoMessage) super.copy();
    copy.properties = new ArrayList<>(properties);
    copy.items = new ArrayList<>(items);
    copy.listU = new ArrayList<>(listU);
    copy.listV = new ArrayList<>(listV);
    copy.listW = new ArrayList<>(listW);
    copy.listX = new ArrayList<>(listX);
    copy.listY = new ArrayList<>(listY);
    return copy;
  }

  public static void J0(ProtoMessage m, PropertyMessage value) {
    m.properties.add(value);
  }

  public static void I0(ProtoMessage m, int index, PropertyMessage value) {
    m.properties.set(index, value);
  }

  public static void U(ProtoMessage m, ItemMessage value) {
    m.items.add(value);
  }

  public static void P(ProtoMessage m, int index, ItemMessage value) {
    m.items.set(index, value);
  }

  public static void S0(ProtoMessage m) {
    m.items = new ArrayList<>();
  }

  public static void r0(ProtoMessage m, Iterable<?> values) {
    for (Object value : values) {
      m.listU.add(value);
    }
  }

  public static void B0(ProtoMessage m, Iterable<?> values) {
    for (Object value : values) {
      m.listV.add(value);
    }
  }

  public static void S(ProtoMessage m, Iterable<?> values) {
    for (Object value : values) {
      m.listW.add(value);
    }
  }

  public static void E0(ProtoMessage m, Iterable<?> values) {
    for (Object value : values) {
      m.listX.add(value);
    }
  }

  public static void K0(ProtoMessage m, Iterable<?> values) {
    for (Object value : values) {
      m.listY.add(value);
    }
  }

  public static void u0(ProtoMessage m, int value) {
    m.smallInt = value;
  }

  public static void k0(ProtoMessage m, int value) {
    m.smallIntB = value;
  }

  public static void W(ProtoMessage m, long value) {
    m.longC = value;
  }

  public static void i0(ProtoMessage m) {
    m.longC = 0L;
  }

  public static void x0(ProtoMessage m, long value) {
    m.longD = value;
  }

  public static void s0(ProtoMessage m) {
    m.longD = 0L;
  }

  public static void A0(ProtoMessage m, String value) {
    m.stringE = value;
  }

  public static void X0(ProtoMessage m) {
    m.stringE = null;
  }

  public static void j0(ProtoMessage m, long value) {
    m.longF = value;
  }

  public static void N(ProtoMessage m) {
    m.longF = 0L;
  }

  public static void W0(ProtoMessage m, String value) {
    m.stringG = value;
  }

  public static void F0(ProtoMessage m) {
    m.stringG = null;
  }

  public static void l0(ProtoMessage m, String value) {
    m.stringH = value;
  }

  public static void n0(ProtoMessage m) {
    m.stringH = null;
  }

  public static void V(ProtoMessage m, long value) {
    m.longI = value;
  }

  public static void g0(ProtoMessage m) {
    m.longI = 0L;
  }

  public static void O0(ProtoMessage m, long value) {
    m.longJ = value;
  }

  public static void G0(ProtoMessage m, String value) {
    m.stringK = value;
  }

  public static void V0(ProtoMessage m) {
    m.stringK = null;
  }

  public static void t0(ProtoMessage m, String value) {
    m.stringM = value;
  }

  public static void Q0(ProtoMessage m) {
    m.stringM = null;
  }

  public static void o0(ProtoMessage m, String value) {
    m.stringN = value;
  }

  public static void e0(ProtoMessage m) {
    m.stringN = null;
  }

  public static void b0(ProtoMessage m, long value) {
    m.longO = value;
  }

  public static void D0(ProtoMessage m) {
    m.longO = 0L;
  }

  public static void m0(ProtoMessage m, String value) {
    m.stringP = value;
  }

  public static void w0(ProtoMessage m) {
    m.stringP = null;
  }

  public static void f0(ProtoMessage m, boolean value) {
    m.flag = value;
  }

  public static void U0(ProtoMessage m, String value) {
    m.stringR = value;
  }

  public static void T0(ProtoMessage m, String value) {
    m.platform = value;
  }

  public static void R(ProtoMessage m, DetailMessage value) {
    m.detail = value;
  }

  public static void R0(ProtoMessage m, long value) {
    m.longW = value;
  }

  public static void P0(ProtoMessage m, long value) {
    m.longX = value;
  }

  public static void v0(ProtoMessage m, int value) {
    m.intY = value;
  }

  public static void d0(ProtoMessage m, String value) {
    m.stringZ = value;
  }

  public static void O(ProtoMessage m, int value) {
    m.intA0 = value;
  }

  public static void p0(ProtoMessage m, boolean value) {
    m.flagB = value;
  }

  public static void C0(ProtoMessage m, String value) {
    m.stringC0 = value;
  }

  public static void N0(ProtoMessage m, long value) {
    m.longD0 = value;
  }

  public static void Z0(ProtoMessage m, int value) {
    m.intE0 = value;
  }

  public static void M0(ProtoMessage m, long value) {
    m.longF0 = value;
  }

  public static void c0(ProtoMessage m, long value) {
    m.longG0 = value;
  }

  public static void Y0(ProtoMessage m, String value) {
    m.stringI0 = value;
  }

  public static void H0(ProtoMessage m, int value) {
    m.intS = value;
  }

  public static void L0(ProtoMessage m, int value) {
    m.intT = value;
  }

  public static void Q(ProtoMessage m, String value) {
    m.stringU = value;
  }

  public static void M(ProtoMessage m, long value) {
    m.longV = value;
  }

  public static void Z(ProtoMessage m, String value) {
    m.stringW = value;
  }

  public static void h0(ProtoMessage m, String value) {
    m.stringX = value;
  }

  public static void Y(ProtoMessage m, String value) {
    m.stringY = value;
  }

  public static void a0(ProtoMessage m, String value) {
    m.stringZ2 = value;
  }

  public final List<PropertyMessage> K() {
    return properties;
  }

  public final PropertyMessage R1(int index) {
    return properties.get(index);
  }

  public final List<ItemMessage> L() {
    return items;
  }

  public final ItemMessage O1(int index) {
    return items.get(index);
  }

  public final int C1() {
    return smallInt;
  }

  public final int y1() {
    return intS;
  }

  public final long H1() {
    return longC;
  }

  public final long L1() {
    return longD;
  }

  public final String T1() {
    return stringK;
  }

  public final String C() {
    return stringM;
  }
}
