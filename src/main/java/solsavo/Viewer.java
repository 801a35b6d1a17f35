package solsavo;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A viewer that displays debug data in a format other than by value.
 */
public interface Viewer
{
	/**
	 * Initializes the viewer.
	 */
	public void build(ViewerInitData initData, Element configData);

    //Release any resources
    public void destroy();
     
    public String getViewName();

    public void update(ViewerValueData valueData, ViewerUpdateData updateData, DebugContext ctx) throws ViewerException;
     
    // Gets this viewer's priority for the given data.
    public int getPriority(ViewerPriorityData priorityData);

    public void getInfo(ViewerInfo info);

    public boolean toXML(Document doc, Element parentElement);
}
