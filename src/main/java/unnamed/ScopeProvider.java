package unnamed;

import java.util.List;

import solsavo.viewer.jgrdi.Scope;

import org.w3c.dom.Element;

public interface ScopeProvider
{

    /**
     * Gets the provider level.
     *
     * @return the level
     */
    int getLevel();

    /**
     * Creates a scope from entries.
     *
     * @param entries  the entries
     * @return the scope
     * @throws ScopeException
     */
    Scope createScope(List entries)
        throws ScopeException;

    /**
     * Parses a XML scope element.
     *
     * @param node  the XML scope element
     * @return the scope
     * @throws ValidationException
     */
    Scope parseScope(Element node)
        throws ValidationException;

    /**
     * Check whether the name is valid.
     *
     * @param name  the name to validate
     * @return true if valid
     */
    boolean isValid(String name);

    /**
     * Resolves a path from the specified name.
     *
     * @param name  the name
     * @return the path
     */
    String resolvePath(String name);

    /**
     * Normalizes the name.
     *
     * @param name  the name
     * @return the normalized name
     */
    String normalize(String name);

    /**
     * Gets the list of names.
     *
     * @return the names
     */
    List getNames();
}
