/*
 * Copies the selected part of a Layout's graph to the system clipboard and pastes it back as new,
 * selected items. copySelected clones each selected node and parks the clone in the original
 * node's data field so the edge pass can find it. It copies only edges whose two ends are both
 * selected and wraps the result in a GraphSnapshot inside a GraphTransferable. paste reads that
 * snapshot back through the JVM-local flavor, clones it once more, shifts the clones and adds them
 * to the layout, again using each snapshot node's data field to reconnect edges. Clipboard
 * failures are reported in a modal error dialog.
 */
package layoutui;

import flgl.graph.Edge;
import flgl.graph.Node;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Utility class for accessing clipboard.
 */

public class CCPU
{
    // a JVM-local flavor: the clipboard hands the snapshot over as it is, uncopied
    static DataFlavor flavor = new DataFlavor(
        DataFlavor.javaJVMLocalObjectMimeType + ";class=" + GraphSnapshot.class.getName(),
        charsToString(stringToChars(""))
    );

    /**
     * Layout whose selection is copied and into which pastes are added; fixed at construction.
     */
    private Layout layout;
    /**
     * Dialog texts: index 0 is the read-failure message, index 2 the write-failure message, and
     * index 1 the title both dialogs share.
     */
    private static String[] messages =
    {
        charsToString(
            stringToChars("")),
        charsToString(
            stringToChars("")),
        charsToString(
            stringToChars(""))
    };

    public CCPU(Layout layout)
    {
        this.layout = layout;
    }

    /**
     * Replaces the clipboard contents with a snapshot of the selection; with an empty selection
     * array the snapshot has zero nodes, which paste later rejects.
     */
    public void copySelected()
    {
        Node[] nodes = layout.getSelectedNodes();
        // Make new copies of selected nodes
        Node[] newnodes = new Node[nodes.length];

        for (int c = 0; c < nodes.length; c++)
        {
            Node newnode = nodes[c].copyNode();
            // Temporarily link an existing node
            // to a new copy
            nodes[c].data = newnode;
            newnodes[c] = newnode;
        }

        // Copy selected edges, connecting
        // new copies of nodes
        int count = 0;

        // This first pass only counts qualifying edges so the array can be sized exactly; an edge
        // with one end outside the selection is dropped, e.g. with A and B selected, A-B is copied
        // but B-C is not.
        for(Iterator it = layout.getGraph().getEdges(); it.hasNext(); )
        {
            Edge edge = (Edge)it.next();

            if(!layout.isSelected(edge.getTail())
                || !layout.isSelected(edge.getHead()))
            {continue;}

            count++;
        }

        Edge[] newedges = new Edge[count];
        // Reset so the second pass, which applies the same test in the same iteration order, fills
        // slots 0 to count-1.
        count = 0;

        for(Iterator it = layout.getGraph().getEdges(); it.hasNext(); )
        {
            Edge edge = (Edge)it.next();

            if(!layout.isSelected(edge.getTail())
                || !layout.isSelected(edge.getHead()))
            {continue;}
            // Both endpoints are selected, so their data fields hold the clones stored in the node
            // loop above.
            Node tail = (Node)(edge.getTail().data);
            Node head = (Node)(edge.getHead().data);
            Edge newedge = edge.copyEdge(tail, head);
            newedges[count++] = newedge;
        }

        GraphSnapshot graph = new GraphSnapshot();
        graph.nodes = newnodes;
        graph.edges = newedges;
        GraphTransferable trans = new GraphTransferable(graph);

        try
        {
            // The transferable is also passed as the clipboard owner.
            Toolkit.getDefaultToolkit()
                .getSystemClipboard()
                .setContents(trans, trans);
        }
        catch(IllegalStateException e)
        {
            // getSystemClipboard().setContents throws IllegalStateException when the clipboard is
            // unavailable; the copy is then abandoned and only reported.
            JOptionPane.showMessageDialog(null,
                messages[2], messages[1],
                JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns true when nodes were pasted and false when the clipboard was unreadable, held no
     * GraphSnapshot, or held one without nodes; the current selection is cleared in every case.
     */
    public boolean paste()
    {
        layout.unselectItems();
        Transferable trans = null;

        try
        {
            trans = Toolkit.getDefaultToolkit()
                .getSystemClipboard()
                .getContents(this);
        }
        catch(IllegalStateException e)
        {
            JOptionPane.showMessageDialog(null,
                messages[0], messages[1],
                JOptionPane.ERROR_MESSAGE);
        }

        GraphSnapshot graph = null;

        // Any failure to extract the data, such as a different kind of content on the clipboard,
        // leaves graph null and so makes paste return false.
        try
        {
            if (trans != null)
            {
                graph = (GraphSnapshot)trans.getTransferData(flavor);
            }
        }
        catch(Exception e)
        {
        }

        if (graph == null)
        {return false;}
        if (graph.nodes == null || graph.nodes.length == 0)
        {return false;}

        // Shift expressed in layout units as 10 divided by the layout's scale, so at scale 2 the
        // pasted items move by 5 units each way.
        double xoffset = 10 / layout.getScale(null);
        double yoffset = xoffset;

        for(int c = 0; c < graph.nodes.length; c++)
        {
            // Cloning the snapshot again instead of inserting its nodes leaves the clipboard
            // contents unchanged, so the same snapshot can be pasted repeatedly.
            Node node = graph.nodes[c].copyNode();
            graph.nodes[c].data = node;
            // Translate copies for pasted items to become visible
            node.move(xoffset, yoffset);
            layout.addNode(node);
            // Pasted nodes become the new selection, replacing the one cleared at the start.
            layout.setNodeSelected(node, true);
            // Re-link node to its copy
            graph.nodes[c].data = node;
        }

        // A snapshot with nodes but no edges is still a successful paste.
        if (graph.edges == null || graph.edges.length == 0)
            return true;

        // Snapshot edges still point at snapshot nodes, whose data fields now hold the freshly
        // added clones; that mapping is what connects each new edge.
        for(int c = 0; c < graph.edges.length; c++)
        {
            Edge oldedge = graph.edges[c];
            Node tail = (Node)oldedge.getTail().data;
            Node head = (Node)oldedge.getHead().data;
            Edge edge = oldedge.copyEdge(tail, head);
            // Edges get the same offset so they shift together with their endpoints.
            edge.move(xoffset, yoffset);
            layout.addEdge(edge);
        }

        return true;
    }

    /**
     * XORs a one-character string with a single fixed key; strings of any other length come back
     * as their unchanged character arrays.
     */
    private static char[] stringToChars(String s)
    {
        char chars[] = s.toCharArray();

        if (chars.length == 1)
        {
            int c = chars[0];
            c ^= 0xb;
            chars[0] = (char) c;
        }

        return chars;
    }

    /**
     * XORs each character in place with one of five keys picked by its index modulo 5, then
     * returns the interned string.
     */
    private static String charsToString(char[] chars)
    {
        for(int c = 0, n = chars.length; c < n; c++)
        {
            int ch = chars[c];
            int k;

            switch(c % 5)
            {
                case 0:
                    k = 51;
                    break;

                case 1:
                    k = 29;
                    break;

                case 2:
                    k = 43;
                    break;

                case 3:
                    k = 112;
                    break;

                default:
                    k = 11;
                    break;
            }

            ch ^= k;
            chars[c] = (char) ch;
        }

        return new String(chars).intern();
    }
}
