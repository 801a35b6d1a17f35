/*
 * LanguageCharset fixed to SourceLanguage.VHDL, with null passed as the second argument.
 */
package unnamed;

public class VhdlLexer extends LanguageCharset {
   public VhdlLexer() {
      super(SourceLanguage.VHDL, null);
   }
}
