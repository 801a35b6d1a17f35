package unnamed;

import com.sun.jdi.Method;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import solsavo.viewer.jgrdi.Scope;

/**
 * The scope of an expression taken in a stack frame: the method the frame runs.
 */
class StackFrameVariables implements Scope
{
	private final String id;

	StackFrameVariables(StackFrameInfo frame)
	{
		Method method = frame.getMethod();
		id = method == null ? "" : method.declaringType().name() + '.' + method.name() + method.signature();
	}

	public String getId()
	{
		return id;
	}

	public boolean includes(Scope scope, Test test)
	{
		return scope instanceof StackFrameVariables && id.equals(scope.getId());
	}

	public List getTextDescription()
	{
		return Collections.singletonList(id);
	}

	public void toXML(Document document, Element element)
	{
		element.appendChild(document.createTextNode(id));
	}
}
