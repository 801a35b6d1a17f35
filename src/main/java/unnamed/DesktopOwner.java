package unnamed;

import org.w3c.dom.Document;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * A value dragged out of a viewer, a frame or the variables tree: what a new viewer for it needs.
 */
public class DesktopOwner
{
	private TreeSource source;
	private ConfigSource valueRef;
	private Value value;
	private Type type;
	private String expression;
	private String name;
	private Scope scope;
	private String viewerClassName;
	private Document document;

	/** A value of a viewer, with the viewer shown for it and its saved state. */
	public DesktopOwner(TreeSource source, Value value, Type type, String expression, String name, Scope scope,
			String viewerClassName, Document document)
	{
		this.source = source;
		this.value = value;
		this.type = type;
		this.expression = expression;
		this.name = name;
		this.scope = scope;
		this.viewerClassName = viewerClassName;
		this.document = document;
	}

	/** A value of a viewer. */
	public DesktopOwner(TreeSource source, Value value, Type type, String expression, String name, Scope scope,
			String viewerClassName)
	{
		this(source, value, type, expression, name, scope, viewerClassName, null);
	}

	/** A node of the variables tree. */
	public DesktopOwner(TreeSource source, ConfigSource valueRef, String expression, String name, Scope scope)
	{
		this.source = source;
		this.valueRef = valueRef;
		this.expression = expression;
		this.name = name;
		this.scope = scope;
	}

	public TreeSource getSource()
	{
		return source;
	}

	public ConfigSource getValueRef()
	{
		return valueRef;
	}

	public Value getValue()
	{
		return value;
	}

	public String getExpression()
	{
		return expression;
	}

	public String getName()
	{
		return name;
	}

	public Scope getScope()
	{
		return scope;
	}

	public String getViewerClassName()
	{
		return viewerClassName;
	}

	public Document getDocument()
	{
		return document;
	}

	/** The variables-tree node the value was dragged from, if any. */
	public ConfigSource getOrigin()
	{
		return valueRef;
	}

	/** Makes the drag carry the value only, not the expression it came from. */
	public void revert()
	{
		expression = null;
	}

	/** Only an expression is dragged, no value. */
	public boolean isTextDrag()
	{
		return value == null && valueRef == null;
	}
}
