/*
 * Extends JEditorPane into a read-only HTML viewer with back and forward navigation on two levels:
 * whole-page loads and changes of content inside HTML frames. Hyperlink events reach
 * handleHyperlink. Frame links are recorded in the frame history and applied by the HTMLDocument.
 * Other links go through loadPageInternal and loadPage, which save the scroll offset of the page
 * being left, update the page history and notify page and navigation-state listeners. After each
 * load or frame change, findAndHighlight walks this pane and every nested editor pane to locate or
 * color the current search terms. The two histories share one cap, and a new frame step discards
 * the forward part of the page history.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Navigation state lives in instance fields, while the warning flag and the text table are static
 * and shared by every instance.
 */
public class HistoryEditorPane extends JEditorPane {
    /**
     * Caps both history lists. When appending at the cap, the oldest entry is dropped and the
     * index shifted back. For example, pageIndex 20 with a 21st page appended removes entry 0, so
     * pageIndex becomes 19 and then 20 after the increment.
     */
    private static final int MAX_HISTORY = 20;
    /**
     * Static, so the notice in loadPage appears at most once across all panes; nothing shown here
     * sets it back to false.
     */
    private static boolean warned = false;

    /**
     * Requested document offset for the page being loaded, set by loadPageInternal before each
     * load; -1 means no position was requested.
     */
    int caretTarget = -1;

    /**
     * Both lists stay null when the pane is built without history, and the null checks on
     * pageHistory elsewhere depend on that.
     */
    private List pageHistory;
    private List frameHistory;
    /**
     * Count of page entries up to and including the current one, so the current entry sits at
     * pageIndex-1 and 0 means nothing has been recorded.
     */
    private int pageIndex;
    /**
     * Count of frame steps that can be undone on the current page. Entries at frameIndex and
     * beyond are forward steps.
     */
    private int frameIndex;
    /**
     * While true, getPage reports null, and loadPage treats the shown page as not the same file
     * when choosing blank painting.
     */
    private boolean pageHidden;
    private boolean firstLoad = true;
    /**
     * Terms to locate and color. find uses the length of the first term to size the selection it
     * makes.
     */
    List searchTerms;
    /**
     * When true, paint covers the pane with white instead of showing its content.
     */
    boolean blankPaint;
    /**
     * Term i gets color i modulo 4, so the fifth term reuses green.
     */
    private Color[] highlightColors = {
        Color.green, Color.cyan, Color.orange, Color.yellow
    };
    /**
     * Cleared by every findAndHighlight pass and set again by find. A page load therefore makes
     * the next find recolor even for the same text.
     */
    private String lastSearch;
    private List pageListeners;
    private List stateListeners;
    /**
     * Flags as last reported to state listeners, used to fire only on a change.
     */
    private boolean lastCanGoBack;
    private boolean lastCanGoForward;
    /**
     * True while loadPageInternal reloads the previous page after a failure. It blocks a second
     * recovery, keeps the frame history and suppresses the page-change event.
     */
    private boolean recovering;

    /**
     * Without history, no hyperlink listener is added, so clicked links don't navigate, and
     * pageIndex stays 0, which makes reload do nothing.
     */
    public HistoryEditorPane(boolean useHistory) {
        if (useHistory) {
            pageHistory = new ArrayList();
            frameHistory = new ArrayList();
        }
        setEditable(false);
        addPropertyChangeListener(strings[3], new PropertyHandler(this));
        if (useHistory) {
            addHyperlinkListener(new HyperlinkHandler(this));
        }
    }

    /**
     * Depth-first search for the editor pane that shows doc. It returns 0 when comp itself shows
     * it, otherwise the number of JEditorPane ancestors between comp and that pane, counting comp,
     * or -1 if none is found. For example, a frame pane nested directly inside this pane yields 1.
     */
    private static int findPaneIndex(Component comp, Document doc) {
        int count = 0;
        if (comp instanceof JEditorPane) {
            ++count;
            if (doc.equals(((JEditorPane)comp).getDocument())) return 0;
        }
        if (comp instanceof Container) {
            Container cont = (Container)comp;
            for (int i = 0, n = cont.getComponentCount(); i < n; ++i) {
                int index = findPaneIndex(cont.getComponent(i), doc);
                if (index >= 0) return index + (count > 0 ? 1 : 0);
            }
        }
        return -1;
    }

    /**
     * Linear scan of every element for a FRAME tag whose NAME attribute equals the target; the
     * first match wins and null means no such frame.
     */
    private static Element findFrameElement(HTMLDocument doc, String frame) {
        ElementIterator it = new ElementIterator(doc);
        Element elem, frelem = null;
        while ((elem = it.next()) != null) {
            AttributeSet attrs = elem.getAttributes();
            Object name = attrs.getAttribute(StyleConstants.NameAttribute);
            if (name != HTML.Tag.FRAME) continue;
            String fr = (String)attrs.getAttribute(HTML.Attribute.NAME);
            if (fr != null && fr.equals(frame)) return elem;
        }
        return frelem;
    }

    /**
     * Preorder walk, so this pane is added first and nested panes follow in component order; later
     * "last pane" choices depend on this order.
     */
    private static void collectPanes(Component comp, List panes) {
        if (comp instanceof JEditorPane) {
            panes.add((JEditorPane)comp);
            JEditorPane editor = (JEditorPane)comp;
        }
        if (comp instanceof Container) {
            Container cont = (Container)comp;
            int count = cont.getComponentCount();
            for (int i = 0; i < count; i++) {
                collectPanes(cont.getComponent(i), panes);
            }
        }
    }

    /**
     * Frame links pick the frame element by target: one fixed name uses the link's own element,
     * another uses its parent, and any other name is looked up as a frame name. The frame's
     * current SRC is resolved against the document base, giving null if malformed. The step is
     * recorded before processHTMLFrameHyperlinkEvent replaces the frame's content, then state
     * listeners and a non-repainting search pass follow. Other links load as a new page added to
     * history.
     */
    void handleHyperlink(HyperlinkEvent e) {
        if (e instanceof HTMLFrameHyperlinkEvent) {
            JEditorPane editor = (JEditorPane)e.getSource();
            HTMLDocument doc = (HTMLDocument)editor.getDocument();
            HTMLFrameHyperlinkEvent hfe = (HTMLFrameHyperlinkEvent)e;
            String f = hfe.getTarget();
            Element elem = null;
            if (f.equals(strings[4])) {
                elem = hfe.getSourceElement();
            } else if (f.equals(strings[14])) {
                elem = hfe.getSourceElement().getParentElement();
            } else {
                elem = findFrameElement(doc, hfe.getTarget());
            }
            if (elem == null) return;
            AttributeSet frAttribs = elem.getAttributes().copyAttributes();
            Object src = frAttribs.getAttribute(HTML.Attribute.SRC);
            URL from = null;
            try {
                from = new URL(doc.getBase(), (String)src);
            } catch (MalformedURLException mfe) {
            }
            recordFrameNavigation(elem, from, hfe.getURL());
            doc.processHTMLFrameHyperlinkEvent(hfe);
            if (pageHistory != null) notifyStateIfChanged();
            findAndHighlight(true, false, false, false, false);
        } else {
            URL page = e.getURL();
            if (page == null) return;
            loadPageInternal(page, null, true, false, -1);
        }
    }

    /**
     * JEditorPane uses this kit when no kit is registered for the content type.
     */
    protected EditorKit createDefaultEditorKit() {
        return new DocumentEditorKit();
    }

    /**
     * Document offset shown at the top-left of the viewport, or -1 when the pane is not inside a
     * JViewport.
     */
    private int getViewModelPosition() {
        Container parent = getParent();
        if (parent instanceof JViewport) {
            return viewToModel(((JViewport)parent).getViewPosition());
        } else {
            return -1;
        }
    }

    /**
     * Stores the current scroll offset in the current history entry, but only if the page actually
     * shown still matches that entry. It reads super.getPage so that pageHidden doesn't hide the
     * URL.
     */
    private void savePosition() {
        if (pageIndex > 0) {
            PageHistoryEntry entry = (PageHistoryEntry)pageHistory.get(pageIndex-1);
            URL url = super.getPage();
            if (url != null && entry.matches(url)) {
                PageHistoryEntry.setPosition(entry, getViewModelPosition());
            }
        }
    }

    /**
     * Puts the given offset at the top of the viewport with x reset to 0 and moves the caret
     * there. A negative offset, a missing viewport or an offset the layout rejects does nothing.
     */
    private void scrollToOffset(int offset) {
        if (offset < 0) return;
        Container parent = getParent();
        if (!(parent instanceof JViewport)) return;
        try {
            Rectangle r = modelToView(offset);
            if (r != null) {
                ((JViewport)parent).setViewPosition(new Point(0,r.y));
                setCaretPosition(offset);
            }
        } catch (BadLocationException ble) {
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Direct setPage calls skip loadPageInternal, so searchTerms and caretTarget keep their
     * earlier values and any IOException reaches the caller.
     */
    public void setPage(URL page) throws IOException {
        loadPage(page, true, false);
    }

    /**
     * Order matters: the position is saved and the current URL read before super.setPage replaces
     * them, and history and listeners change only after the load succeeds.
     */
    private void loadPage(URL page, boolean addToHistory,
        boolean clearTerms)
        throws IOException
    {
        // One-time notice when the protocol is not a fixed name or the path lacks either of two
        // fixed substrings.
        if (!warned) {
            String protocol = page.getProtocol();
            String file = page.getPath();
            if (!strings[6].equals(protocol)) {
                if (file.indexOf(strings[13]) < 0 ||
                    file.indexOf(strings[7]) < 0) {

                    PromptDialog.showNotice(this, strings[10]);
                    warned = true;
                }
            }
        }

        // Must run before super.setPage, since afterwards the viewport and getPage describe the
        // new page.
        if (addToHistory) savePosition();

        URL curPage = super.getPage();
        // After the first load, blank painting is off when a visible page is the same file (or
        // none is shown), or when the new URL has no reference or a fixed reference name;
        // otherwise it is turned on.
        if (!firstLoad) {
            String ref = page.getRef();
            if ((!pageHidden && (curPage == null || page.sameFile(curPage))) ||
                ref == null || strings[8].equals(ref)) {

                blankPaint = false;
            } else {
                blankPaint = true;
            }
        }
        firstLoad = false;

        // IllegalArgumentException, or an exception of one named class, whose stack trace holds
        // two fixed substrings becomes an IOException so loadPageInternal shows an error and
        // recovers. Anything else is rethrown as is.
        try {
            super.setPage(page);
        } catch (RuntimeException re) {
            if (re instanceof IllegalArgumentException ||
                re.getClass().getName().equals(strings[11])) {
                String stack = StackTraceText.stackTraceToString(re);
                if (stack.indexOf(strings[12]) >= 0 &&
                    stack.indexOf(strings[5]) >= 0) {

                    throw new IOException(strings[9]+re);
                }
            }
            throw re;
        }

        // A successful page load starts a fresh frame history, except during recovery.
        if (pageHistory != null && !recovering) {
            frameHistory.clear();
            frameIndex = 0;
        }

        // A URL equal to the current entry is not added again. For example, with 5 entries and
        // pageIndex 2 after going back, the new entry replaces slot 2 and slots 3 and 4 are
        // removed, leaving 3 entries and pageIndex 3.
        if (addToHistory && pageHistory != null) {
            PageHistoryEntry entry = new PageHistoryEntry(page, -1);
            if (pageIndex <= 0 || !((PageHistoryEntry)pageHistory.get(pageIndex-1)).equals(entry)) {
                if (pageIndex < pageHistory.size()) {
                    pageHistory.set(pageIndex, entry);
                    for (int i = pageHistory.size()-1; i > pageIndex; --i) {
                        pageHistory.remove(i);
                    }
                } else {
                    pageHistory.add(entry);
                    if (pageIndex >= MAX_HISTORY) {
                        pageHistory.remove(0);
                        --pageIndex;
                    }
                }
                ++pageIndex;
            }
        }

        if (pageHistory != null) notifyStateIfChanged();
        // Page listeners fire only when the URL text changes, which includes a change of reference
        // alone, and never during recovery.
        if (!recovering && (curPage == null || !page.toString().equals(curPage.toString()))) {
            notifyPageListeners(page);
        }

        // Recoloring happens only when terms were passed in; otherwise the pass just locates a
        // match without touching backgrounds.
        findAndHighlight(true, false, false, clearTerms, false);
    }

    /**
     * While blankPaint is set, the clip shrinks to one pixel so super.paint draws almost nothing,
     * then the old clip is restored and the pane is filled with white.
     */
    public void paint(Graphics g) {
        Rectangle oldClip = null;
        if (blankPaint) {
            oldClip = g.getClipBounds();
            g.setClip(-getX(), -getY(), 1, 1);
        }
        // A failed first paint is retried once. The failure counts only for any Exception or for
        // an Error of one named class; other Errors propagate.
        boolean refill = true;
        try {
            super.paint(g);
            refill = false;
        } catch (Error e) {
            if (!e.getClass().getName().equals(strings[2])) throw e;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (refill) {
            try {
                super.paint(g);
            } catch (Error e) {
                if (!e.getClass().getName().equals(strings[2])) throw e;
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!blankPaint) return;
        g.setColor(Color.white);
        g.setClip(oldClip);
        g.fillRect(-getX(), -getY(), getWidth(), getHeight());
    }

    /**
     * Returns null while a load was asked to keep showing the previous page.
     */
    public URL getPage() {
        return pageHidden ? null : super.getPage();
    }

    /**
     * Frame steps are undone before page steps. Otherwise the scroll offset of the page being left
     * is saved first, then, for example, pageIndex 3 becomes 2 and entry 1 loads at its saved
     * offset.
     */
    public void goBack() {
        if (frameIndex > 0) {
            navigateFrame(true);
            return;
        }
        if (pageIndex <= 1) return;
        savePosition();
        --pageIndex;
        PageHistoryEntry entry = (PageHistoryEntry)pageHistory.get(pageIndex-1);
        loadPageInternal(PageHistoryEntry.getUrl(entry), null, false, false, PageHistoryEntry.getPosition(entry));
    }

    /**
     * Forward frame steps are replayed before moving to the next page entry, which then loads at
     * its saved offset.
     */
    public void goForward() {
        if (frameIndex < frameHistory.size()) {
            navigateFrame(false);
            return;
        } else if (pageIndex >= pageHistory.size()) {
            return;
        }
        savePosition();
        ++pageIndex;
        PageHistoryEntry entry = (PageHistoryEntry)pageHistory.get(pageIndex-1);
        loadPageInternal(PageHistoryEntry.getUrl(entry), null, false, false, PageHistoryEntry.getPosition(entry));
    }

    /**
     * Reloads the shown page with pageHidden set during the load, so getPage reports null
     * meanwhile, and keeps the current top offset as the caret target.
     */
    public void reload() {
        if (pageIndex == 0) return;
        loadPageInternal(super.getPage(), null, false, true, getViewModelPosition());
    }

    /**
     * Returns false when the load fails; the previous page is then reloaded.
     */
    public boolean loadPageWithTerms(URL page, List terms, boolean showPrevious) {
        return loadPageInternal(page, terms, true, showPrevious, -1);
    }

    /**
     * The caret target and terms are stored before loading because loadPage's search pass reads
     * searchTerms. On IOException, an error is shown and the current page is reloaded once; the
     * recovering flag stops a second failure from recursing.
     */
    private boolean loadPageInternal(URL page, List terms, boolean addToHistory,
        boolean showPrevious, int caretPos) {

        if (page == null) return false;
        try {
            caretTarget = caretPos;
            searchTerms = terms;
            if (showPrevious) {
                pageHidden = true;
            }
            loadPage(page, addToHistory, terms != null);
            pageHidden = false;
            return true;
        } catch (IOException ioe) {
            blankPaint = false;
            PromptDialog.showError(this, strings[1]+ioe.getMessage());
            if (!recovering) {
                recovering = true;
                loadPageInternal(super.getPage(), null, false, false, -1);
                recovering = false;
            }
            return false;
        }
    }

    /**
     * Ignored when there is no destination, when it equals the frame's current URL, or when it
     * repeats the last recorded step.
     */
    private void recordFrameNavigation(Element frameElement, URL from, URL to) {
        if (to == null) return;
        if (to.toString().equals(from.toString())) return;
        FrameHistoryEntry entry = new FrameHistoryEntry();
        FrameHistoryEntry.setElement(entry, frameElement);
        FrameHistoryEntry.setFromUrl(entry, from);
        FrameHistoryEntry.setToUrl(entry, to);
        if (frameIndex > 0 && ((FrameHistoryEntry)frameHistory.get(frameIndex-1)).equals(entry)) {
            return;
        }
        Document doc = frameElement.getDocument();
        if (doc == null) return;
        int index = findPaneIndex(this, doc);
        // Records only when the frame's document is held at most one editor level below this pane,
        // including -1 when it is not found. It then overwrites or appends like the page history
        // and removes the forward page entries from pageIndex on.
        if (index <= 1) {
            if (frameIndex < frameHistory.size()) {
                frameHistory.set(frameIndex, entry);
                for (int i = frameHistory.size()-1; i > frameIndex; --i) {
                    frameHistory.remove(i);
                }
            } else {
                frameHistory.add(entry);
                if (frameIndex >= MAX_HISTORY) {
                    frameHistory.remove(0);
                    --frameIndex;
                }
            }
            ++frameIndex;
            // drop the forward part of the page history
            for (int i = pageHistory.size()-1; i >= pageIndex; --i) {
                pageHistory.remove(i);
            }
        }
    }

    /**
     * Back restores the source URL of entry frameIndex-1, and forward re-applies the destination
     * of the entry at frameIndex. For example, with 2 entries and frameIndex 2, back sets
     * frameIndex 1 and loads entry 1's source URL. The event goes straight to the document using
     * the name handleHyperlink treats as the link's own element, so no new step is recorded.
     */
    private void navigateFrame(boolean back) {
        FrameHistoryEntry entry;
        URL target;
        if (back) {
            if (frameIndex <= 0) return;
            --frameIndex;
            entry = (FrameHistoryEntry)frameHistory.get(frameIndex);
            target = FrameHistoryEntry.getFromUrl(entry);
        } else {
            if (frameIndex >= frameHistory.size()) return;
            ++frameIndex;
            entry = (FrameHistoryEntry)frameHistory.get(frameIndex-1);
            target = FrameHistoryEntry.getToUrl(entry);
        }
        Element e = FrameHistoryEntry.getElement(entry);
        HTMLFrameHyperlinkEvent evt;
        evt = new HTMLFrameHyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, target, e, strings[4]);
        ((HTMLDocument)getDocument()).processHTMLFrameHyperlinkEvent(evt);
        if (pageHistory != null) notifyStateIfChanged();
        findAndHighlight(true, false, false, false, false);
    }

    public void addPageListener(PageChangeListener listener) {
        if (pageListeners == null) pageListeners = new ArrayList();
        pageListeners.add(listener);
    }

    public void removePageListener(PageChangeListener listener) {
        if (pageListeners == null) return;
        pageListeners.remove(listener);
    }

    /**
     * Dispatches over an array copy, so listeners may add or remove listeners while being
     * notified.
     */
    private void notifyPageListeners(URL url) {
        if (pageListeners == null) return;
        PageChangeListener[] list = (PageChangeListener[])pageListeners.toArray(new PageChangeListener[0]);
        UrlEvent evt = new UrlEvent(this, url);
        for (PageChangeListener listener : list) {
            listener.onEvent(evt);
        }
    }

    public void addStateListener(NavigationStateListener listener) {
        if (stateListeners == null) stateListeners = new ArrayList();
        stateListeners.add(listener);
    }

    public void removeStateListener(NavigationStateListener listener) {
        if (stateListeners == null) return;
        stateListeners.remove(listener);
    }

    /**
     * Fires only when either flag differs from the last values sent; both start false.
     */
    private void notifyStateIfChanged() {
        if (canGoBack() == lastCanGoBack && canGoForward() == lastCanGoForward) return;
        lastCanGoBack = canGoBack();
        lastCanGoForward = canGoForward();
        if (stateListeners == null) return;
        NavigationStateListener[] list = (NavigationStateListener[])stateListeners.toArray(new NavigationStateListener[0]);
        StateEvent evt = new StateEvent(this);
        for (NavigationStateListener listener : list) {
            listener.onNode(evt);
        }
    }

    /**
     * pageIndex must exceed 1 because entry pageIndex-1 is the current page, so a single entry
     * gives nothing to go back to.
     */
    public boolean canGoBack() {
        return pageIndex > 1 || frameIndex > 0;
    }

    public boolean canGoForward() {
        return pageIndex < pageHistory.size() || frameIndex < frameHistory.size();
    }

    /**
     * Every pane gets a highlightMatches pass, so in repaint mode all panes are recolored. Each
     * category keeps the last matching pane in walk order, and any match at all is the fallback.
     * When asked, the chosen match is selected over the length of the first term and the pane gets
     * focus.
     */
    private boolean findAndHighlight(boolean wholeWord, boolean matchCase,
        boolean lookBackward, boolean repaint, boolean setSelection) {

        lastSearch = null;

        // Prefer the focused pane, then one with a selection, then one with a caret
        List panes = new ArrayList();
        collectPanes(this, panes);
        int tmpSelect = -1, tmpCaret = -1, tmpFocus = -1;
        int foundPos = -1;
        JEditorPane pane, selPane = null, caretPane = null, focusPane = null;
        JEditorPane foundPane = null;
        Component focusedComp = getFocusedComponent();
        for (Iterator it=panes.iterator(); it.hasNext(); ) {
            pane = (JEditorPane)it.next();
            boolean focused = pane.equals(focusedComp);
            boolean hasSelection = pane.getSelectionStart() < pane.getSelectionEnd();
            boolean hasCaret = pane.getCaretPosition() > 0;
            int dummy = highlightMatches(pane, wholeWord, matchCase, lookBackward, repaint);
            if (dummy != -1 && focused) {
                tmpFocus = dummy;
                focusPane = pane;
            }
            if (dummy != -1 && hasSelection) {
                tmpSelect = dummy;
                selPane = pane;
            }
            if (dummy != -1 && hasCaret) {
                tmpCaret = dummy;
                caretPane = pane;
            }
            if (dummy != -1) {
                foundPos = dummy;
                foundPane = pane;
            }
        }
        if (tmpCaret >= 0) {
            foundPos = tmpCaret;
            foundPane = caretPane;
        }
        if (tmpSelect >= 0) {
            foundPos = tmpSelect;
            foundPane = selPane;
        }
        if (tmpFocus >= 0) {
            foundPos = tmpFocus;
            foundPane = focusPane;
        }
        if (setSelection && foundPos != -1 && searchTerms != null && searchTerms.size() != 0) {
            foundPane.setCaretPosition(foundPos);
            foundPane.moveCaretPosition(foundPos+((String)searchTerms.get(0)).length());
            foundPane.requestFocusInWindow();
        }
        return foundPos != -1;
    }

    /**
     * Works only on DefaultStyledDocument. In repaint mode all backgrounds are reset to white,
     * then every match of each term is colored from the start (or end); otherwise the search
     * starts at the caret and stops at the first match, wrapping once. It returns the first match
     * after the caret, else the first match found, else -1.
     */
    public int highlightMatches(JEditorPane pane, boolean wholeWord,
        boolean matchCase, boolean lookBackward, boolean repaint) {

        Document doc = pane.getDocument();
        if (!(doc instanceof DefaultStyledDocument)) return -1;

        int len = doc.getLength();
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        if (repaint) {
            StyleConstants.setBackground(attrs, Color.white);
            try {
                ((DefaultStyledDocument)doc).setCharacterAttributes(0, len,
                    attrs, false);
            } catch (NullPointerException e) {
            }
        }
        // Terms are checked after the reset, so an empty term list still clears old coloring when
        // repainting.
        if (searchTerms == null || searchTerms.size() == 0) return -1;

        int caret = pane.getCaretPosition();
        int pos, first = -1, firstAfterCaret = -1;
        String text;
        try {
            text = doc.getText(0, len);
        } catch (BadLocationException e) {
            return -1;
        }
        // Case-insensitive mode lowercases both text and term, so offsets come from the lowercased
        // copy.
        if (!matchCase) text = text.toLowerCase();
        for (int i = 0; i < searchTerms.size(); ++i) {
            StyleConstants.setBackground(attrs, highlightColors[i%highlightColors.length]);
            String term = (String)searchTerms.get(i);
            if (!matchCase) term = term.toLowerCase();
            boolean wild = false;
            if (wholeWord) {
                if (term.endsWith("")) {
                    wild = true;
                    term = term.substring(0, term.length()-1);
                }
            }
            int termLen = term.length();
            // An empty term is skipped because its step of 0 would never advance pos.
            if (termLen == 0) continue;
            boolean wrapped = false;
            // After find selects a match at p with length n, the caret is at p+n. Forward search
            // then starts at p+n, and backward at p-1, so the current match is skipped in both
            // directions.
            if (!lookBackward) {
                pos = repaint ? 0 : caret;
            } else {
                pos = repaint ? len-1 : caret-termLen-1;
            }

            while (true) {
                if (!lookBackward) {
                    boolean notFound = pos >= len;
                    if (!notFound) {
                        pos = text.indexOf(term, pos);
                        notFound = pos < 0;
                    }
                    if (notFound) {
                        if (repaint || wrapped) break;
                        // wrap around once to the start of the text
                        wrapped = true;
                        pos = 0;
                        continue;
                    }
                } else {
                    boolean notFound = pos < 0;
                    if (!notFound) {
                        pos = text.lastIndexOf(term, pos);
                        notFound = pos < 0;
                    }
                    if (notFound) {
                        if (repaint || wrapped) break;
                        // wrap around once to the end of the text
                        wrapped = true;
                        // For example, len 100 and termLen 5 restart at 96; lastIndexOf then
                        // returns a start no later than 95.
                        pos = len+1-termLen;
                        continue;
                    }
                }
                // A match preceded by a letter, digit or one of + - / _ . is rejected and the
                // search steps one term length past it.
                if (wholeWord && pos > 0) {
                    char ch = text.charAt(pos-1);
                    if (Character.isLetterOrDigit(ch) ||
                        ch == '+' || ch == '-' || ch == '/' || ch == '_' || ch == '.') {

                        pos += lookBackward ? -termLen : termLen;
                        continue;
                    }
                }
                // The following character uses the same set without the period, so a term at the
                // end of a sentence still matches, as does one ending the text.
                if (wholeWord && !wild && pos+termLen < len) {
                    char ch = text.charAt(pos+termLen);
                    if (Character.isLetterOrDigit(ch) ||
                        ch == '+' || ch == '-' || ch == '/' || ch == '_') {

                        pos += lookBackward ? -termLen : termLen;
                        continue;
                    }
                }
                // Both positions are set only once, so across several terms the earlier term's
                // match wins. For example, caret 10 with matches at 4 and 30 returns 30; with only
                // 4, it returns 4.
                if (pos > caret && firstAfterCaret == -1) {
                    firstAfterCaret = pos;
                }
                if (first == -1) {
                    first = pos;
                }
                // Outside repaint mode, only the first accepted match per term matters, so nothing
                // is colored.
                if (!repaint) break;
                ((DefaultStyledDocument)doc).setCharacterAttributes(pos, termLen, attrs, false);
                pos += lookBackward ? -termLen : termLen;
            }
        }
        if (firstAfterCaret == -1) firstAfterCaret = first;
        return firstAfterCaret;
    }

    /**
     * Searches a single term. It repaints only when the text differs from the previous search, so
     * repeating the same text moves to the next match without recoloring. It returns null on
     * success and a fixed message when nothing is found.
     */
    public String find(String search, boolean wholeWord, boolean matchCase, boolean lookBackward) {
        boolean newSearch = !search.equals(lastSearch);
        searchTerms = new ArrayList(1);
        searchTerms.add(search);
        String result = null;
        if (!findAndHighlight(wholeWord, matchCase, lookBackward, newSearch, true)) {
            result = strings[0];
        }
        lastSearch = search;
        return result;
    }

    /**
     * Null when the pane has no window ancestor.
     */
    private Component getFocusedComponent() {
        Window wind = SwingUtilities.getWindowAncestor(this);
        return wind == null ? null : wind.getMostRecentFocusOwner();
    }

    /**
     * A focused pane with a selection copies at once; otherwise the last pane in walk order with a
     * selection copies, and nothing happens when no pane has one.
     */
    public void copySelection() {
        List panes = new ArrayList();
        collectPanes(this, panes);
        JEditorPane pane, secondChoice = null;
        Component focusedComp = getFocusedComponent();
        for (Iterator it=panes.iterator(); it.hasNext(); ) {
            pane = (JEditorPane)it.next();
            boolean hasSelection = pane.getSelectionStart() < pane.getSelectionEnd();
            if (pane.equals(focusedComp) && hasSelection) {
                pane.copy();
                return;
            }
            if (hasSelection) secondChoice = pane;
        }
        if (secondChoice != null) {
            secondChoice.copy();
        }
    }

    /**
     * The focused pane wins even without a selection. Otherwise the choice falls to the last pane
     * with a selection, then the last with a caret beyond 0, then the last pane walked. finalPane
     * is never null because collectPanes adds this pane itself.
     */
    public void selectAllText() {
        List panes = new ArrayList();
        collectPanes(this, panes);
        JEditorPane pane, selPane = null, caretPane = null, finalPane = null;
        Component focusedComp = getFocusedComponent();
        for (Iterator it=panes.iterator(); it.hasNext(); ) {
            pane = (JEditorPane)it.next();
            if (pane.equals(focusedComp)) {
                pane.selectAll();
                pane.requestFocusInWindow();
                return;
            }
            if (pane.getSelectionStart() < pane.getSelectionEnd()) selPane = pane;
            if (pane.getCaretPosition() > 0) caretPane = pane;
            finalPane = pane;
        }
        if (caretPane != null) finalPane = caretPane;
        if (selPane != null) finalPane = selPane;
        finalPane.selectAll();
        finalPane.requestFocusInWindow();
    }

    /**
     * Looks the reference up by id through HTMLDocument.getElement and falls back to the
     * superclass lookup when no element or no view rectangle is found. Non-HTML documents do
     * nothing.
     */
    public void scrollToReference(String reference) {
        Document doc = getDocument();
        if (doc instanceof HTMLDocument) {
            Element elem = ((HTMLDocument)doc).getElement(reference);
            if (elem != null) {
                try {
                    int offset = elem.getStartOffset();
                    Rectangle r = modelToView(offset);
                    if (r != null) {
                        // put the reference at the top of the visible area
                        r.height = getVisibleRect().height;
                        scrollRectToVisible(r);
                        setCaretPosition(offset);
                        return;
                    }
                } catch (BadLocationException ble) {
                }
            }
            super.scrollToReference(reference);
        }
    }

    /**
     * Gives other classes in the package access to the private scrolling method.
     */
    static void scrollToOffset(HistoryEditorPane pane, int offset) {
        pane.scrollToOffset(offset);
    }

    /**
     * Gives other classes in the package access to the private search pass.
     */
    static boolean findAndHighlight(HistoryEditorPane pane, boolean wholeWord, boolean matchCase,
        boolean lookBackward, boolean repaint, boolean setSelection) {
        return pane.findAndHighlight(wholeWord, matchCase, lookBackward, repaint, setSelection);
    }

    /**
     * XORs the character only when the string has exactly one character; longer strings pass
     * through unchanged.
     */
    private static char[] encodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    /**
     * XORs each character with one of five constants chosen by its index modulo 5, then interns
     * the result so identical entries share one String.
     */
    private static String decodeChars(char[] chars) {
        for (int i = 0, n = chars.length; i < n; ++i) {
            switch (i%5) {
            case 0:
                chars[i] ^= 0x76;
                break;
            case 1:
                chars[i] ^= 0x35;
                break;
            case 2:
                chars[i] ^= 0x1D;
                break;
            case 3:
                chars[i] ^= 0x3C;
                break;
            default:
                chars[i] ^= 0x71;
                break;
            }
        }
        return (new String(chars)).intern();
    }


    /**
     * Built once at class load and read by index throughout: a property name, frame target names,
     * reference and protocol names, class names compared in the exception handlers, stack-trace
     * substrings and message texts.
     */
    private static String[] strings = {
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
        decodeChars(encodeChars("")),
    };
}
