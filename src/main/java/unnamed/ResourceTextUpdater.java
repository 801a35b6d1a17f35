/*
 * Command-line tool that rewrites a fixed list of text files using three arguments: default tag
 * text, a comment start and a comment end. Each path is built from a static string table joined
 * with the platform separator. Files whose name ends in a certain suffix are copied, without the
 * suffix, with three literal placeholders replaced. Every other file is rewritten through a
 * temporary file with one regex substitution and swapped in, keeping the original under a backup
 * name. Each error is printed, and the tool goes on with the next file.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public final class ResourceTextUpdater {

    private ResourceTextUpdater() {
    }

    public static void main(String args[]) {
        // Fewer than three arguments prints a message from the table and touches no file; extra
        // arguments are ignored.
        if(args.length < 3) {
            System.err.println(strings[20]);
            return;
        }
        String s = File.separator;
        // Fourteen relative paths, resolved against the working directory and joined with
        // File.separator.
        String fileNames[] = {
            strings[16], strings[6] + s + strings[10], strings[21] + s + strings[1], strings[21] + s + strings[3], strings[12] + s + strings[15] + s + strings[11] + s + strings[13] + s + strings[5], strings[12] + s + strings[15] + s + strings[18] + s + strings[13] + s + strings[5], strings[26] + s + strings[4] + s + strings[23], strings[26] + s + strings[4] + s + strings[24], strings[26] + s + strings[4] + s + strings[2] + s + strings[22], strings[26] + s + strings[4] + s + strings[2] + s + strings[25] + s + strings[9], 
            strings[26] + s + strings[4] + s + strings[2] + s + strings[25] + s + strings[17], strings[26] + s + strings[14], strings[26] + s + strings[0], strings[8] + s + strings[19] + s + strings[7]
        };
        String names[] = fileNames;
        int i = names.length;
        for(int j = 0; i > j; j++) {
            String fileName = names[j];
            // Each file is processed on its own with the same three arguments, so one failure does
            // not stop the rest.
            replaceInFile(fileName, args[0], args[1], args[2]);
        }

    }

    private static void replaceInFile(String fileName, String tagDefaultText, String commentStart, String commentEnd) {
        // Mode switch: false for names ending in strings[33], true for all others.
        boolean tagOnly = false;
        String tmp;
        if(fileName.endsWith(strings[33])) {
            // Suffix mode writes to the name with the suffix cut off, leaving the input file
            // itself unchanged; for example a.txt plus the suffix becomes a.txt.
            tmp = fileName.substring(0, fileName.length() - strings[33].length());
        } else {
            // Other files are written to a temporary path, the name plus strings[36], which
            // replaces the original at the end.
            tmp = fileName + strings[36];
            tagOnly = true;
        }
        BufferedReader r;
        try {
            r = new BufferedReader(new FileReader(fileName));
        } catch(FileNotFoundException e) {
            // A missing input is reported and skipped before any output file is created.
            System.err.println(strings[38] + fileName + strings[35] + "" + e.getMessage() + strings[39]);
            return;
        }
        BufferedWriter w;
        try {
            w = new BufferedWriter(new FileWriter(tmp));
        } catch(Exception e) {
            // If the output cannot be opened, the reader is closed before returning so its file
            // handle is released.
            System.err.println(strings[38] + tmp + strings[35] + "" + e.getMessage() + strings[39]);
            try {
                r.close();
            } catch(IOException e2) { }
            return;
        }
        String line;
        try {
            while((line = r.readLine()) != null) {
                if(tagOnly) {
                    // replaceAll reads strings[27] as a regular expression and strings[40] plus
                    // the tag text as a replacement, so a $ or backslash in the tag text is read
                    // as a group reference or escape.
                    w.write(line.replaceAll(strings[27], strings[40] + tagDefaultText + ""));
                } else {
                    // Three literal replacements applied in turn, each on the previous result, so
                    // a tag text that contains a comment placeholder has it replaced as well.
                    w.write(line.replace(strings[37], tagDefaultText).replace(strings[31], commentStart).replace(strings[30], commentEnd));
                }
                // readLine strips any line ending, so every output line ends in \n whatever the
                // platform or input used.
                w.write("\n");
            }
        } catch(IOException e) {
            // A read or write error stops the loop, but both streams are still closed and, in tag
            // mode, the rename step below still runs.
            System.err.println(strings[34] + e.getMessage() + strings[39]);
        }
        try {
            r.close();
        } catch(IOException e) { }
        try {
            // Closing flushes the buffered writer, which must happen before the file is renamed
            // below.
            w.close();
        } catch(IOException e) { }
        if(tagOnly) {
            // keep the original as a backup, then move the rewritten file into its place
            File fw = new File(tmp);
            File fr = new File(fileName);
            // The backup name is the original name plus strings[29]. Any old backup is deleted
            // first, since renameTo can fail when the target exists.
            File fo = new File(fileName + strings[29]);
            fo.delete();
            // If the original cannot be moved aside, the rewritten temporary file stays beside it
            // and the original is untouched.
            if(!fr.renameTo(fo)) {
                System.out.println(strings[32] + fr.getAbsolutePath() + strings[28] + fo.getAbsolutePath());
                return;
            }
            // If this second rename fails, the original content exists only under the backup name.
            if(!fw.renameTo(fr)) {
                System.out.println(strings[32] + fw.getAbsolutePath() + strings[28] + fr.getAbsolutePath());
                return;
            }
        }
    }

    // XOR-decodes an obfuscated string with a five-byte key
    private static String throwOdd(char ac[]) {
        int i = ac.length;
        char ac1[] = ac;
        for(int j = 0; i > j; j++) {
            char ac2[] = ac1;
            int k = j;
            char c = ac2[k];
            int l;
            // Each character is XORed with one of five values chosen by its index mod 5.
            switch(j % 5) {
            case 0:
                l = 121;
                break;

            case 1:
                l = 18;
                break;

            case 2:
                l = 40;
                break;

            case 3:
                l = 4;
                break;

            default:
                l = 103;
                break;
            }
            ac2[k] = (char)(c ^ l);
        }

        return (new String(ac1)).intern();
    }

    private static char[] insertCharacter(String s) {
        char ac[] = s.toCharArray();
        // A lone character is XORed with 0x67, the index-4 value, and then with 121, the index-0
        // value, in throwOdd.
        if(ac.length == 1)
            ac[0] = (char)(ac[0] ^ 0x67);
        return ac;
    }

    /**
     * Table of 41 entries built once at class load. main and replaceInFile use the entries by
     * index up to 40, so their order must not change.
     */
    private static String strings[];

    static  {
        strings = (new String[] {
            throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter(""))
            , throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter(""))
            , throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), 
            throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")), throwOdd(insertCharacter("")),
            throwOdd(insertCharacter(""))
        });
    }
}
