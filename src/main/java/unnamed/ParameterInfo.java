package unnamed;

/**
 * A parameter or type argument as listed for a member.
 */
public interface ParameterInfo {
}
