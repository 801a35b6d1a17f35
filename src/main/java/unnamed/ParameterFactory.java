package unnamed;

public interface ParameterFactory {
    CommandResult createParameter(String str, boolean flag, int i);
}
