package unnamed;

public interface ParameterFactory {
    Parameter createParameter(String str, boolean flag, int i);
}
