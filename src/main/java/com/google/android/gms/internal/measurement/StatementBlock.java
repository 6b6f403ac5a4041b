/*
 * Holds an ordered list of script Values, stored as passed. indices() builds a fresh list
 * 0..size-1 on each call, so its iterator is not affected by later changes to the statements.
 * statement(i) reads the live list.
 */
package com.google.android.gms.internal.measurement;

import app.script.Value;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A block of statements, run in order by Scope.evaluateBlock.
 */
public final class StatementBlock {

  public final List<Value> statements;

  public StatementBlock(List<Value> statements) {
    this.statements = statements;
  }

  /** The indices of the statements, in order. */
  public final Iterator<Integer> indices() {
    List<Integer> indices = new ArrayList<>();
    for (int i = 0; i < statements.size(); i++) {
      indices.add(i);
    }
    return indices.iterator();
  }

  public final Value statement(int index) {
    return statements.get(index);
  }
}
