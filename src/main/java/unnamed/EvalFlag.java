package unnamed;

/**
 * Options of one expression evaluation.
 */
public enum EvalFlag {
    FORCE_CLASS_LOADING, METHOD_ARGUMENT, VARARGS, FULL, ACCESS_CHECKING
}
