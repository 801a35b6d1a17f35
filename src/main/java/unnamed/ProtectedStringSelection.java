/*
 * Clipboard content that offers a string through the usual StringSelection flavors. Depending on
 * how it was built, it also offers a flavor carrying a TextSegment object and three flavors that
 * deliver RTF text as a byte stream. The constructors fill one or two TextSegment payloads.
 * Listing flavors, checking support and fetching data all decide which extra flavors exist by
 * testing payload.chars and alternatePayload. For the three text flavors, RtfWriter renders the
 * alternate payload when there is one and the main payload otherwise, and the text is encoded with
 * a named charset.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ProtectedStringSelection extends StringSelection {
    
    /**
     * Represents the TextSegment class and is exposed through getObjectFlavor, so other code can
     * request the segment object directly.
     */
    private static DataFlavor objectFlavor;
    
    static {
        objectFlavor =
            new DataFlavor(TextSegment.class, xorToString(xorToChars("")));
    }

    /**
     * Each of the three secure flavors takes a MIME type string and a readable name.
     * getTransferData treats them alike and returns the same RTF stream for any of them.
     */
    private static DataFlavor secureTextFlavor =
        new DataFlavor(xorToString(xorToChars("")),
                       xorToString(xorToChars("")));

    private static DataFlavor secureHtmlFlavor =
        new DataFlavor(xorToString(xorToChars("")),
                       xorToString(xorToChars("")));

    private static DataFlavor secureRtfFlavor =
        new DataFlavor(xorToString(xorToChars("")),
                       xorToString(xorToChars("")));
    
    /**
     * Per-instance arrays that group the flavors so the listing and support checks can loop over
     * them. Their order fixes the order in which the flavors are advertised.
     */
    private DataFlavor[] objectFlavors = {objectFlavor};
    private DataFlavor[] textFlavors = {secureTextFlavor,
                                        secureHtmlFlavor,
                                        secureRtfFlavor};
    
    /**
     * Starts as a segment built from null, null and 0, so the String-only constructor still leaves
     * a non-null payload to test.
     */
    private TextSegment payload = new TextSegment(null, null, 0);
    /**
     * Stays null unless a second key is supplied. Its presence alone turns the three text flavors
     * on.
     */
    private TextSegment alternatePayload;

    /**
     * strings[0] and strings[2] are the line separators chosen for Windows and for other
     * platforms, and strings[1] is the charset name used to encode the RTF text.
     */
    private static String[] strings = {xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))};

    public ProtectedStringSelection(String s) {
        super(s);
    }
    
    
    /**
     * Passes null as the second key, so alternatePayload stays null and the text flavors are never
     * advertised.
     */
    public ProtectedStringSelection(char[] key1,
                                    char[] iv1,
                                    int blocksize2,
                                    String s) {
        this(key1, iv1, blocksize2, null, null, 0, s);
    }
    
    public ProtectedStringSelection(char[] key1,
                                    char[] iv1,
                                    int blocksize1,
                                    char[] key2,
                                    char[] iv2,
                                    int blocksize2,
                                    String s) {
        super(s);
        payload = new TextSegment(key1, iv1, blocksize1);

        // iv2 and blocksize2 are ignored when key2 is null.
        if (key2 != null) {
            alternatePayload = new TextSegment(key2, iv2, blocksize2);
        }
    }

    public static DataFlavor getObjectFlavor() {
        return objectFlavor;
    }
    

    public DataFlavor[] getTransferDataFlavors() {
        // Builds the list in a fixed order: the object flavor when payload.chars is non-null, then
        // the three text flavors when alternatePayload exists, then the superclass flavors.
        // Example: with chars set, no alternate payload and n superclass flavors, c = 1 + 0 + n.
        DataFlavor[] superFlavors = super.getTransferDataFlavors();
        int objectFlavorCnt = payload.chars == null ? 0 :
            objectFlavors.length;
        int textFlavorCnt = alternatePayload == null ? 0 :
            textFlavors.length;

        int c = objectFlavorCnt + textFlavorCnt + superFlavors.length;

        DataFlavor[] flavors = new DataFlavor[c];
        int i = 0;
        
        if (payload.chars != null) {
            for (int j = 0; j < objectFlavors.length; j++) {
                flavors[i++] = objectFlavors[j];
            }
        }
        
        if (alternatePayload != null) {
            for (int j = 0; j < textFlavors.length; j++) {
                flavors[i++] = textFlavors[j];
            }
        }

        for (int j = 0; j < superFlavors.length; j++) {
            flavors[i++] = superFlavors[j];
        }
        
        return flavors;
    }
    
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Reports a custom flavor as supported only under the same condition that lists it in
        // getTransferDataFlavors. Every other flavor is left to StringSelection.
        for (int i = 0; i < objectFlavors.length; i++) {
            if (flavor.equals(objectFlavors[i])) {
                return payload.chars != null;
            }
        }
        for (int i = 0; i < textFlavors.length; i++) {
            if (flavor.equals(textFlavors[i])) {
                return alternatePayload != null;
            }
        }
        return super.isDataFlavorSupported(flavor);
    }

    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException {
        // Returns the payload object itself. When chars is null, the object flavor falls through
        // to the superclass, which throws UnsupportedFlavorException for a flavor it does not
        // know.
        if (flavor.equals(objectFlavor) && payload.chars != null) {
            return payload;
            
        } else if (flavor.equals(secureTextFlavor) ||
                   flavor.equals(secureHtmlFlavor) ||
                   flavor.equals(secureRtfFlavor)) {
            
            int screenLen = 12;
            boolean enforceParagraph = false;
            // Fixed RtfWriter settings: a screen length of 12, no forced paragraph, and a
            // platform-dependent line separator.
            String newLine = PlatformInfo.isWindowsPlatform() ?
                strings[0] : strings[2];
            
            StringBuilder rtfBytes;
            // When both segments exist, the alternate one is the one rendered.
            if (alternatePayload != null) {
                rtfBytes =
                    RtfWriter.toRtf(alternatePayload.chars,
                                    alternatePayload.attributes,
                                    alternatePayload.length,
                                    newLine,
                                    screenLen,
                                    true,
                                    enforceParagraph);
            } else {
                rtfBytes =
                    RtfWriter.toRtf(payload.chars,
                                    payload.attributes,
                                    payload.length,
                                    newLine,
                                    screenLen,
                                    true,
                                    enforceParagraph);
            }
            
            String rtfString = new String(rtfBytes);
            // An unsupported charset name raises UnsupportedEncodingException, an IOException that
            // this method declares.
            return new ByteArrayInputStream(rtfString.getBytes(strings[1]));
            
            
        } else {
            return super.getTransferData(flavor);
        }
    }
    
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
        // Drops both segments once another owner takes the clipboard, then lets StringSelection do
        // its own handling.
        payload = null;
        alternatePayload = null;
        super.lostOwnership(clipboard, contents);
    }


	// First step of decoding an obfuscated string constant.
	private static char[] xorToChars(String value) {
        // A one-character input is xored with 7. Any other length is returned unchanged.
        int cz = 7;
		char[] result = value.toCharArray();
        if (result.length == 1) {
            result[0] ^= cz;
        }
		return result;
	}



	// Second step: xors each character with a repeating five-value key.
	private static String xorToString(char[] value2) {
        // The key depends on the position modulo 5: 32, 116, 125, 35, and 7 through the default
        // branch for remainder 4. For example, index 9 gives 4 and key 7. The switch lists default
        // first, but case order does not affect matching.
        char cz = 7;
        int length = value2.length;
		char[] value244=value2;
		int i=0;
        for (; value244.length > i; i++) {
			switch (i % 5) {
				
				default:cz =7;break;
				
				case 1:	cz =116;break;
				
				case 3:	cz =35;break;
				
				case 2:	cz =125;break;
				
				case 0:	cz =32;break;
			}
			// Xors in place, so the array passed in is overwritten.
			value244[i] ^= cz;
		}
		return new String(value244).intern();
	}
    
}
