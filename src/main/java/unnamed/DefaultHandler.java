/*
 * Pairs a given charset with the C source language through LanguageCharset.
 */
package unnamed;

import java.nio.charset.Charset;

public class DefaultHandler extends LanguageCharset {

    public DefaultHandler(Charset charset) {
        super(SourceLanguage.C, charset);
    }
}
