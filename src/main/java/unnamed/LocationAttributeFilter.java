/*
 * Passes SAX events through unchanged, except that each element start gains one extra attribute
 * holding the parser position as "line:column". The locator is captured in setDocumentLocator, so
 * the parser must deliver it before the first element for positions to be added. With no locator,
 * elements pass through untouched.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.Attributes2Impl;
import org.xml.sax.helpers.XMLFilterImpl;

class LocationAttributeFilter extends XMLFilterImpl {

	private Locator locator;

	private static String[] strings;

	static {
		final String[] obfuscated = {
			"",
			"",
			"",
		};
		strings = new String[obfuscated.length];
		for(int i = 0; i < strings.length; i++)
			strings[i] = decodeString(obfuscated[i]);
	}

	LocationAttributeFilter(XMLReader xMLReader) {
		super(xMLReader);
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		super.setDocumentLocator(locator);
		this.locator = locator;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
	                         Attributes attributes) throws SAXException {
		if(locator == null) {
			super.startElement(uri, localName, qName, attributes);
			return;
		}
		final String locString = String.valueOf(locator.getLineNumber())
		                         + ':' + locator.getColumnNumber();
		// The incoming attributes are copied into a new list because the Attributes interface
		// offers no way to add one.
		final Attributes2Impl attrs = new Attributes2Impl(attributes);
		// Arguments are the XmlUtil namespace, then decoded strings for local name, qualified name
		// and attribute type, then the position text.
		attrs.addAttribute(XmlUtil.namespace,
		                   strings[1],
		                   strings[2],
		                   strings[0],
		                   locString);
		super.startElement(uri, localName, qName, attrs);
	}

	private static char[] toXorChars(String s) {
		final char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x70;
		return chars;
	}

	private static String decodeString(String s) {
		final char chars[] = toXorChars(s);
		final int ciphers[] = {122, 116, 34, 71, 112};
		for(int i = 0, len = chars.length; i < len; i++)
			chars[i] ^= ciphers[i % ciphers.length];
		return new String(chars).intern();
	}
}
