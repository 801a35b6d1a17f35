/*
 * Finds near-duplicate source files by turning each file, or each member of an archive, into a
 * byte sequence with one code per token, then measuring how many 16-token windows of the shorter
 * sequence also occur somewhere in the longer one. findDuplicates collects files from the given
 * paths and passes each to readFileTokens, which calls tokenize once per file or member. It then
 * scores the eligible pairs, sorts them and sorts the files into groups with addToGroups. Results
 * are printed to the main window and, if requested, written to a report file, where writeGroups
 * appends the groups. The message texts in strings are built once by decodeStrings when the class
 * loads.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.PatternSyntaxException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.filechooser.FileFilter;

public final class DuplicateFinder
{
   private DuplicateFinder()
   {
   }
   
   /** Compares the token streams of the given files (and of the files in the
       given directories, optionally recursively) and reports all pairs whose
       similarity reaches the threshold, optionally also to a report file.
   **/
   public static void findDuplicates(final String[] fileNames,
      final Charset cs, final FileFilter f, final EnumSet<? extends CompareOption> opt,
      final File out, final File restriction, final Charset outCS,
      final int threshold, final String fileNamePattern,
      final Component parent)
   {
      // RECURSE walks directories to all depths, SAME_ONLY also requires equal base names, and
      // without VERBOSE the printed paths may be made relative to their common parent.
      final boolean traverse = opt.contains(CompareOption.RECURSE);
      final boolean sameTypeOnly = opt.contains(CompareOption.SAME_ONLY);
      final boolean oneLine = !opt.contains(CompareOption.VERBOSE);
      // When summarizing, each file appears only once as the first name of a printed match; a
      // restriction file or FULL_REPORT turns this off.
      final boolean summarizeMatches = restriction == null &&
         !opt.contains(CompareOption.FULL_REPORT);

      final List<File> roots = new ArrayList<File>(fileNames.length);
      for (int i = 0; i < fileNames.length; i++)
         roots.add(new File(fileNames[i]));

      final List<File> files = new ArrayList<File>();
      // An index loop is needed because roots grows while it is walked: with RECURSE each
      // directory appends its children, so the tree is visited breadth-first without recursion.
      for (int i = 0; i < roots.size(); i++)
      {
         File current = roots.get(i);
         // A plain file is kept if it passes the optional chooser filter and the name pattern;
         // accepts lets archive names through regardless of the pattern.
         if (current.isFile() && (f == null || f.accept(current)) &&
            accepts(current.getName(), fileNamePattern, true))
         {
            files.add(current);
         }
         else if (DirectoryUtil.isDirectory(current))
         {
            // listFiles returns null when the directory cannot be read, and such a directory is
            // simply skipped.
            File[] contents = current.listFiles();
            if (contents != null)
            {
               for (File file : contents)
               {
                  // Children are queued unfiltered; files among them are checked when the outer
                  // loop reaches them, and subdirectories are expanded in turn.
                  if (traverse) roots.add(file);
                  else
                  {
                     if (file.isFile() && (f == null || f.accept(file)) &&
                        accepts(file.getName(), fileNamePattern, true))
                     {
                        files.add(file);
                     }
                  }
               }
            }
         }
      }
      // Holds one list per input: a plain file gives one entry, an archive gives one entry per
      // accepted member.
      final List<List<FileTokens>> fileTokens = new ArrayList<List<FileTokens>>();
      final List<MatchPair> matches = new ArrayList<MatchPair>();

      final OptionsStore optionsStore = OptionsStore.getProjectSettings();
      MainFrame.appendEncodedText("\n", null, 0);
      MainFrame.appendEncodedText(strings[17], null, 1);

      Iterator<File> it = files.iterator();
      while (it.hasNext())
      {
         File file = it.next();
         // readFileTokens returns null when nothing could be read or tokenized, so such inputs
         // take no part in the comparison.
         final List<FileTokens> list = readFileTokens(file, cs, optionsStore,
            fileNamePattern);
         if (list != null)
            fileTokens.add(list);
      }

      // Only lists at different positions are compared, so two members of the same archive are
      // never compared with each other, and each pair is scored once.
      for (int l = 0; l < fileTokens.size(); l++)
      {
         for (int l2 = l + 1; l2 < fileTokens.size(); l2++)
         {
            for (int i = 0; i < fileTokens.get(l).size(); i++)
            {
               for (int j = 0; j < fileTokens.get(l2).size(); j++)
               {
                  FileTokens fi = fileTokens.get(l).get(i);
                  FileTokens fj = fileTokens.get(l2).get(j);

                  // With a restriction, at least one side must come from that file (for archive
                  // members, the archive itself); both sides must also have the same token kind,
                  // and with SAME_ONLY the same base name.
                  if ((restriction == null ||
                     fi.file.equals(restriction) ||
                     fj.file.equals(restriction)) &&
                     ((fi.kind == fj.kind) &&
                     (!sameTypeOnly ||
                     fi.canonicalName.equals(fj.canonicalName))))
                  {
                     int matchedRuns = 0;
                     byte[] fs1 = fi.tokens;
                     byte[] fs2 = fj.tokens;
                     String fn1 = fi.fileName;
                     String fn2 = fj.fileName;

                     byte[] smaller;
                     byte[] larger;
                     // The score is measured against the shorter sequence, so a small file fully
                     // contained in a large one scores high.
                     if (fs1.length <= fs2.length)
                     {
                        smaller = fs1;
                        larger = fs2;
                     }
                     else
                     {
                        smaller = fs2;
                        larger = fs1;
                     }
                     final int SIMILARITY_LEVEL = 16;
                     // Every start position di of the shorter sequence opens a 16-token window;
                     // the inner loops search the longer sequence for any position where all 16
                     // tokens agree.
                     for (int di = 0; di < smaller.length - SIMILARITY_LEVEL;
                        di++)
                     {
                        for (int dj = 0; dj < larger.length - SIMILARITY_LEVEL;
                           dj++)
                        {
                           int c = 0;
                           while (c < SIMILARITY_LEVEL)
                           {
                              if (smaller[di + c] != larger[dj + c])
                                 break;
                              c++;
                           }
                           if (c == SIMILARITY_LEVEL)
                           {
                              matchedRuns++;
                              // One hit is enough, so a window is counted at most once however
                              // often it recurs in the longer sequence.
                              break;
                           }
                        }
                     }
                     // The loop checks exactly smaller.length - 16 windows, so the score is the
                     // fraction found: 116 tokens give 100 windows, and 92 windows found give
                     // 0.92.
                     double m = smaller.length == 0 ? 0 : ((double)matchedRuns /
                        (smaller.length - (SIMILARITY_LEVEL)));
                     MatchPair mp = new MatchPair();
                     mp.name = fn1;
                     mp.label = fn2;
                     mp.score = m;
                     matches.add(mp);
                  }
               }
            }
         }
      }
      // The report loops below stop at the first pair under the threshold, so they rely on this
      // sort putting higher scores first.
      Collections.sort(matches);
      final List<Set<String>> similarFiles = new ArrayList<Set<String>>();
      final List<Set<String>> nearDuplicates = new ArrayList<Set<String>>();
      final List<Set<String>> probableDuplicates = new ArrayList<Set<String>>();
      // Every pair scoring 0.92 or more joins the probable groups, from 0.98 also the near groups,
      // and only an exact 1.0 the similar groups.
      for (MatchPair p : matches)
      {
         if (p.score >= SIMILARITY_THRESHOLD)
         {
            addToGroups(probableDuplicates, p);
            if (p.score >= WARNING_THRESHOLD)
               addToGroups(nearDuplicates, p);
            if (p.score == 1.0)
               addToGroups(similarFiles, p);
         }
      }

      OutputStreamWriter writer = null;
      boolean erased = false;
      if (out != null)
      {
         // Remembers whether the report file already existed; an existing file is overwritten only
         // after the user confirms.
         erased = out.exists();
         if (!erased || PromptDialog.confirmFile(parent, out))
         {
            try
            {
               writer = new OutputStreamWriter(
                  new FileOutputStream(out), outCS);

            }
            catch (IOException e)
            {
               // If the file cannot be opened, writer stays null and the results go to the main
               // window only.
               MainFrame.appendEncodedText(FileUtils.fileOpenErrorMessage(
                  e, out, strings[18]), null, 0);
            }
         }
      }
      // Collects the paths of every pair that will be printed, to find their common parent
      // directory.
      Set<File> interestedFiles = new HashSet<File>();

      for (int i = 0; i < matches.size(); i++)
      {
         MatchPair p = matches.get(i);
         // Scores are rounded to whole percent: 0.914 gives 91.4 + 0.5 = 91.9, truncated to 91,
         // which stops the loop for a threshold of 92.
         if ((int)((p.score * 100.0) + 0.5) < threshold) break;
         interestedFiles.add(new File(p.name));
         interestedFiles.add(new File(p.label));
      }

      File commonParent = null;
      // Relative paths are used only in one-line mode, when VERBOSE is not set.
      if (oneLine)
      {
         List<File> interestedFileList = new ArrayList<File>(interestedFiles);
         commonParent = FileUtils.commonParentOf(interestedFileList);
      }

      int outputBeginIndex = 0;
      if (commonParent != null)
      {
         String commonParentPath = commonParent.getAbsolutePath();
         outputBeginIndex = commonParentPath.length();
         // The prefix is cut only if every scored match, including those below the threshold,
         // starts with it; otherwise full paths are printed.
         for (int i = 0; i < matches.size(); i++)
         {
            MatchPair p = matches.get(i);
            if (!p.name.startsWith(commonParentPath) ||
               !p.label.startsWith(commonParentPath))
            {
               outputBeginIndex = 0;
               break;
            }
         }
      }
      // A positive index means paths are shortened, so the common parent is announced first, in
      // the window and in the report.
      if (outputBeginIndex > 0)
      {
         String s = strings[27] +
            commonParent.getAbsolutePath() + strings[5];
         MainFrame.appendEncodedText(s, null, 0);
         if (writer != null)
         {
            try
            {
               s = (new StringBuilder())
                  .append(commonParent.getAbsolutePath())
                  .append(strings[24])
                  .toString();
               writer.write(s);
            }
            catch (IOException e)
            {
               MainFrame.appendEncodedText(FileUtils.fileWriteErrorMessage(
                  e, out, strings[18]), null, 0);
            }
         }
      }
      // The average covers all scored pairs, not just those that reach the threshold.
      double smtot = 0.0;
      for (int i = 0; i < matches.size(); i++)
         smtot += matches.get(i).score;

      int avgSimilarityPercentage = 0;
      avgSimilarityPercentage =
            (int)(((smtot / matches.size()) * 100.0) + 0.5);
      String s = strings[23] +
         avgSimilarityPercentage + strings[26];
      MainFrame.appendEncodedText(s, null, 0);
      if (writer != null)
      {
         try
         {
            writer.write(avgSimilarityPercentage + strings[19]);
         }
         catch (IOException e)
         {
            MainFrame.appendEncodedText(FileUtils.fileWriteErrorMessage(
               e, out, strings[18]), null, 0);
         }
      }
      // Shown names already printed in the first column; used only when summarizing.
      Set<String> printedMatches = new HashSet<String>();
      for (int i = 0; i < matches.size(); i++)
      {
         MatchPair p = matches.get(i);
         int similarityPercentage = 0;
         similarityPercentage = (int)((p.score * 100.0) + 0.5);
         if (similarityPercentage < threshold) break;
         String fi;
         String fj;
         if (outputBeginIndex > 0)
         {
            // Cuts the common parent and any separator right after it, leaving a path relative to
            // that parent.
            fi = p.name.substring(outputBeginIndex);
            if (fi.startsWith(File.separator))
               fi = fi.substring(1);
            fj = p.label.substring(outputBeginIndex);
            if (fj.startsWith(File.separator))
               fj = fj.substring(1);
         }
         else
         {
            fi = p.name;
            fj = p.label;
         }
         // When summarizing, the pair is tried in both orders and a name is printed in the first
         // column only for its first match in sorted order; otherwise each pair is printed once as
         // stored.
         for (int b = 0; b < (summarizeMatches ? 2 : 1); b++)
         {
            if (summarizeMatches)
            {
               if (b == 1)
               {
                  String tmp = fi;
                  fi = fj;
                  fj = tmp;
               }
               if (printedMatches.contains(fi)) continue;
               printedMatches.add(fi);
            }
            s = similarityPercentage +
               strings[21] + fi + strings[25] + fj + "\n";
            MainFrame.appendEncodedText(s, null, 0);
            if (writer != null)
            {
               try
               {
                  // The report line carries an extra space before the line break, unlike the
                  // window line.
                  writer.write(similarityPercentage +
                     strings[21] + fi + strings[25] + fj + " " + "\n");
               }
               catch (IOException e)
               {
                  MainFrame.appendEncodedText(FileUtils.fileWriteErrorMessage(
                     e, out, strings[18]), null, 0);
               }
            }
         }
      }
      // Groups follow the pair list in the report, from exact through near to probable duplicates;
      // a write failure skips the remaining groups.
      if (writer != null)
      {
         try
         {
            writeGroups(strings[20], similarFiles,
               writer, outputBeginIndex);
            writeGroups(strings[22], nearDuplicates,
               writer, outputBeginIndex);
            writeGroups(strings[28], probableDuplicates,
               writer, outputBeginIndex);
         }
         catch (IOException e)
         {
            MainFrame.appendEncodedText(FileUtils.fileWriteErrorMessage(
               e, out, strings[18]), null, 0);
         }
      }

      MainFrame.appendEncodedText(strings[16], null, 2);
      FileUtils.closeQuietly(writer);
      // The notice goes only to a report file created by this run, not to one that was
      // overwritten.
      if (writer != null && !erased)
         FileDeleter.fileChanged(out);
   }

   /** Writes a title with a list of groups of files, one per line. **/
   private static void writeGroups(final String title,
      final List<Set<String>> groups, final OutputStreamWriter out,
      final int outputBeginIndex) throws IOException
   {
      // Each section opens with the title placed between two message strings.
      out.write(strings[10] + title + strings[12]);
      List<List<String>> workingCopy = new ArrayList<List<String>>();
      for (Set<String> group : groups)
      {
         List<String> currentFileNames = new ArrayList<String>();
         // The if/else below is the whole body of this loop: with a common parent, each name is
         // cut by its length and a leading separator is dropped.
         for (String file : group)
            if (outputBeginIndex > 0)
         {
            if (file.charAt(outputBeginIndex) == File.separatorChar)
               currentFileNames.add(file.substring(
                  outputBeginIndex + 1));
            else
               currentFileNames.add(file.substring(
                  outputBeginIndex));
         }
         else
            currentFileNames.add(file);
         // Names are sorted within each group, and the groups are then ordered with
         // PathListComparator.
         Collections.sort(currentFileNames);
         workingCopy.add(currentFileNames);
      }
      Collections.sort(workingCopy, new PathListComparator());

      for (List<String> fileNames : workingCopy)
      {
         for (String s : fileNames)
         {
            // Every line repeats the title before the name, and a blank line separates groups.
            out.write(title);
            out.write(strings[11]);
            out.write(s);
            out.write("\n");
         }
         out.write("\n");
      }
   }

   /** Adds the pair to every group that already holds one of its files,
       or starts a new group with both files. **/
   private static void addToGroups(final List<Set<String>> groups, final MatchPair p)
   {
      // Groups are never merged: if the two names sit in different groups, each of those groups
      // gains the other name. Example: groups {A,B} and {C,D} with the pair (B,C) become {A,B,C}
      // and {B,C,D}.
      boolean newGroup = true;
      for (Set<String> group : groups)
      {
         if (group.contains(p.name))
         {
            newGroup = false;
            group.add(p.label);
         }
         else if (group.contains(p.label))
         {
            newGroup = false;
            group.add(p.name);
         }
      }
      if (newGroup)
      {
         Set<String> group = new HashSet<String>();
         group.add(p.name);
         group.add(p.label);
         groups.add(group);
      }
   }

   /** Given a file or an archive build a list of file-tokens. **/
   private static List<FileTokens> readFileTokens(final File file,
      final Charset cs, final OptionsStore opt, final String fileNamePattern)
   {
      final String fileName = file.getAbsolutePath();
      // Names ending in either of two configured suffixes are read as zip archives; anything else
      // is read as one text file.
      if (fileName.endsWith(strings[8]) ||
         fileName.endsWith(strings[9]))
      {
         List<FileTokens> lft = null;
         ZipFile z = null;
         try
         {
            z = new ZipFile(file);
         }
         catch (ZipException e)
         {
            MainFrame.appendEncodedText(FileUtils.fileOpenErrorMessage(
               e, file, strings[13]), null, 0);
            // An unreadable archive is reported and yields null, so it drops out of the
            // comparison.
            return null;
         }
         catch (IOException e)
         {
            MainFrame.appendEncodedText(FileUtils.fileOpenErrorMessage(
               e, file, strings[13]), null, 0);
            return null;
         }

         Enumeration<? extends ZipEntry> es = z.entries();
         lft = new ArrayList<FileTokens>();
         while (es.hasMoreElements())
         {
            ZipEntry e = (ZipEntry)es.nextElement();
            if (e.isDirectory()) continue;
            String eName = e.getName();
            // archive entry names always use '/' as separator
            int slashIndex = eName.lastIndexOf('/');
            // Only the last path component of the member is matched against the pattern, and
            // archives inside archives are not let through by their suffix.
            if (slashIndex >= 0)
               eName = eName.substring(slashIndex + 1);
            if (!accepts(eName, fileNamePattern, false))
               continue;

            InputStream in = null;
            try
            {
               in = z.getInputStream(e);
            }
            catch (IOException ioe)
            {
               String s = strings[14] +
                  ioe.getMessage();
               MainFrame.appendEncodedText(s, null, 0);
               // A member that cannot be opened is reported and skipped; the remaining members are
               // still read.
               continue;
            }
            InputStreamReader fr = new InputStreamReader(in, cs);
            File entryFile = new File(e.getName());
            // The display name joins the archive path and the member path, so matches inside
            // archives can be traced.
            String entryName = fileName +
               strings[15] + e.getName();
            // An expected length of 0 means an empty member is not an error; the member's base
            // name is what SAME_ONLY compares.
            FileTokens ft = tokenize(fr, opt, entryName,
               entryFile.getName(), 0);
            if (ft != null)
            {
               // Members point back to the archive file, so a restriction on the archive matches
               // all of its members.
               ft.file = file;
               lft.add(ft);
            }
            FileUtils.closeQuietly(in);
         }
         FileUtils.closeZipFile(z);
         // An archive with no usable member counts as unreadable.
         if (lft.size() == 0)
            lft = null;
         return lft;
      }
      else
      {
         FileTokens ft = null;
         InputStreamReader fr = null;

         try
         {
            fr = new InputStreamReader(new FileInputStream(
               file), cs);
         }
         catch (FileNotFoundException e)
         {
            MainFrame.appendEncodedText(FileUtils.fileOpenErrorMessage(
               e, file, strings[13]), null, 0);
            return null;
         }

         // The file length is capped at Integer.MAX_VALUE - 2 so that the + 2 in tokenize cannot
         // overflow.
         ft = tokenize(fr, opt, fileName, file.getName(),
            (int)Math.min(file.length(), (Integer.MAX_VALUE - 2)));
         FileUtils.closeQuietly(fr);
         if (ft == null) return null;
         ft.file = file;
         List<FileTokens> lft = new ArrayList<FileTokens>();
         lft.add(ft);
         return lft;
      }
   }

   /** Reads the text into a char array and tokenizes it into a compact
       byte sequence, one byte per token. **/
   private static FileTokens tokenize(final Reader file,
      final OptionsStore opt, final String fileName,
      final String canonFileName, final int expectedLength)
   {
      FileTokens ft = null;
      // The token kind is chosen from the file name; a name of unknown kind is reported and
      // skipped.
      final List<Integer> kinds = TokenKinds.findKinds(fileName);
      if (kinds == null)
      {
         String s = strings[2] +
            fileName + strings[5];
         MainFrame.appendEncodedText(s, null, 0);
         return null;
      }
      // A name that fits more than one kind is reported and skipped.
      if (kinds.size() > 1)
      {
         String s = strings[3] +
            fileName + strings[4] +
            strings[7];
         MainFrame.appendEncodedText(s, null, 0);
         return null;
      }
      int kind = kinds.get(0).intValue();
      TokenSink slex = null;
      slex = TokenKinds.getStyle(kind);
      if (kind == -1 || slex == null)
      {
         String s = strings[2] +
            fileName + strings[5];
         MainFrame.appendEncodedText(s, null, 0);
         return null;
      }
      char[] buf = new char[4096];
      // The first buffer is sized from the expected length: at most 4096 chars, and 2 for an
      // expected length of 0.
      char[] cbuf = new char[Math.min(4096, expectedLength + 2)];
      int l = 0;
      int total = 0;
      try
      {
         while ((l = file.read(buf, 0, buf.length)) >= 0)
         {
            // Grows to twice the needed size when the next chunk would fill the buffer, keeping at
            // least one free slot for the terminator written below. Example: a 2-char buffer and a
            // 100-char chunk give a 200-char buffer.
            if (total + l >= cbuf.length)
            {
               char[] cbufNew = new char[((total + l) * 2)];
               System.arraycopy(cbuf, 0, cbufNew, 0, total);
               cbuf = cbufNew;
            }
            System.arraycopy(buf, 0, cbuf, total, l);
            total += l;
         }
      }
      catch (IOException e)
      {
         String s = strings[6] +
            fileName + strings[1] + e.getMessage();
         MainFrame.appendEncodedText(s, null, 0);
         // After a read error the text counts as empty, which is reported below when content was
         // expected.
         total = 0;
      }
      // A file with a positive length that yielded no chars is reported and skipped; empty archive
      // members pass through with no tokens.
      if (expectedLength > 0 && total == 0)
      {
         String s = strings[0] +
            fileName + strings[5];
         MainFrame.appendEncodedText(s, null, 0);
         return null;
      }

      // The growth rule above keeps cbuf.length greater than total, so this terminator always
      // fits.
      cbuf[total] = 0;
      // Starts with a guess of one token per 15 chars plus 10; the array doubles when full and is
      // trimmed at the end.
      byte[] bbuf = new byte[total / 15 + 10];
      slex.write(opt, cbuf, total, fileName);
      int count = 0;
      int fi = 0;
      TokenSpan line = new TokenSpan();
      // The sink is loaded with the text first; each indexOf call then yields the next token code,
      // and a code of 0 ends the loop.
      while ((fi = slex.indexOf((line))) != 0)
      {
         if (count >= bbuf.length)
         {
            byte[] bbufNew = new byte[bbuf.length * 2];
            System.arraycopy(bbuf, 0, bbufNew, 0, bbuf.length);
            bbuf = bbufNew;
         }

         // Codes below 256 go through symbolTable; larger codes fold into symbolOffset..254, so
         // with symbolOffset 24, code 300 gives 300 % 231 + 24 = 93.
         if (fi < 256)
            bbuf[count++] = symbolTable[fi & 0xff];
         else
            bbuf[count++] = (byte)((fi % (255 - symbolOffset) +
               symbolOffset) & 0xff);
      }
      ft = new FileTokens();
      ft.fileName = fileName;
      ft.canonicalName = canonFileName;
      // Copies only the used part of the byte buffer.
      ft.tokens = new byte[count];
      ft.kind = kind;
      System.arraycopy(bbuf, 0, ft.tokens, 0,
         count);
      return ft;
   }

   /** Accepts a file name if no pattern is given, if archives are allowed
       and it names one, or if it matches the pattern. **/
   private static boolean accepts(String fileName, String regexString,
      boolean allowZipFiles)
   {
      // Without a pattern every name is accepted.
      if (regexString == null)
         return true;
      if (allowZipFiles &&
         (fileName.endsWith(strings[8]) ||
         fileName.endsWith(strings[9])))
         return true;
      try
      {
         // The pattern must match the whole name; an invalid pattern rejects every name that
         // reaches this point.
         return fileName.matches(regexString);
      }
      catch (PatternSyntaxException e)
      {
         return false;
      }
   }

   /** Similarity levels from which matches are grouped in the report. **/
   private static final double SIMILARITY_THRESHOLD = 0.92;
   private static final double WARNING_THRESHOLD = 0.98;
   /** Maps single-character tokens to small byte codes; all other tokens
       are folded into the codes from symbolOffset upwards. **/
   private static byte[] symbolTable = new byte[0x80];
   private static int symbolOffset; // byte offset of distinct symbols
   static
   {
      int symbolID = 0;
      // Each listed character gets the next code, 1 to 24 in the order written; every other entry
      // stays 0.
      symbolTable[0x21] = (byte)++symbolID;
      symbolTable[0x25] = (byte)++symbolID;
      symbolTable[0x26] = (byte)++symbolID;
      symbolTable[0x28] = (byte)++symbolID;
      symbolTable[0x29] = (byte)++symbolID;
      symbolTable[0x2a] = (byte)++symbolID;
      symbolTable['+'] = (byte)++symbolID;
      symbolTable[0x2d] = (byte)++symbolID;
      symbolTable[0x2e] = (byte)++symbolID;
      symbolTable['/'] = (byte)++symbolID;
      symbolTable[0x3a] = (byte)++symbolID;
      symbolTable[0x3b] = (byte)++symbolID;
      symbolTable[0x3c] = (byte)++symbolID;
      symbolTable['='] = (byte)++symbolID;
      symbolTable['>'] = (byte)++symbolID;
      symbolTable['?'] = (byte)++symbolID;
      symbolTable['['] = (byte)++symbolID;
      symbolTable['\\'] = (byte)++symbolID;
      symbolTable['^'] = (byte)++symbolID;
      symbolTable['`'] = (byte)++symbolID;
      symbolTable['{'] = (byte)++symbolID;
      symbolTable['|'] = (byte)++symbolID;
      symbolTable['}'] = (byte)++symbolID;
      symbolTable['~'] = (byte)++symbolID;

      // symbolOffset ends at 24, the highest code handed out, and is the base for folded token
      // codes.
      symbolOffset = symbolID;
   }

   /** Encoded message strings. **/
   private static String[] strings = {
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")),
   };

   /** Single-char strings get their char xor'd with 35. **/
   private static char[] toXorChars(final String s)
   {
      char[] sr = s.toCharArray();
      // Only a one-char string is changed here; longer strings are changed by decodeStrings alone.
      if (sr.length == 1)
         sr[0] ^= 35;

      return sr;
   }

   private static String decodeStrings(final char[] c)
   {
      for (int i = 0, j = c.length; i < j; i++)
      {
         // Each char is XORed with one of five key values picked by its position modulo 5, so
         // applying the same step twice restores the input.
         c[i] = (char)(c[i] ^ (i % 5 == 0 ? 0x63 :
            (i % 5 == 1 ? 0x14 : (i % 5 == 2 ? 0x29 :
            (i % 5 == 3 ? 0x38 : 0x23)))));
      }
      // The array is changed in place and the result is interned, so equal texts share one String.
      return new String(c).intern();
   }

}
