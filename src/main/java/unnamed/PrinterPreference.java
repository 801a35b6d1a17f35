/*
 * Holds an optional printer name, taken either from a print service or by parsing escaped text.
 * serialize writes the name back as escaped text, and applyTo selects the matching installed
 * service on a PrinterJob. The parse and serialize steps use two keys decoded from masked strings
 * at class load.
 */
package unnamed;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

/**
 * Represents the state of saved printer preferences, including the selected printer name.
 */
class PrinterPreference {
    private String printerName;
    // Stored masked, decoded when the class is loaded.
    private static String[] keys = {decode(unmask("")), decode(unmask(""))};

    public PrinterPreference(PrintService service) {
        this.printerName = service.getName();
    }

    /**
     * Unescapes the whole text and splits it into lines. Each line equal to the second key takes
     * the following line as the printer name, so a later match overwrites an earlier one. A key on
     * the last line is ignored, since no line follows it.
     */
    public PrinterPreference(String text) {
        String[] lines = StringEscapes.unescape(text, 0, text.length()).split("\n");

        for (int i = 0; i < lines.length - 1; ++i) {
            String line = lines[i];
            String nextLine = lines[i + 1];
            if (line.equals(keys[1])) {
                this.printerName = nextLine;
            }
        }

    }

    /**
     * Writes the first key immediately followed by the name and a newline, then escapes the whole.
     * Without a name, only an empty builder is escaped.
     */
    public String serialize() {
        StringBuilder builder = new StringBuilder();
        if (this.printerName != null) {
            builder.append(keys[0]);
            builder.append(this.printerName);
            builder.append('\n');
        }

        return StringEscapes.escape(builder.toString(), true);
    }

    /**
     * Without a stored name nothing happens. Otherwise the installed services are searched and the
     * first one whose name equals the stored name is set on the job. The search stops there even
     * if setPrintService throws a PrinterException, which is swallowed.
     */
    public void applyTo(PrinterJob job) {
        if (this.printerName != null) {
            PrintService[] services;
            int count = (services = PrinterJob.lookupPrintServices()).length;

            for (int i = 0; count > i; ++i) {
                PrintService service = services[i];
                if (this.printerName.equals(service.getName())) {
                    try {
                        job.setPrintService(service);
                    } catch (PrinterException e) {
                    }
                    break;
                }
            }

        }
    }

    /**
     * Static accessor for the stored name, which stays null if parsing found no key line.
     */
    static String printerNameOf(PrinterPreference preference) {
        return preference.printerName;
    }

    /**
     * Only a one-character input is changed, with its character XORed with 50, the same key decode
     * uses for positions 4, 9 and so on.
     */
    private static char[] unmask(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 50);
        }

        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo five. For example,
     * position 6 gives 6 % 5 = 1 and uses 41. The resulting string is interned.
     */
    private static String decode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
            case 0:
                key = 108;
                break;
            case 1:
                key = 41;
                break;
            case 2:
                key = 96;
                break;
            case 3:
                key = 48;
                break;
            default:
                key = 50;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
