/*
 * Static helpers for reading and writing DOM trees: child lookup by tag name and namespace, typed
 * child reads that throw ValidationException with a position suffix, appending text elements,
 * serializing to a string and parsing a file. Parsing takes one of two paths, fixed at class load
 * from a system property: a namespace-aware DocumentBuilder, or a SAX reader wrapped in
 * LocationAttributeFilter and copied by an identity Transformer into a DOMResult. Positions are
 * read from an attribute in the class namespace, which removeNamespaceAttributes strips. serialize
 * and parseFile report failure by returning null with a message in errorReturn[0].
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public final class XmlUtil {
    private XmlUtil() { }

    static {
        namespace = fromXorChars(toXorChars(""));
        // useDom is decided here once, from the prefix of a system property, and stays fixed for
        // the life of the class.
        useDom = SystemUtils.getProperty(fromXorChars(toXorChars("")))
            .startsWith(fromXorChars(toXorChars("")));
    }
    static String namespace;

    public static String getNamespace() {
        return namespace;
    }

    /**
     * Returns the single matching child. With no match it returns null when mustExist is false and
     * throws when it is true. Two or more matches always throw, with an extra message part for
     * that case.
     */
    public static Element getRequiredChild(Element parentElement, String tagName, boolean mustExist)
        throws ValidationException
    {
        List children = getChildren(parentElement, tagName);

        if (children.size() != 1) {
            if (mustExist || children.size() != 0) {
                throw new ValidationException(strings[13] +
                    tagName + strings[11] +
                    parentElement.getNodeName() + (children.size() > 1 ? strings[12] : "") +
                    getPosition(parentElement));
            } else {
                return null;
            }
        }

        return (Element)children.get(0);
    }

    public static List getChildren(Element parentElement, String tagName)
    {
        List matchingChildren = new ArrayList();

        // Only direct children are scanned, in document order; text, comments and deeper
        // descendants are skipped.
        for (Node child = parentElement.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element el = (Element)child;

                if (tagName.equals(el.getTagName())) {
                    String ns = el.getNamespaceURI();

                    // Elements with no namespace or with the class namespace match; any other
                    // namespace is skipped even when the tag name is equal.
                    if (ns == null || namespace.equals(ns)) {
                        matchingChildren.add(el);
                    }
                }
            }
        }

        return matchingChildren;
    }

    public static String getChildText(Element parentElement, String tagName, boolean mustExist)
        throws ValidationException
    {
        Element childElement = getRequiredChild(parentElement, tagName, mustExist);
        // getTextContent joins the text of all descendants, so nested markup is flattened.
        return childElement == null ? null : childElement.getTextContent();
    }

    public static Integer getChildInt(Element parentElement, String tagName, boolean mustExist)
        throws ValidationException
    {
        Element childElement = getRequiredChild(parentElement, tagName, mustExist);
        if (childElement == null) {
            return null;
        }

        String s = childElement.getTextContent();
        if (s == null) {
            return null;
        }

        try {
            // Integer.valueOf accepts only an optional sign and decimal digits, so text such as "
            // 5" with surrounding whitespace throws and becomes a ValidationException.
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            throw new ValidationException(strings[0] +
                tagName + strings[14] + getPosition(childElement));
        }
    }

    public static Boolean getChildBoolean(Element parentElement, String tagName, boolean mustExist)
        throws ValidationException
    {
        Element childElement = getRequiredChild(parentElement, tagName, mustExist);
        if (childElement == null) {
            return null;
        }

        String s = childElement.getTextContent();

        // Matching ignores case; any other text, including an empty element, throws.
        if (s.equalsIgnoreCase(strings[1])) {
            return Boolean.TRUE;
        }

        if (s.equalsIgnoreCase(strings[2])) {
            return Boolean.FALSE;
        }

        throw new ValidationException(strings[0] +
            tagName + strings[3] + getPosition(childElement));
    }

    public static void appendTextElement(Document document, Element parentNode, String tagName, String text)
    {
        // createElement gives the element no namespace, so getChildren still finds it through the
        // null-namespace case.
        Element e = document.createElement(tagName);
        e.appendChild(document.createTextNode(text));
        parentNode.appendChild(e);
    }

    public static String serialize(Document document, int indent, boolean xsltXml, String[] errorReturn)
    {
        Transformer transformer;
        // A new factory and transformer are made on each call.
        TransformerFactory transFactory = TransformerFactory.newInstance();

        try {
            transformer = transFactory.newTransformer();
        } catch (TransformerConfigurationException e) {
            errorReturn[0] = e.getMessage();
            e.printStackTrace();
            return null;
        }

        // Keys and values come from strings. A negative indent selects strings[8] for the
        // strings[5] property and sets no strings[9]; indent 2 selects strings[7] and sets
        // strings[9] to "2".
        transformer.setOutputProperty(strings[6], xsltXml ? strings[7] : strings[8]);
        transformer.setOutputProperty(strings[5], indent >= 0 ? strings[7] : strings[8]);
        if (indent >= 0) {
            transformer.setOutputProperty(strings[9], String.valueOf(indent));
        }

        StringWriter writer = new StringWriter();
        StreamResult streamResult = new StreamResult(writer);
        DOMSource domSource = new DOMSource(document);

        try {
            // On error a stack trace is printed, the message goes into errorReturn[0] and null is
            // returned, so errorReturn needs at least one slot.
            transformer.transform(domSource, streamResult);
        } catch (TransformerException e) {
            errorReturn[0] = e.getMessage();
            e.printStackTrace();
            return null;
        }

        return writer.toString();
    }

    private static boolean useDom;

    public static Node parseFile(File file, String[] errorReturn)
    {
        if (useDom) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);

            DocumentBuilder builder;

            try {
                // External entities are not resolved.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder = factory.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                errorReturn[0] = e.getMessage();
                return null;
            }

            try {
                // A missing file stores strings[4] instead of the exception's message.
                // FileNotFoundException must be caught before the broader IOException.
                return builder.parse(file);
            } catch (SAXException e) {
                errorReturn[0] = e.getMessage();
                return null;
            } catch (FileNotFoundException e) {
                errorReturn[0] = strings[4];
                return null;
            } catch (IOException e) {
                errorReturn[0] = e.getMessage();
                return null;
            }
        } else {
            XMLReader xmlReader;

            try {
                xmlReader = XMLReaderFactory.createXMLReader();
                // External entities are not resolved.
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                errorReturn[0] = e.getMessage();
                return null;
            }

            // The filter sits between the reader and the transformer, so the DOM is built from the
            // events it passes on.
            LocationAttributeFilter xmlFilter = new LocationAttributeFilter(xmlReader);
            InputSource source;

            try {
                // Giving the InputSource a character stream makes the parser read chars decoded
                // with CharsetUtil's primary charset rather than the encoding the XML declares.
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), CharsetUtil.getPrimaryCharset());
                source = new InputSource(inputStreamReader);
            } catch (FileNotFoundException e) {
                errorReturn[0] = strings[4];
                return null;
            }

            SAXSource transformationSource = new SAXSource(xmlFilter, source);
            Transformer transformer;
            TransformerFactory transFact = TransformerFactory.newInstance();

            try {
                // newTransformer with no stylesheet is an identity transform that copies the
                // filtered SAX events into the DOMResult.
                transformer = transFact.newTransformer();
            } catch (TransformerConfigurationException e) {
                errorReturn[0] = e.getMessage();
                return null;
            }

            DOMResult domResult = new DOMResult();

            try {
                transformer.transform(transformationSource, domResult);
            } catch (TransformerException e) {
                errorReturn[0] = e.getMessage();
                return null;
            }

            // The DOMResult was given no node, so the transformer creates one and it is returned
            // here.
            return domResult.getNode();
        }
    }

    public static String getPosition(Element e)
    {
        // getAttributeNS returns an empty string when the attribute is absent, which gives an
        // empty position.
        String s = e.getAttributeNS(namespace, strings[10]);

        if (s.length() ==  0) {
            return "";
        }

        String[] a = s.split("");
        // Anything other than exactly two parts, or parts that are not integers, yields an empty
        // position rather than an error.
        if (a.length != 2) {
            return "";
        }

        try {
            int line   = Integer.parseInt(a[0]);
            int column = Integer.parseInt(a[1]);

            return strings[16] + line + strings[15] + column;
        } catch (NumberFormatException ex) {
            return "";
        }
    }

    public static void importChildren(Element element, Element parentElement, Document document) {
        // A deep copy owned by the target document is made first, so the source element is left
        // untouched and nodes can come from another document.
        Node importedNode = document.importNode(element, true);

        NodeList nl = importedNode.getChildNodes();

        // The list is live: each append moves the first child out of it.
        while (nl.getLength() > 0) {
            parentElement.appendChild(nl.item(0));
        }
    }

    public static void removeNamespaceAttributes(Document document)
    {
        NodeList nl = document.getElementsByTagName("");
        for (int i = 0; i < nl.getLength(); ++i) {
            Element e = (Element)nl.item(i);
            // Removes the position attribute that getPosition reads from each element in the list.
            e.removeAttributeNS(namespace, strings[10]);
        }
    }

    private static char[] toXorChars(String from) {
        char[] charArray = from.toCharArray();

        // Only a single-char input gets this extra XOR.
        if (charArray.length == 1) {
            charArray[0] ^= 0x2d;
        }

        return charArray;
    }

    private static String fromXorChars(char[] charArray) {
        // Each char is XORed with a key chosen by its index mod 5, and interning lets equal
        // strings share one instance.
        for (int i = 0, l = charArray.length; i < l; ++i) {
            charArray[i] ^= i % 5 == 0 ?
                0x1e : i % 5 == 1 ?
                0x5a : i % 5 == 2 ?
                0x4e : i % 5 == 3 ?
                0x5d : 0x2d;
        }

        return new String(charArray).intern();
    }

    /**
     * Static initializers run in text order, so this array is assigned after the static block
     * above, which does not read it. Every method that uses it runs after class initialization.
     */
    private static String[] strings =
        {
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))
        };
}
