/*
 * Checks the scope chain. Declarations shadow outer names, lookup walks outward and fails on an
 * unbound name, and constants ignore later writes. assign updates the nearest scope that binds a
 * name or else binds it below the root. Evaluating a block runs each statement through the root's
 * evaluator until a flow interrupt.
 */
package app.script;

import static org.junit.Assert.*;

import com.google.android.gms.internal.measurement.StatementBlock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ScopeTest {
  private final List<String> ran = new ArrayList<>();
  // Evaluating a statement records it and gives the statement itself.
  private final Scope root = new Scope(null, (scope, value) -> {
    // Records each evaluated statement's text in order.
    ran.add(value.asString());
    return value;
  });

  private static Value text(String s) {
    return () -> s;
  }

  @Test
  public void childScopesDeclareLookUpAndShadow() {
    root.declare("x", text("1"));
    Scope child = root.createChild();
    assertEquals("1", child.lookup("x").asString());
    child.declare("x", text("2"));
    assertEquals("2", child.lookup("x").asString());
    assertEquals("1", root.lookup("x").asString());
    assertTrue(child.has("x"));
    assertFalse(child.has("y"));
    // Declaring null drops the child's own binding, so lookup finds the root's x again.
    child.declare("x", null);
    assertEquals("1", child.lookup("x").asString());
    try {
      child.lookup("y");
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("y is not defined", e.getMessage());
    }
  }

  @Test
  public void constantsStayFrozen() {
    root.declareConstant("pi", text("3.14"));
    // None of these writes replaces the constant: redeclaring, assigning, declaring null, or
    // assigning from a child.
    root.declare("pi", text("3"));
    root.assign("pi", text("3"));
    root.declare("pi", null);
    root.createChild().assign("pi", text("3"));
    assertEquals("3.14", root.lookup("pi").asString());
  }

  @Test
  public void assignForwardsToTheAncestorThatBindsTheName() {
    root.declare("n", text("0"));
    Environment grandchild = root.createChild().createChild();
    // n is bound in the root, so the write reaches it. fresh is bound nowhere, so it stays out of
    // the root but remains visible from the grandchild.
    grandchild.assign("n", text("1"));
    grandchild.assign("fresh", text("2"));
    assertEquals("1", root.lookup("n").asString());
    assertFalse(root.has("fresh"));
    assertEquals("2", grandchild.lookup("fresh").asString());
  }

  @Test
  public void blockRunsStatementsInOrderAndStopsAtAnInterrupt() {
    // A block's result is the value of its last statement.
    assertEquals("b", root.evaluateBlock(new StatementBlock(Arrays.asList(text("a"), text("b")))).asString());
    Value result = root.evaluateBlock(
        new StatementBlock(Arrays.asList(text("c"), new FlowInterrupt("return", text("r")), text("d"))));
    assertTrue(result instanceof FlowInterrupt);
    assertEquals(Arrays.asList("a", "b", "c", "return"), ran);
    // An empty block gives UNDEFINED.
    assertSame(Value.UNDEFINED, root.evaluateBlock(new StatementBlock(new ArrayList<>())));
  }
}
