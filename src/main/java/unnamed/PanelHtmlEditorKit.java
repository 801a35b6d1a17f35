/*
 * HTML editor kit that tracks the single editor pane it is installed on and gives each new
 * document a style sheet of its own.
 */
package unnamed;

import javax.swing.JEditorPane;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * HTML editor kit whose documents get their own style sheet
 * built on the kit's style sheet.
 */
public class PanelHtmlEditorKit extends HTMLEditorKit {

    private JEditorPane editorPane;

    /**
     * Installing on the pane it already holds returns early, so the superclass setup is not run
     * twice for the same pane.
     */
    public void install(JEditorPane c) {
        if (editorPane == c) {
            // ignore unnecessary reinstalls
            return;
        }
        editorPane = c;
        super.install(c);
    }

    public void deinstall(JEditorPane c) {
        editorPane = null;
        super.deinstall(c);
    }

    public Document createDefaultDocument() {
        StyleSheet styles = getStyleSheet();
        // A fresh sheet layered over the kit's sheet means rules added to one document do not
        // change the sheet shared by other documents.
        StyleSheet ss = new StyleSheet();
        ss.addStyleSheet(styles);

        HTMLDocument doc = new ScriptHTMLDocument(ss);
        doc.setParser(getParser());
        // A non-negative priority makes HTMLDocument load asynchronously; the token threshold sets
        // how many tokens are buffered before they are inserted.
        doc.setAsynchronousLoadPriority(4);
        doc.setTokenThreshold(100);

        return doc;
    }
}
