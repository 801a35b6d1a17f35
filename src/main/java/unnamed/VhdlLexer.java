package unnamed;

public class VhdlLexer extends LanguageSupport {
   public VhdlLexer() {
      super(LanguageId.VHDL);
   }
}
