package unnamed;

/**
 * The languages that share the generic lexer LanguageCharset.
 */
enum SourceLanguage {
    C, CPP, OBJC, ADA, VHDL
}
