/*
 * Graph edge with an editor-defined style index, a selection flag and an optional list of bend
 * points, which can be saved to and rebuilt from GML attributes. The style index picks an entry of
 * the editor's edge style table, and that entry's arrow, dash and colour settings are applied on
 * construction. Drawing widens the stroke as the view scale grows.
 */
package unnamed;

import flgl.graph.Edge;
import flgl.graph.GMLobject;
import flgl.graph.Node;
import flgl.util.Matrix44;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.List;

class StyledEdge extends Edge {
	final EditorWindow editor;
	private int styleIndex;
	private boolean selected;
	private List bendPoints;

	//-----------------------------------------------------------------------------

	public StyledEdge(EditorWindow _editor, Node fromNode, Node toNode,
			int _styleIndex, List _bendPoints)
	{
		super(fromNode, toNode, _editor.defaultEdgeStyle);
		editor = _editor;
		styleIndex = _styleIndex;
		bendPoints = _bendPoints;
		applyStyle();
	}

	public StyledEdge(EditorWindow _editor, Node fromNode, Node toNode,
			GMLobject gml)
	{
		super(fromNode, toNode, gml, _editor.defaultEdgeStyle);
		editor = _editor;
		styleIndex = -1;
		// A missing style attribute leaves -1, so applyStyle returns early and the editor's
		// default edge style stays.
		Integer index = (Integer) gml.getValue(attributeKeys[0], GMLobject.GML_INTEGER);
		if(index != null)
			styleIndex = index.intValue();
		applyStyle();
		String list = (String) gml.getValue(attributeKeys[1], GMLobject.GML_STRING);
		// Without the bend point attribute bendPoints stays null; setGMLvalues treats null and an
		// empty list alike.
		if(list == null)
			return;
		bendPoints = new ArrayList();
		String[] strings = StringEscapes.split(list, 0, list.length());
		// Empty pieces from the split are skipped, and each other piece becomes one MemberInfo.
		for(int i = 0; i < strings.length; i++)
			if(strings[i].length() > 0)
				bendPoints.add(new MemberInfo(editor, strings[i]));
	}

	//-----------------------------------------------------------------------------

	@Override
	public void setGMLvalues(GMLobject gml)
	{
		super.setGMLvalues(gml, true);
		gml.setValue(attributeKeys[0], GMLobject.GML_INTEGER, Integer.valueOf(styleIndex));

		// The style index is always written, but bend points only when at least one exists, joined
		// into the form that the GML constructor splits again.
		if(bendPoints == null || bendPoints.size() == 0)
			return;
		int nb = bendPoints.size();
		String[] strings = new String[bendPoints.size()];
		for(int i = 0; i < nb; i++)
			strings[i] = ((MemberInfo) bendPoints.get(i)).serialize();
		gml.setValue(attributeKeys[1], GMLobject.GML_STRING, StringEscapes.join(strings));
	}

	public void setSelected(boolean b)
	{
		selected = b;
	}

	public boolean getSelected()
	{
		return selected;
	}

	public int getStyleIndex()
	{
		return styleIndex;
	}

	public void applyStyle()
	{
		// Out-of-range indices, including -1, leave whatever style the edge already has.
		if(styleIndex < 0 || styleIndex >= EditorWindow.edgeStyles.length)
			return;
		EdgeStyle style = EditorWindow.edgeStyles[styleIndex];
		setTailTerminator(style.hasTailArrow? 1 : 2);
		setHeadTerminator(3);
		setLineStyle(style.dashed? 1 : 0);
		setColor(style.color);
	}

	//-----------------------------------------------------------------------------

	@Override
	public void draw(Graphics2D g, Matrix44 xform, boolean detail, int width,
		boolean dimmed)
	{
		Stroke oldStroke = g.getStroke();

		float lineWidth = 1.0f;
		boolean scaleLineWidth = (editor.detailLevel & 0x20) != 0;
		if(scaleLineWidth)
			lineWidth = 2.0f;
		// Example: at scalex 0.3 with the 0x20 detail bit set, round(0.6) is 1 and is raised back
		// to 2; at scalex 3 without that bit, the width is 3.
		float scaledWidth = (float) Math.round(xform.scalex*lineWidth);
		if(scaledWidth < lineWidth)
			scaledWidth = lineWidth;

		g.setStroke(new BasicStroke(scaledWidth));
		super.draw(g, xform, detail, width, dimmed);
		// Restoring the old stroke keeps the wider line from carrying over into later drawing on
		// the same Graphics2D.
		g.setStroke(oldStroke);
	}

	//-----------------------------------------------------------------------------

	private static String[] attributeKeys = {
		decodeKeyed(toCharArrayKeyed("")),
		decodeKeyed(toCharArrayKeyed("")),
	};

	//-----------------------------------------------------------------------------

	private static char[] toCharArrayKeyed(String s) {
	    char[] ca = s.toCharArray();
	    if (ca.length == 1) ca[0] ^= 0x1b;
	    return ca;
	}

	private static String decodeKeyed(char[] ca) {
	    for (int i=0, n=ca.length; i<n; i++) {
	        switch (i%5) {
	        case 0: ca[i] ^= '6'; break;
	        case 1: ca[i] ^= 'C'; break;
	        case 2: ca[i] ^= 'g'; break;
	        case 3: ca[i] ^= 0x01; break;
	        default:ca[i] ^= 0x1b;
	        }
	    }
	    return new String(ca).intern();
	}
}
