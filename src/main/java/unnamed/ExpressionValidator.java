package unnamed;

public class ExpressionValidator {
   //
   // Parses and compiles the first length characters; returns the
   // compile error message, or null when there is none.
   //
   public static String validate(OptionsStore store, char[] chars, int length, String name) {
      String input = new String(chars, 0, length);

      ScriptParser parser = new ScriptParser(store, input, name, LexMode.CSD);

      try {
         CompilationUnitNode node = parser.parseProgram();
         BytecodeEmitter script = new BytecodeEmitter();

         node.accept(script);

         return null;
      } catch (CompileException ex) {
         return ex.getMessage();
      }
   }
}
