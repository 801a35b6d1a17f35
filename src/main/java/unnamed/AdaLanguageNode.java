/*
 * Language charset fixed to Ada, passing null as the second argument to its base.
 */
package unnamed;

public class AdaLanguageNode extends LanguageCharset {
    public AdaLanguageNode() {
        super(SourceLanguage.ADA, null);
    }
}
