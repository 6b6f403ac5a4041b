/*
 * A flat message of scalar fields and repeated lists, filled through static mutators that take the
 * target message first and read through instance getters. The single DEFAULT instance is shared.
 * copy() gives a builder its own lists while sharing element objects, so adding to a copy never
 * reaches the original. Getters return the live lists, not snapshots.
 */
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * The message ProtoBuilder builds. Its fields carry the letters of ProtoBuilder's setters; each
 * static mutator (message first) stores into a field and each getter reads one back.
 */
public final class ProtoMessage extends Message {

  /**
   * One instance for the whole process; every builder starts from it, so it must stay empty.
   */
  private static final ProtoMessage DEFAULT = new ProtoMessage();

  /**
   * Repeated fields: properties (PropertyMessage) and items (ItemMessage), then the lists added to
   * by addAll.
   */
  public List<PropertyMessage> properties = new ArrayList<>();
  /**
   * Like properties, items holds message references; a copy shares the element objects but not the
   * list.
   */
  public List<ItemMessage> items = new ArrayList<>();
  /**
   * listU through listY are untyped and filled only through the matching addAll methods.
   */
  public List<Object> listU = new ArrayList<>();
  public List<Object> listV = new ArrayList<>();
  public List<Object> listW = new ArrayList<>();
  public List<Object> listX = new ArrayList<>();
  public List<Object> listY = new ArrayList<>();

  /**
   * Scalar fields start at Java's defaults (0, 0L, false, null), so a field never set reads the
   * same as one that was cleared.
   */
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
  /**
   * A single nested message held by reference; copy() does not duplicate it, so copy and original
   * share it.
   */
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
  public static ProtoMessage getDefaultInstance() {
    // Returns the same object on every call; its fields and lists are public, so any direct change
    // alters every later builder's starting point.
    return DEFAULT;
  }

  @Override
  public final Message copy() {
    // super.copy() clones every scalar and reference, then each list is rebuilt so the copy owns
    // its own.
    ProtoMessage copy = (ProtoMessage) super.copy();
    // new ArrayList<>(list) copies the element references in order; the elements themselves are
    // shared with the original.
    copy.properties = new ArrayList<>(properties);
    copy.items = new ArrayList<>(items);
    copy.listU = new ArrayList<>(listU);
    copy.listV = new ArrayList<>(listV);
    copy.listW = new ArrayList<>(listW);
    copy.listX = new ArrayList<>(listX);
    copy.listY = new ArrayList<>(listY);
    return copy;
  }

  public static void addProperty(ProtoMessage m, PropertyMessage value) {
    // Appends at the end; a duplicate or null value is stored like any other.
    m.properties.add(value);
  }

  public static void setProperty(ProtoMessage m, int index, PropertyMessage value) {
    // The index must be within 0..size-1, or ArrayList throws IndexOutOfBoundsException; it
    // replaces and never grows the list.
    m.properties.set(index, value);
  }

  public static void addItem(ProtoMessage m, ItemMessage value) {
    m.items.add(value);
  }

  public static void setItem(ProtoMessage m, int index, ItemMessage value) {
    m.items.set(index, value);
  }

  public static void clearItems(ProtoMessage m) {
    // The list is replaced rather than cleared, so a list obtained earlier from getItems keeps its
    // old contents.
    m.items = new ArrayList<>();
  }

  public static void addAllU(ProtoMessage m, Iterable<?> values) {
    // Adds one value at a time in iteration order; a null Iterable throws NullPointerException
    // before anything is added.
    for (Object value : values) {
      m.listU.add(value);
    }
  }

  public static void addAllV(ProtoMessage m, Iterable<?> values) {
    for (Object value : values) {
      m.listV.add(value);
    }
  }

  public static void addAllW(ProtoMessage m, Iterable<?> values) {
    for (Object value : values) {
      m.listW.add(value);
    }
  }

  public static void addAllX(ProtoMessage m, Iterable<?> values) {
    for (Object value : values) {
      m.listX.add(value);
    }
  }

  public static void addAllY(ProtoMessage m, Iterable<?> values) {
    for (Object value : values) {
      m.listY.add(value);
    }
  }

  public static void setSmallInt(ProtoMessage m, int value) {
    m.smallInt = value;
  }

  public static void setSmallIntB(ProtoMessage m, int value) {
    m.smallIntB = value;
  }

  public static void setLongC(ProtoMessage m, long value) {
    m.longC = value;
  }

  public static void clearLongC(ProtoMessage m) {
    // Clearing restores the field's default, 0L here and null for strings, matching a message
    // where it was never set.
    m.longC = 0L;
  }

  public static void setLongD(ProtoMessage m, long value) {
    m.longD = value;
  }

  public static void clearLongD(ProtoMessage m) {
    m.longD = 0L;
  }

  public static void setStringE(ProtoMessage m, String value) {
    m.stringE = value;
  }

  public static void clearStringE(ProtoMessage m) {
    // After this, stringE reads null again, the same as in the default instance.
    m.stringE = null;
  }

  public static void setLongF(ProtoMessage m, long value) {
    m.longF = value;
  }

  public static void clearLongF(ProtoMessage m) {
    m.longF = 0L;
  }

  public static void setStringG(ProtoMessage m, String value) {
    m.stringG = value;
  }

  public static void clearStringG(ProtoMessage m) {
    m.stringG = null;
  }

  public static void setStringH(ProtoMessage m, String value) {
    m.stringH = value;
  }

  public static void clearStringH(ProtoMessage m) {
    m.stringH = null;
  }

  public static void setLongI(ProtoMessage m, long value) {
    m.longI = value;
  }

  public static void clearLongI(ProtoMessage m) {
    m.longI = 0L;
  }

  public static void setLongJ(ProtoMessage m, long value) {
    m.longJ = value;
  }

  public static void setStringK(ProtoMessage m, String value) {
    m.stringK = value;
  }

  public static void clearStringK(ProtoMessage m) {
    m.stringK = null;
  }

  public static void setStringM(ProtoMessage m, String value) {
    m.stringM = value;
  }

  public static void clearStringM(ProtoMessage m) {
    m.stringM = null;
  }

  public static void setStringN(ProtoMessage m, String value) {
    m.stringN = value;
  }

  public static void clearStringN(ProtoMessage m) {
    m.stringN = null;
  }

  public static void setLongO(ProtoMessage m, long value) {
    m.longO = value;
  }

  public static void clearLongO(ProtoMessage m) {
    m.longO = 0L;
  }

  public static void setStringP(ProtoMessage m, String value) {
    m.stringP = value;
  }

  public static void clearStringP(ProtoMessage m) {
    m.stringP = null;
  }

  public static void setFlag(ProtoMessage m, boolean value) {
    // Has no clear method; setting false restores the default.
    m.flag = value;
  }

  public static void setStringR(ProtoMessage m, String value) {
    m.stringR = value;
  }

  public static void setPlatform(ProtoMessage m, String value) {
    m.platform = value;
  }

  public static void setDetail(ProtoMessage m, DetailMessage value) {
    // Stores the given reference as is; the caller's DetailMessage is not copied.
    m.detail = value;
  }

  public static void setLongW(ProtoMessage m, long value) {
    m.longW = value;
  }

  public static void setLongX(ProtoMessage m, long value) {
    m.longX = value;
  }

  public static void setIntY(ProtoMessage m, int value) {
    m.intY = value;
  }

  public static void setStringZ(ProtoMessage m, String value) {
    m.stringZ = value;
  }

  public static void setIntA0(ProtoMessage m, int value) {
    m.intA0 = value;
  }

  public static void setFlagB(ProtoMessage m, boolean value) {
    m.flagB = value;
  }

  public static void setStringC0(ProtoMessage m, String value) {
    m.stringC0 = value;
  }

  public static void setLongD0(ProtoMessage m, long value) {
    m.longD0 = value;
  }

  public static void setIntE0(ProtoMessage m, int value) {
    m.intE0 = value;
  }

  public static void setLongF0(ProtoMessage m, long value) {
    m.longF0 = value;
  }

  public static void setLongG0(ProtoMessage m, long value) {
    m.longG0 = value;
  }

  public static void setStringI0(ProtoMessage m, String value) {
    m.stringI0 = value;
  }

  public static void setIntS(ProtoMessage m, int value) {
    m.intS = value;
  }

  public static void setIntT(ProtoMessage m, int value) {
    m.intT = value;
  }

  public static void setStringU(ProtoMessage m, String value) {
    m.stringU = value;
  }

  public static void setLongV(ProtoMessage m, long value) {
    m.longV = value;
  }

  public static void setStringW(ProtoMessage m, String value) {
    m.stringW = value;
  }

  public static void setStringX(ProtoMessage m, String value) {
    m.stringX = value;
  }

  public static void setStringY(ProtoMessage m, String value) {
    m.stringY = value;
  }

  public static void setStringZ2(ProtoMessage m, String value) {
    m.stringZ2 = value;
  }

  public final List<PropertyMessage> getProperties() {
    // The live list: adding to it changes this message directly, bypassing the mutators.
    return properties;
  }

  public final PropertyMessage getProperty(int index) {
    // Throws IndexOutOfBoundsException for an index outside 0..size-1.
    return properties.get(index);
  }

  public final List<ItemMessage> getItems() {
    // The live list; after clearItems it is a different object from the one returned before.
    return items;
  }

  public final ItemMessage getItem(int index) {
    return items.get(index);
  }

  public final int getSmallInt() {
    return smallInt;
  }

  public final int getIntS() {
    return intS;
  }

  public final long getLongC() {
    return longC;
  }

  public final long getLongD() {
    return longD;
  }

  public final String getStringK() {
    return stringK;
  }

  public final String getStringM() {
    // Null when never set or after clearStringM.
    return stringM;
  }
}
