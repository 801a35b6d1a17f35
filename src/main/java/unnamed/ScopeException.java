package unnamed;

/** Thrown when a scope can't be made from the entries given (ScopeProvider.createScope). */
public class ScopeException extends Exception {
}
