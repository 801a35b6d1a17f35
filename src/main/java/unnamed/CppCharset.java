/*
 * Binds a given charset to SourceLanguage.CPP through LanguageCharset.
 */
package unnamed;

import java.nio.charset.Charset;

public class CppCharset extends LanguageCharset {

    public CppCharset(Charset charset) {
        super(SourceLanguage.CPP, charset);
    }

}
