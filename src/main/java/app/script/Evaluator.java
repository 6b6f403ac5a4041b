/*
 * Results depend on the scope passed in, so the same value can evaluate differently in different
 * scopes.
 */
package app.script;

/**
 * Works out what a value (an expression or statement) gives in a scope.
 */
public interface Evaluator {

  Value evaluate(Scope scope, Value value);
}
