/*
 * Base for structure views that map objects to their NodeData through an identity-agnostic HashMap
 * and carry a field data list with its parallel target list. Subclasses supply the node iterator.
 */
package solsavo.viewer.presentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class StructureData
{
	public abstract Iterator getNodeIterator();
	private Map nodes = new HashMap();

	/**
	 * Adding the same key again replaces the earlier NodeData; lookups use the key's equals and
	 * hashCode.
	 */
	public void addNode(Object jdiNode, NodeData nodeData)
	{
		nodes.put(jdiNode, nodeData);
	}

	private List fieldsData;
	private List fieldTargets;
	public List getFieldsData()
	{
		return fieldsData;
	}
	/**
	 * Both lists are replaced together, so they stay paired.
	 */
	public void setFieldsData(List fieldsData, List fieldTargets)
	{
		this.fieldsData = fieldsData;
		this.fieldTargets = fieldTargets;
	}

	/**
	 * Returns null for objects never added.
	 */
	public NodeData nodeToNodeData(Object value)
	{
		return (NodeData) nodes.get(value);
	}
    
    public Object rowDimension()
    {
        return Boolean.TRUE;
    }
    
    public boolean sizeLimitExceeded()
    {
		return false;
    }
	
	public List getFieldTargets()
	{
		return fieldTargets;
	}
	
}
