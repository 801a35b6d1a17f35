package unnamed;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * The document of a help page.
 */
class ScriptHTMLDocument extends HTMLDocument
{
	ScriptHTMLDocument(StyleSheet styles)
	{
		super(styles);
	}
}
