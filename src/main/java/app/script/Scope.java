/*
 * Keeps name-to-value bindings for script evaluation in a chain of scopes, each linked to its
 * parent, and hands evaluation to an Evaluator that createChild passes down. lookup, has and
 * assign walk up the chain to the nearest scope that binds the name, while declare and
 * declareConstant act only on this scope. Constants are marked per scope, and writes to them are
 * silently ignored.
 */
package app.script;

import com.google.android.gms.internal.measurement.StatementBlock;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Variable bindings for script evaluation, with an optional parent scope.
 * Lookups and assignments of names that are not bound here go to the parent.
 */
public final class Scope implements Environment {
    public final Map<String, Value> variables = new HashMap<>();
    /**
     * Only the keys matter: the code tests them with containsKey and never reads the Boolean.
     */
    public final Map<String, Boolean> constants = new HashMap<>();
    public final Scope parent;
    public final Evaluator evaluator;

    public Scope(Scope parent, Evaluator evaluator) {
        this.parent = parent;
        this.evaluator = evaluator;
    }

    public final Scope createChild() {
        return new Scope(this, evaluator);
    }

    public final Value evaluate(Value value) {
        return evaluator.evaluate(this, value);
    }

    /** Evaluates each statement of the block in turn, stopping at a flow interrupt. */
    public final Value evaluateBlock(StatementBlock block) {
        // An empty block returns UNDEFINED.
        Value result = Value.UNDEFINED;
        Iterator iterator = block.indices();
        while (iterator.hasNext()) {
            int index = (Integer) iterator.next();
            result = evaluator.evaluate(this, block.statement(index));
            // The interrupt itself is returned so the caller can act on it. Otherwise the result
            // of the last statement is returned.
            if (result instanceof FlowInterrupt) {
                break;
            }
        }
        return result;
    }

    public final Value lookup(String name) {
        if (variables.containsKey(name)) {
            return variables.get(name);
        }
        if (parent == null) {
            // Reached only at the root, so a name bound nowhere fails with a message such as "x is
            // not defined".
            throw new IllegalArgumentException(String.format("%s is not defined", name));
        }
        return parent.lookup(name);
    }

    /** Binds the name in this scope; constants are left untouched and null removes the binding. */
    public final void declare(String name, Value value) {
        if (constants.containsKey(name)) {
            return;
        }
        // Null unbinds the name here, so a parent's binding of the same name becomes visible to
        // lookup again.
        if (value == null) {
            variables.remove(name);
            return;
        }
        variables.put(name, value);
    }

    public final void declareConstant(String name, Value value) {
        // declare runs before the mark, so the first call stores the value. A later
        // declareConstant of the same name is ignored by declare and keeps the first value.
        declare(name, value);
        constants.put(name, Boolean.TRUE);
    }

    public final void assign(String name, Value value) {
        // A name bound nowhere in the chain falls through and is bound here, in the current scope
        // and not the root. For example, with x bound only in the parent, assigning x from a child
        // updates the parent and leaves the child's variables unchanged.
        if (!variables.containsKey(name)) {
            if (parent != null && parent.has(name)) {
                this.parent.assign(name, value);
                return;
            }
        }
        // A constant also blocks writes routed from children, because the parent's assign reaches
        // this check.
        if (constants.containsKey(name)) {
            return;
        }
        if (value == null) {
            variables.remove(name);
            return;
        }
        variables.put(name, value);
    }

    public final boolean has(String name) {
        if (variables.containsKey(name)) {
            return true;
        }
        if (parent != null) {
            return parent.has(name);
        }
        return false;
    }
}
