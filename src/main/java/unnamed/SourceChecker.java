/*
 * Parses the first length characters of the source as a program and runs the emitter over the
 * tree; returns null on success or the compile error's message.
 */
package unnamed;

public class SourceChecker {

    public static String checkSource(OptionsStore options, char[] source, int length, String filename)
    {
        String text = new String(source, 0, length);

        ScriptParser parser = new ScriptParser(options, text, filename, LexMode.CPG);

        try {
            CompilationUnitNode unit = parser.parseProgram();
            unit.accept(new CodeEmitterAdapter());
            return null;
        } catch (CompileException e) {
            return e.getMessage();
        }
    }
}
