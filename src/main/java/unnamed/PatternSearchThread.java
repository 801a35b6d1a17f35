/*
 * Searches a list of files for a regular expression on its own thread and streams the results into
 * an output queue. Each file is read with its recorded charset or the default read charset. A read
 * that yields a text instead of characters is queued with the path as a message. Otherwise a table
 * of line start offsets turns match offsets into line and column numbers, and reportMatch queues
 * one line per matched group while enforcing the match limit. A summary of files searched and
 * matches found follows, unless the queue's autoFlush flag stops the thread early or a failure
 * ends the search.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternSearchThread extends Thread
{
	private List files;
	private Pattern pattern;
	/**
	 * Limit on reported groups per file; zero or less means no limit.
	 */
	private int maxMatches;
	private OutputQueue output;
	private String sourceName;
	/**
	 * Reported in the summary beside the number of files actually scanned.
	 */
	private int totalFiles;
	/**
	 * Message fragments picked by index when building output lines, each decoded once when the
	 * class loads.
	 */
	private static String texts[] = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
	
	public PatternSearchThread(List files, Pattern regex, int maxMatches, OutputQueue results, String sourceName, int totalFiles)
	{
		this.files = files;
		this.pattern = regex;
		this.maxMatches = maxMatches;
		this.output = results;
		this.sourceName = sourceName;
		this.totalFiles = totalFiles;
	}
	
	public void run()
	{
		// searched counts files whose characters were scanned, including empty ones; found counts
		// regex matches, not groups.
		int searched = 0;
		int found = 0;
		boolean overflow = false;

		try
		{
			for (int i = 0; i < files.size(); ++i)
			{
				if (output.autoFlush)
				{
					return;
				}
				
				File file = (File)files.get(i);
				String path = file.getAbsolutePath();
				
				// The recorded charset, possibly null, is what gets passed with each queued line;
				// the fallback is used only for reading.
				Charset charset = TextFileIndex.charsetOfFile(file);
				Charset readCharset = charset;
				
				if (readCharset == null)
				{
					readCharset = OptionsStore.getReadCharset();
				}
				
				TextSource tr = FileUtils.readTextFile(file, readCharset);
				
				if (tr.getText() != null && tr.isFromFile())
				{
					tr = FileUtils.readTextFile(file, CharsetUtil.getSecondaryCharset());
				}

				if (tr.getText() != null)
				{
					output.enqueue(texts[7] + path + texts[17] + tr.getText() + "\n", charset);
				}
				else
				{
					++searched;
					
					char[] cArr = tr.getChars();
					int len = tr.getOffset();
					
					// Empty files count as searched but are not scanned.
					if (len == 0)
					{
						continue;
					}
					
					// Start offset of each line, ended by a sentinel past the text
					int[] lineLocs = new int[TextUtils.countLinesBefore(cArr, len) + 1];
					lineLocs[0] = 0;
					
					int n;
					int lineIndex;
					
					// A CR followed by LF counts as one break, so "a\r\nb" gives line starts 0 and
					// 3; a lone CR or LF also ends a line, and the array sized by countLinesBefore
					// must match this counting.
					for (n = 0, lineIndex = 1; n < len; ++n)
					{
						if (cArr[n] == '\n' || cArr[n] == '\r')
						{
							if (cArr[n] == '\r' && n + 1 < len && cArr[n + 1] == '\n')
							{
								++n;
							}
							
							lineLocs[lineIndex++] = n + 1;
						}
					}
					
					// The sentinel lies beyond every possible match offset, so the last real line
					// still has an upper bound in the table.
					lineLocs[lineIndex] = len + 10;
					
					CharSequence input = new String(cArr, 0, len);
					Matcher regexMatcher = this.pattern.matcher(input);
					// One-element array so reportMatch can keep the per-file count of reported
					// groups across calls.
					int[] firstGroupMatch = new int[] { 0 };
					
					while (true)
					{
						try
						{
							// A deeply recursive pattern can overflow the stack inside find; the
							// rest of that file is then skipped with a note and the search goes on
							// with the next file.
							if (!regexMatcher.find())
							{
								break;
							}
						}
						catch (StackOverflowError e)
						{
							output.enqueue(texts[14] + path + texts[9] + texts[11], charset);
							overflow = true;
							break;
						}
						
						if (output.autoFlush)
						{
							return;
						}
						
						// A true result means the limit was reached or the search was halted, so
						// the rest of this file is skipped.
						if (reportMatch(regexMatcher, lineLocs, cArr, path, charset, firstGroupMatch))
						{
							overflow = true;
							break;
						}
						
						++found;
					}
				}
			}
		}
		catch (Throwable e)
		{
			// Any other failure ends the whole search: a failure line is queued instead of the
			// summary, and the error is handed to the crash reporter together with the source
			// name.
			output.enqueue("\n", null);
			output.enqueueDetailed(texts[6], null, 2, false);
			output.discardOnError = true;
			
			CrashReporter.handleExceptionWithNote(e, MainFrame.getInstance(), texts[12] + sourceName);
			
			return;
		}
		
		// Singular or plural fragments are chosen from each count, e.g. searched 1 uses texts[15]
		// and searched 2 uses texts[8].
		String resultStatement = texts[13] + searched + (searched == 1 ? texts[15] : texts[8]) + totalFiles + (totalFiles == 1 ? texts[16] : texts[5]) + found + (overflow ? "" : "") + (found == 1 ? texts[4] : texts[10]);
		output.enqueue("\n", null);
		output.enqueueDetailed(resultStatement, null, 2, false);
		output.discardOnError = true;
	}
	
	/**
	 * Queues one line per group that took part in the match, or one for the whole match when the
	 * pattern has no groups; with two groups a single match can give two lines. Returns true when
	 * the caller should stop scanning this file.
	 */
	private boolean reportMatch(MatchResult match, int[] lineLocs, char[] content, String path, Charset encoding, int[] matchCounter)
	{
		int groupCount = match.groupCount();
		int startOfMatch = -1;
		int endOfMatch = -1;
		
		for (int group = groupCount == 0 ? 0 : 1; group < groupCount + 1; ++group)
		{
			if (output.autoFlush)
			{
				return true;
			}
			
			if (match.start(group) >= 0)
			{
				startOfMatch = match.start(group);
				endOfMatch = match.end(group);
				
				if (startOfMatch == -1)
				{
					continue;
				}
				
				// The counter counts reported groups, so with maxMatches 3 the fourth group queues
				// the limit note and stops.
				if (++matchCounter[0] > maxMatches && maxMatches > 0)
				{
					output.enqueue(texts[2] + maxMatches + texts[0], null);
					return true;
				}
				
				// Each offset maps to a zero-based line index through the line start table; a
				// column is the offset from that line's start.
				int startLine = TextUtil.interpolationSearch(lineLocs, startOfMatch);
				int startCol = startOfMatch - lineLocs[startLine];
				int endLine = TextUtil.interpolationSearch(lineLocs, endOfMatch);
				int endCol = endOfMatch - lineLocs[endLine];
				int startLot = startOfMatch - startCol;

				boolean clipped = false;

				// When the match starts more than 35 columns into its line, the excerpt starts 31
				// characters before the match and is marked clipped, e.g. column 50 moves the
				// start from the line start to 19 characters in.
				if (startLot + 40 < startOfMatch + 5)
				{
					startLot = startOfMatch - 31;
					clipped = true;
				}
				
				int length = 0;
				
				// The excerpt holds at most 40 characters and stops at a line break or at the end
				// of the character array.
				while (    startLot + length < content.length
					   &&  length < 40
					   &&  content[startLot + length] != '\n'
					   &&  content[startLot + length] != '\r')
				{
					++length;
				}
				
				String text = new String(content, startLot, length);
				
				if (clipped)
				{
					text = texts[1] + text;
				}
				
				// Lines and the start column are shown one-based; the zero-based exclusive endCol
				// already equals the one-based column of the last matched character.
				output.enqueue(path + "" + (startLine + 1) + "" + (startCol + 1) + "" + (endLine + 1) + "" + endCol + texts[3] + text + "\n", encoding);
			}
		}
		
		return false;
	}

	private static char[] decodeChars(String s)
	{
		// A single-character input is first XORed with a fixed value; longer ones pass through
		// unchanged.
		char[] cArr = s.toCharArray();
		if (cArr.length == 1)
		{
			cArr[0] = (char)(cArr[0] ^ 79);
		}
		return cArr;
	}

	private static String decodeString(char[] cipherText)
	{
		char[] plainText = cipherText;
		// Each character is XORed in place with a repeating five-entry key, and the result is
		// interned.
		for (int i = 0, n = plainText.length; i < n; ++i)
		{
			plainText[i] = (char)(plainText[i] ^ ((int[]) new int[] { 103, 4, 84, 107, 79 })[i % 5]);
		}
		return new String(plainText).intern();
	}
}
