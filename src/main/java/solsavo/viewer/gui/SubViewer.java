/*
 * Tracks live subviewers per owning Viewer in static maps: each instance registers itself on
 * construction and removes itself in closed(). A viewer can be linked to another, so that
 * getSubViewers answers with the linked viewer's list. releaseAll tears down a viewer's link and
 * both registry entries before closing the subviewers.
 */
package solsavo.viewer.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import solsavo.Viewer;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import unnamed.ValueViewer;

public abstract class SubViewer
{
    /**
     * Maps a Viewer to the mutable List of its SubViewer instances, in construction order.
     */
    private static Map subViewersByViewer = new HashMap();

    private static Map linkedViewers = new HashMap();
    // Maps a viewer to a linked viewer whose subviewers it shows.

    private Viewer viewer;

    protected SubViewer(Viewer viewer) {
        this.viewer = viewer;
        List subViewers = (List)subViewersByViewer.get(viewer);
        if (subViewers == null) {
            subViewers = new ArrayList();
            subViewersByViewer.put(viewer, subViewers);
        }
        subViewers.add(this);
    }

    public static SubViewer createSubViewer(Viewer viewer, ViewerInitData initData) {
        return new ValueViewer(viewer, initData);
    }

    public static void linkSubViewers(Viewer first, Viewer second) {
        linkedViewers.put(first, second);
    }

    public static void unlinkSubViewers(Viewer viewer) {
        linkedViewers.remove(viewer);
    }

    /**
     * The list is fetched before the link is removed, so for a linked viewer it is the linked
     * viewer's subviewers that get closed. Both map entries are removed first, so the closed() in
     * this class finds no list and the list being looped over does not shrink.
     */
    public static void releaseAll(Viewer viewer) {
        List subViewers = getSubViewers(viewer);
        Viewer linked = (Viewer)linkedViewers.get(viewer);
        unlinkSubViewers(viewer);
        subViewersByViewer.remove(viewer);
        if (linked != null)
            subViewersByViewer.remove(linked);
        if (subViewers == null)
            return;
        for (int i = 0; i < subViewers.size(); ++i) {
            SubViewer subViewer = (SubViewer)subViewers.get(i);
            subViewer.closed();
        }
    }

    public static List getSubViewers(Viewer viewer) {
        Viewer linked = (Viewer)linkedViewers.get(viewer);
        if (linked != null)
            viewer = linked;
        List subViewers = (List)subViewersByViewer.get(viewer);
        // An absent list and an empty list both give null, never an empty list; callers get a
        // read-only view.
        if (subViewers == null || subViewers.size() == 0)
            return null;
        return Collections.unmodifiableList(subViewers);
    }

    public abstract void setValue(Value value, DebugContext context,
        String expression, String name, boolean initialSelection);
    public abstract void update();
    public abstract void update(DebugContext context);
    public abstract JComponent getComponent();

    public void closed() {
        List subViewers = (List)subViewersByViewer.get(viewer);
        if (subViewers != null)
            subViewers.remove(this);
    }
}
