/*
 * Creates a CommandResult from a string, an overwrite flag and an integer.
 */
package unnamed;

public interface ParameterFactory {
    CommandResult createParameter(String str, boolean overwrite, int i);
}
