/*
 * Runs an external check over a list of paths and returns one boolean per path. The paths are
 * written one per line to a temp input file. A process is then launched through the secondary
 * ConnectionManager session with a classpath built from options, the home directory and the check
 * bins. The temp output file is read back, and entry i is true when output char i is '1'. If
 * validation fails after selecting option index 3, nothing runs and every entry stays false.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

public final class ExternalChecker {
   
   private ExternalChecker() {
   }

   /**
    * Decoded once at class load, and the code below refers to entries by index.
    */
   private static String[] strings = {
      /*  0 */ xorDecode(toXorChars("")),
      /*  1 */ xorDecode(toXorChars("")),
      /*  2 */ xorDecode(toXorChars("")),
      /*  3 */ xorDecode(toXorChars("")),
      /*  4 */ xorDecode(toXorChars("")),
      /*  5 */ xorDecode(toXorChars("")),
      /*  6 */ xorDecode(toXorChars("")),
      /*  7 */ xorDecode(toXorChars("")),
      /*  8 */ xorDecode(toXorChars("")),
      /*  9 */ xorDecode(toXorChars("")),
      /* 10 */ xorDecode(toXorChars("")),
      /* 11 */ xorDecode(toXorChars("")),
      /* 12 */ xorDecode(toXorChars("")),
      /* 13 */ xorDecode(toXorChars("")),
      /* 14 */ xorDecode(toXorChars(""))
   };

   public static boolean[] runExternalCheck(Component parent, List checkBins, OptionsStore OPT, ProjectDocument session, List paths, boolean doReset) {
      // Sized to paths; entries not set from the output, including on every early return, stay
      // false.
      boolean result[] = new boolean[paths.size()];
      OPT.setSelectedIndex(3);
      if (OPT.validateCurrent(parent)) {
         File script = new File(AppPaths.getHomeDir(), strings[9]);
      
         // Paths are joined with newlines and no trailing newline, so the list [a, b] becomes a,
         // newline, b.
         StringBuilder inpStringBuffer = new StringBuilder();
         for (int i = 0; i < paths.size(); i++) {
            if (i > 0) {
               inpStringBuffer.append('\n');
            }
            inpStringBuffer.append((String)paths.get(i)); 
         }
         File inpFile = null;
         File outFile = null;
         try {
            inpFile = File.createTempFile(strings[6], strings[10]);
            inpFile.deleteOnExit();
            // If the save reports failure, the input file is deleted and the all-false result is
            // returned.
            if (!FileUtils.saveFileWithDialog(inpFile, OptionsStore.getWriteCharset(), false, inpStringBuffer.toString(), false, true, parent)) {
               FileUtils.deleteOrWarn(inpFile, strings[0]);
               return result;
            }
         } catch (IOException e) {
            return result;
         }
      
         try {
            outFile = File.createTempFile(strings[1], strings[10]);
            outFile.deleteOnExit();
         } catch (IOException e) {
            // The input file already exists at this point, so it is removed before returning.
            FileUtils.deleteOrWarn(inpFile, strings[12]);
            return result;
         }
         String executable = strings[4];
         // The argument string is the input path, a separator constant, then the output path.
         String arguments = ""+inpFile+strings[14]+outFile+"";
         String input = "";
         String directory = strings[3];
         String environment = null;
         String workingDir = "";
         String run = OPT.getCurrentString(55);
         // With no run option set, the first check bin replaces the default directory. An empty
         // bins list keeps the default.
         if ((run == null || run.length() == 0) && checkBins.size() >= 1) {
            directory = (String)checkBins.get(0); 
         }
         String allArgs = OPT.getCurrentString(50);
         String allJvms = OPT.getCurrentString(51);
      
         // Built from option 54 and a constant, then the home directory and each check bin, each
         // followed by the path separator, and finally a newline and a trailing constant.
         StringBuilder classpath = new StringBuilder();
         classpath.append(OPT.getCurrentString(54));
         classpath.append(strings[2]);
         classpath.append(AppPaths.getHomeDir().getAbsolutePath());
         classpath.append(File.pathSeparator);
         for (int i = 0; i < checkBins.size(); i++) {
            classpath.append(((String)checkBins.get(i)));
            classpath.append(File.pathSeparator);
         }
         classpath.append("\n"); 
         classpath.append(strings[11]);
      
         String javaIndex = OPT.getString(89);
         String jdkVersion = OPT.getString(90);
      
         ConnectionManager connectMan = ConnectionManager.getSecondarySession();
      
         LaunchResult ret = connectMan.launchProcess(
                  executable, strings[5], strings[8], null, javaIndex, jdkVersion, arguments, input, script.getAbsolutePath(), "", parent, directory, "", ContextOwner.modeForLabel(run),
                  workingDir, "", environment, allArgs, allJvms, classpath.toString(),
                  213, null, null, 23, null, null, Charset.defaultCharset(), session, null, false);
      
         // Any outcome other than SUCCESS clears pending listeners on the main frame, but the
         // output file is still read below.
         if (ret != LaunchResult.SUCCESS) {
            MainFrame.getInstance().clearPendingListeners(); 
         }
      
         // The input file is deleted and the output is read and deleted whatever the launch result
         // was.
         FileUtils.deleteOrWarn(inpFile, strings[13]);
         TextSource output = FileUtils.readTextFile(outFile, OptionsStore.getReadCharset());
         FileUtils.deleteOrWarn(outFile, strings[7]);
      
         // An empty output leaves all entries false.
         if (output.getOffset() == 0) {
            return result;
         }
         char[] array = output.getChars();
         int count = output.getOffset();
         // Only the shorter of output length and path count is mapped. For example, 3 paths and
         // the output 10 give true, false, false.
         for (int i = 0; i < result.length && i < count; i++) {
            result[i] = array[i] == '1';
         }
      
      
      }
   
   
      return result;
   }

/**
 * Only a one-character input gets a preliminary XOR here; other lengths pass through unchanged.
 */
private static char[] toXorChars(String s) {
   char[] chars = s.toCharArray();
   if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 62);
   }
   return chars;
}

/**
 * XORs each char in place with one of five keys chosen by index modulo 5, then interns the result.
 */
private static String xorDecode(char[] chars) {
   for (int i = 0, j = chars.length; i < j; i++) {
      switch (i % 5) {
         case 0:
            chars[i] = (char)(chars[i] ^ 94);
            break;
         case 1:
            chars[i] = (char)(chars[i] ^ 92);
            break;
         case 2:
            chars[i] = (char)(chars[i] ^ 51);
            break;
         case 3:
            chars[i] = (char)(chars[i] ^ 12);
            break;
         default:
            chars[i] = (char)(chars[i] ^ 62);
            break;
      }
   }
   return new String(chars).intern();
}
}
