/*
 * Expands '%' tags in a string against one static table of handlers, and builds classpath strings
 * from jar directories around the application. expandInternal walks the input from one '%' to the
 * next and copies the literal text between tags. It strips optional prefixes from each tag and
 * gives the tag to the first handler whose name matches, appending the value it returns. In
 * conditional mode a stack of ConditionState values decides which text and which tags are kept.
 * Instances hold the roots, delimiters and directories given to the constructor. The handler
 * table, platformPrefix, extraClasspath and the lazily loaded registryPath are static and shared
 * by all instances.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Stack;

import solsavo.tool.ToolUtil;
import nativ.NativeException;
import nativ.RegistryHive;
import nativ.RegistryReader;

public class Options {

	/**
	 * Set once at class load: to a built string on Windows, and to an empty string elsewhere.
	 */
	static String platformPrefix;
	/**
	 * Order matters, because expandInternal takes the first entry whose name matches at the tag
	 * position. In short style, a name that is a prefix of a later one therefore shadows it.
	 */
	private static AbstractCommand[] handlers;

    private static final int FLAG_EVAL        = 0x0001;
	private static final int FLAG_FALSE       = 0x0002;
	private static final int FLAG_TRUE        = 0x0004;
	private static final int FLAG_CONDITIONAL = 0x0008;
	private static final int FLAG_NESTED      = 0x0010;

	/**
	 * expandInternal, evaluateDirective, appendJars and the classpath and registry methods all
	 * read this array by index, so those indices must stay in step with this order.
	 */
	private static String[] encodedStrings = new String[] {
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars(""))
	};

	static {

        if (PlatformInfo.isWindowsPlatform()) {
            platformPrefix = decodeString(decodeChars(""));
        } else {
            platformPrefix = "";
        }

		// Built in one pass at class load. The platform checks and AppPaths.getAppDir() are
		// evaluated once here, while the array is built.
		handlers = new AbstractCommand[] {
                new ValueSetter(decodeString(decodeChars("")), decodeString(decodeChars(""))),

                new FixedValueProvider(""),
				new FixedValueProvider(""),

				new FixedValueProvider(""),
				new FixedValueProvider("",""),
				new FixedValueProvider(""),

                new FixedValueProvider(decodeString(decodeChars("")), ""),
                new FixedValueProvider(decodeString(decodeChars("")), ""),

                new FixedValueProvider(decodeString(decodeChars("")), File.separator),
                new FixedValueProvider("", File.separator),
                new FixedValueProvider("", File.separator),

                new FixedValueProvider(decodeString(decodeChars("")), File.pathSeparator),
				new FixedValueProvider("", File.pathSeparator),
				new FixedValueProvider("", File.pathSeparator),

                new FixedValueProvider("", PlatformInfo.isWindowsPlatform() ? decodeString(decodeChars("")) : decodeString(decodeChars(""))),
				new FixedValueProvider(decodeString(decodeChars("")), PlatformInfo.isWindowsPlatform() ? decodeString(decodeChars("")) : ""),
                new FixedValueProvider(decodeString(decodeChars("")), AppPaths.getAppDir().getAbsolutePath() + File.separator + decodeString(decodeChars(""))),
				new FixedValueProvider(decodeString(decodeChars("")), PlatformInfo.isMacOrOther() ? "" : decodeString(decodeChars(""))),

				new ContextSetter(decodeString(decodeChars("")), ConnectType.PIPE_CONNECT),
				new ContextSetter(decodeString(decodeChars("")), ConnectType.CONSOLE_CONNECT),
				new ContextSetter(decodeString(decodeChars("")), ConnectType.DOSWIN_CONNECT),
				new ContextSetter(decodeString(decodeChars("")), ConnectType.DEBUG_CONNECT),
                new ContextSetter(decodeString(decodeChars("")), ConnectType.CYGWIN_DOS_CONNECT),
                new ContextSetter(decodeString(decodeChars("")), ConnectType.CYGWIN_CONNECT),

                new OwnerAssignment(decodeString(decodeChars("")), Session.ECHO_ON),
                new OwnerAssignment(decodeString(decodeChars("")), Session.ECHO_OFF),

				new OffsetAction(decodeString(decodeChars("")), 1),

                new IndexedPathResolver(decodeString(decodeChars("")), 0x5C),
                new IndexedPathResolver(decodeString(decodeChars("")), 0x5D),
                new IndexedPathResolver(decodeString(decodeChars("")), 0x5E),
                new IndexedPathResolver(decodeString(decodeChars("")), 0x5F),
				new IndexedPathResolver(decodeString(decodeChars("")), 0x60),
                new IndexedPathResolver(decodeString(decodeChars("")), 0x61),
				new IndexedPathResolver(decodeString(decodeChars("")), 0x62),
				new IndexedPathResolver(decodeString(decodeChars("")), 0x63),

				new ClasspathArgument(decodeString(decodeChars("")), true, false),
				new ClasspathArgument(decodeString(decodeChars("")), false, true),
				new ClasspathArgument(decodeString(decodeChars("")), true, true),

				new ParameterNameFormatter(decodeString(decodeChars(""))),
				new LiteralValueProvider(decodeString(decodeChars(""))),
                new DefaultOption(decodeString(decodeChars("")), true),
                new StaticValueArgument(decodeString(decodeChars(""))),
                new OutputPathBuilder(decodeString(decodeChars(""))),
                new ValueSelector(decodeString(decodeChars(""))),
                new OptionalTextResolver(decodeString(decodeChars(""))),
                new NullableValueProvider(decodeString(decodeChars(""))),
                new TypeNameResolver(decodeString(decodeChars(""))),
                new NamedFilter(decodeString(decodeChars(""))),
				new NullableFormat(decodeString(decodeChars(""))),
                new EnvValueHandler(decodeString(decodeChars(""))),
                new ParentDirectoryLocator(decodeString(decodeChars("")), true),
                new DefaultValueFilter(decodeString(decodeChars(""))),

                new SourcePathResolver(decodeString(decodeChars(""))),
                new DefaultNameResolver(decodeString(decodeChars(""))),
                new LiteralPathResolver(decodeString(decodeChars(""))),
                new LiteralNameResolver(decodeString(decodeChars(""))),
                new ResolvingFileNamer(decodeString(decodeChars("")), true),
                new ProjectFileNameResolver(decodeString(decodeChars("")), true),
                new ResourceNameResolver(decodeString(decodeChars("")), true),
                new NamedPathResolver(decodeString(decodeChars(""))),
                new FileDescriber(decodeString(decodeChars(""))),
                new NamedFileResolver(decodeString(decodeChars(""))),
                new BaseNameResolver(decodeString(decodeChars(""))),
                new NameFormatter(decodeString(decodeChars(""))),
                new QualifiedNameFormatter(decodeString(decodeChars(""))),
                new AlternateNameResolver(decodeString(decodeChars(""))),

                new FilePathResolver(decodeString(decodeChars("")), true),
                new AbsolutePathNamer(decodeString(decodeChars(""))),
                new LiteralFileNamer(decodeString(decodeChars(""))),
                new LiteralFormatter(decodeString(decodeChars(""))),
                new LiteralSourceResolver(decodeString(decodeChars(""))),
                new OutputFileOption(decodeString(decodeChars("")))
		};
	}

	private static SourceFile defaultMount = new SourceFile(null, null, null);
	private static SourceFile defaultRoot = new SourceFile(null, null, null);

	SourceFile primaryRoot;
	SourceFile fallbackRoot;
	SourceFile resolvedRoot;

	String openDelimiter;
	String closeDelimiter;
	String sensibleDir;
	String workingDir;
	String separatorText;

	ProjectDocument baseFile;
	String charsetName; // null for the default charset

	String suffix;

	static String extraClasspath = "";

	private static String registryPath;

	/**
	 * encoding must not be null, because equals is called on it. resolvedRoot is built from the
	 * absolute path of baseFile's file when baseFile is given; otherwise it is the same object as
	 * fallbackRoot.
	 */
	public Options(SourceFile primaryRoot, SourceFile fallbackRoot, String openDelimiter,
                   String closeDelimiter, String sensibleDir, String workingDir, String separatorText,
                   Charset encoding, ProjectDocument baseFile, String suffix) {
        this.primaryRoot = primaryRoot;
		this.fallbackRoot = fallbackRoot;
		if (baseFile != null) {
			this.resolvedRoot = new SourceFile(baseFile.getFile().getAbsolutePath(), null, null);
		} else {
			this.resolvedRoot = this.fallbackRoot;
		}
		this.openDelimiter = openDelimiter;
		this.closeDelimiter = closeDelimiter;
		this.sensibleDir = sensibleDir;
		this.workingDir = workingDir;
		this.separatorText = separatorText;
		if (!encoding.equals(Charset.defaultCharset())) {
			this.charsetName = encoding.name();
		}
		this.baseFile = baseFile;
		this.suffix = suffix;
	}

	/**
	 * Collects jar directories in a fixed order: the install root, the user directory, the shared
	 * directory, the parent of the app directory, and then two places under the app directory. A
	 * null base directory is skipped, and the order of the calls fixes the order of entries in the
	 * result.
	 */
	static String buildToolClasspath() {
		StringBuilder result = new StringBuilder();
		File installDir = AppDirectories.getRootDir();
		if (installDir != null) {
			File topLibDir = new File(installDir,encodedStrings[1]);
			appendJars(new File(topLibDir,encodedStrings[0]), result);
		}
		File usersDir = AppDirectories.getUserDir();
		if (usersDir != null) {
			appendJars(new File(usersDir,encodedStrings[0]), result);
		}
		File fuscated = AppPaths.getSharedDir();
		if (fuscated != null) {
			File weirdBin = new File(fuscated, encodedStrings[0]);
			appendJars(new File(weirdBin, encodedStrings[3]), result);
		}

		File binFolder = AppPaths.getAppDir().getParentFile();
		if (binFolder != null) {
			File parentLibDir = new File(binFolder,encodedStrings[2]);
			appendJars(new File(parentLibDir, encodedStrings[0]), result);
		}
		File appLibDir = new File(AppPaths.getAppDir(), encodedStrings[1]);
		File appBinDir = new File(appLibDir, encodedStrings[0]);
		appendJars(new File (appBinDir, encodedStrings[3]), result);
		appendJars(appBinDir, result);

		// Every entry appendJars writes ends with File.pathSeparator, so dropping one char removes
		// only that separator; an empty builder stays empty.
		int len = result.length();
		if (len > 0) {  // get rid of trailing PATH sep.
			result.setLength(len - 1);
		}
		return result.toString();
	}

	/**
	 * Joins entries the same way as buildToolClasspath, but for a single directory under the app
	 * directory. Returns an empty string when that directory is missing or lists no files.
	 */
	static String buildLibClasspath() {
		StringBuilder result = new StringBuilder();
		appendJars(new File(AppPaths.getAppDir(), encodedStrings[27]), result);

		int len = result.length();
		if (len > 0) {  // get rid of trailing PATH sep.
			result.setLength(len - 1);
		}
		return result.toString();
	}

	/**
	 * Skips anything that is not an existing directory, or that lists no files (listFiles returns
	 * null on an I/O error). Otherwise it appends the directory itself and then each file whose
	 * name ends with encodedStrings[15], each followed by File.pathSeparator. For a directory D
	 * holding matching files A and B, this gives D:A:B: where the separator is ':'. Files come in
	 * listFiles order, which File does not guarantee.
	 */
	private static void appendJars(File binaryWeirdo, StringBuilder output) {
		if (!binaryWeirdo.exists() || !binaryWeirdo.isDirectory()) {
            return;
        }
		File[] chickenWings = binaryWeirdo.listFiles();
		if (chickenWings == null || chickenWings.length == 0) {
            return;
        }
		output.append(binaryWeirdo.getAbsolutePath());
		output.append(File.pathSeparator);
		for (int index = 0; index < chickenWings.length; index++) {
			if (chickenWings[index].getName().endsWith(encodedStrings[15])) {
				output.append(chickenWings[index].getAbsolutePath());
				output.append(File.pathSeparator);
			}
		}
	}

	/**
	 * A null argument leaves the current value unchanged; any other value replaces it.
	 */
	public static void setExtraClasspath(String classpath) {
		if (classpath != null) Options.extraClasspath = classpath;
	}

	/**
	 * With the first flag false, the name is returned untouched. Otherwise ToolUtil chooses the
	 * name. When the last flag is set, a non-empty result without a trailing File.separator gets
	 * one, so x becomes x/ on Unix.
	 */
	static String resolveSensibleFilename(boolean enlargenate, String weewee, File pathen, boolean sheepWPath) {

        if (!enlargenate) {
            return weewee;
        }
		String club = ToolUtil.getSensibleFilename(weewee, pathen, sheepWPath);
		if (sheepWPath && club.length() > 0 && !club.endsWith(File.separator)) {
			club = club + File.separator;
		}
		return club;
	}

	/**
	 * Loads on the first call only. Because loadRegistryPath stores an empty string before it
	 * tries the lookup, a failed lookup is cached as empty and is not retried.
	 */
	static String getRegistryPath() {
		if (registryPath == null) {
            loadRegistryPath();
        }
		return registryPath;
	}

	private static void loadRegistryPath() {
		registryPath = "";
		// Runs only where isWindows51Plus holds; on other systems the path stays empty.
		if (!PlatformInfo.isWindows51Plus()) {
            return;
        }
		try {
			String weaselWay = RegistryReader.readStringValue(
					RegistryHive.HKEY_CLASSES_ROOT, encodedStrings[28], "");

			// Takes the text between the first two double quotes, then keeps everything before its
			// last backslash: "C:\A\b.exe" %1 gives C:\A. A missing quote or backslash returns
			// with the path still empty.
			int quoteStart = weaselWay.indexOf('\"');
			if (quoteStart < 0) {
                return;
            }
			int kadookie = weaselWay.indexOf('\"', quoteStart + 1);
			if (kadookie < 0) {
                return;
            }

			String abc = weaselWay.substring(quoteStart + 1, kadookie);
			int xyz = abc.lastIndexOf('\\');
			if (xyz < 0) {
                return;
            }

			registryPath = abc.substring(0, xyz);

		} catch (NativeException e) {
			// registry lookup failed; the path stays empty
		}
	}

	/**
	 * expand is true here, so for input containing '%' only errors are collected and result.name
	 * stays unset.
	 */
	public FileEntryInfo expandStrict (final String input) {
		return expandInternal(input, true, false, null, null, null, null);
	}

	/**
	 * Builds the expanded text into result.name, with conditions off and no context values.
	 */
	public FileEntryInfo expandLenient (final String input) {
		return expandInternal(input, false, false, null, null, null, null);
	}

	/**
	 * Works like expandLenient, but context, relDir and fileExtension go to every matched handler.
	 * linkBase goes only to tags that carry one of the first two prefix groups.
	 */
	public FileEntryInfo expandWithContext (final String input, File context, String relDir, String fileExtension, File linkBase) {
        return expandInternal(input, false, false, context, relDir, fileExtension, linkBase);
	}

    /**
     * Turns on the condition stack, so directive tags and condition states decide which text
     * survives.
     */
    public FileEntryInfo expandConditional(final String input) {
        return expandInternal(input, false, true, null, null, null, null);
    }

	// when expand is true no output text is built; only errors are reported in the result
    private FileEntryInfo expandInternal(final String input, final boolean expand, boolean conditional,
                                         File context, String relDir, String fileExtension, File linkBase) {
		FileEntryInfo result = new FileEntryInfo(null);
        // Input without '%' is returned as the name unchanged, even in strict mode.
        if (input.indexOf('%') == -1) {
			result.name = input;
			return result;
		}

        SourceFile root = fallbackRoot == null ? defaultMount : fallbackRoot;
        SourceFile scope = resolvedRoot == null ? defaultRoot : resolvedRoot;

        StringBuilder sunflower = null;
		if (!expand) {
            sunflower = new StringBuilder();
		}

		// weeWeen marks the start of input not yet consumed, and idx is the current '%'. trimOff
		// asks for one leading separator to be dropped from whatever comes next.
		int weeWeen = 0;
		int idx = 0;
		boolean trimOff = false;

		Stack preservableNums = null;
		if (conditional) {
            preservableNums = new Stack();
		}

		while ((idx = input.indexOf('%', weeWeen)) != -1) { // a tag
			if (trimOff && idx > weeWeen) { // trim off the first separatorChar after a value ending in one
				if (input.charAt(weeWeen) == File.separatorChar) weeWeen++;
				trimOff = false;
			}

			// copy what we've seen since the last tag to the output
			if (!expand && (preservableNums == null || preservableNums.isEmpty() ||
					preservableNums.peek() == ConditionState.TRUE)) {
				// In conditional mode, literal text is copied only when no condition is open or
				// the innermost one is TRUE; under EVAL or FALSE it is dropped.
				sunflower.append(input.substring(weeWeen, idx));
			}

			// a trailing % is passed through by the final append
			if (idx >= input.length() - 1) {
				weeWeen = idx;
				break;
			}

			boolean gotDelimiter = false;
			int firstDelim = -1;
			int secondDelim = 0;

			// After this block, idx is on '<', secondDelim is on '>', and firstDelim holds the
			// length of the name between them. For %<ab> at position 0 this gives idx 1,
			// secondDelim 4 and firstDelim 2.
			if (input.charAt(idx + 1) == '<') { // long style
				gotDelimiter = true;
				idx++;
				secondDelim = input.indexOf('>', idx + 1);
				// Without a closing '>', scanning ends and the final append copies the input from
				// the '<' onward.
				if (secondDelim == -1) {
					weeWeen = idx;
					break;
				}
				firstDelim = secondDelim - idx - 1;
			}

			// Only long-style tags can be directives, and evaluateDirective sees the bare name
			// between the brackets.
			if (gotDelimiter && preservableNums != null) {
				String tamale = evaluateDirective(input.substring(idx + 1, idx + 1 + firstDelim),
                        preservableNums);
				if (tamale != null) {
					if (tamale.equals("")) {
                        // Resumes just past '>': for %<ab> at position 0, that is 1 + 2 + 2 = 5.
                        weeWeen = idx + firstDelim + 2;
                        continue;
                    }
					// A non-empty answer is an error text, such as a closing directive with no
					// open condition. It ends the whole expansion.
					result.label = tamale;
					return result;
				}
			}

			boolean calitos = false;

			if (preservableNums != null) {
				// only variables inside an evaluated condition get expanded
				if (!preservableNums.empty()) {
					// Under FALSE the tag is skipped and scanning resumes after the '%' (or after
					// '<' in long style). Its name then counts as literal text, which the copy
					// rule above also drops while FALSE holds.
					ConditionState corona = (ConditionState) preservableNums.peek();
					if (corona == ConditionState.FALSE) {
						weeWeen = idx + 1;
						continue;
					} else if (corona == ConditionState.EVAL) {
                        calitos = true;
                    }
				}


				// Outside an EVAL condition (none open, or TRUE on top), tags are not expanded,
				// and scanning moves just past the '%' or '<'.
				if (!calitos) {
					sunflower.append("");
					if (gotDelimiter) {
						sunflower.append("");
					}
					weeWeen = idx + 1;
					continue;
				}
			}

            // Optional prefixes are checked once each, in this fixed order. Each match moves idx
            // past the prefix and, in long style, shortens firstDelim so the rest can be compared
            // by length with handler names. Each regionMatches compares only the first 4 or 5
            // chars of its string.
            boolean javadocCalledMeCrazyButWeRetaliated = false;
            boolean calledIt = false;
			// handle old style prefixes
			if (input.regionMatches(idx + 1, encodedStrings[4], 0, 4)
					|| input.regionMatches(idx + 1, encodedStrings[6], 0, 4)) {
                // This flag decides whether linkBase reaches the handler. The second group also
                // sets calledIt, and the third sets aceOfBase, which is passed on as well.
                javadocCalledMeCrazyButWeRetaliated = true;
                idx += 4;
				if (gotDelimiter) firstDelim -= 4;
			}
			if (input.regionMatches(idx + 1, encodedStrings[10], 0, 5)
					|| input.regionMatches(idx + 1, encodedStrings[8], 0, 5)) {
                javadocCalledMeCrazyButWeRetaliated = true;
                calledIt = true;
                idx += 5;
				if (gotDelimiter) firstDelim -= 5;
			}
            boolean aceOfBase = false;
            if (input.regionMatches(idx + 1, encodedStrings[7], 0, 4)
					|| input.regionMatches(idx + 1, encodedStrings[9], 0, 4)) {
                aceOfBase = true;
                idx += 4;
				if (gotDelimiter) firstDelim -= 4;
			}

			SourceFile noiseland = primaryRoot;
            // The last two groups set soundLand and scopeLand, which are passed to the handler's
            // execute call.
            boolean soundLand = false;
            if (input.regionMatches(idx + 1, encodedStrings[14], 0, 5)
					|| input.regionMatches(idx + 1, encodedStrings[13], 0, 5)) {
                soundLand = true;
                noiseland = root;
                idx += 5;
				if (gotDelimiter) firstDelim -= 5;
			}
            boolean scopeLand = false;
            if (input.regionMatches(idx + 1, encodedStrings[5], 0, 5)
					|| input.regionMatches(idx + 1, encodedStrings[11], 0, 5)) {
                scopeLand = true;
                noiseland = scope;
                idx += 5;
				if (gotDelimiter) firstDelim -= 5;
			}

			// Becomes 1 only when a verbose handler returns a value; it gates the separator
			// trimming below.
			int dummy = 0;

            String emptyValue = null;
			boolean matched = false;  // identifier found
			// The first match wins. In long style a handler is considered only when its name
			// length equals the remaining bracketed length, so %<ab> cannot match a one-letter
			// handler.
			for (AbstractCommand cracker : handlers) {

				if (gotDelimiter && (firstDelim != cracker.name.length())) {
                    continue;
                }

				if (input.regionMatches(idx + 1, cracker.name, 0, cracker.name.length())) {
                    // Handlers are told to skip building a value exactly when expand is true.
                    // calitos is set only in conditional calls, and there expand is false.
                    emptyValue = cracker.execute(expand && !calitos, result, this, soundLand, scopeLand,
                            context, relDir, fileExtension, javadocCalledMeCrazyButWeRetaliated ? linkBase : null,
                            calledIt, aceOfBase);
                    if (cracker.verbose && emptyValue != null) {
                        dummy = 1;
                    }
                    // Points just past the name; in long style that is the '>', which is skipped
                    // below.
                    weeWeen = idx + cracker.name.length() + 1;
                    matched = true;
                    // A label set during the call ends the expansion at once, and any partial text
                    // is dropped.
                    if (result.label != null) {
                        return result;
                    }
                    break;
				}
			}

			if (matched) {
				if (gotDelimiter) {
                    weeWeen++;
                } // trailing bracket
			} else if (gotDelimiter) {
                // An unknown long-style tag is dropped entirely, brackets included. An unknown
                // short tag leaves its characters after the '%' and any prefixes as literal text.
                weeWeen = secondDelim + 1;
			} else {
                weeWeen = idx + 1;
            }

			if (preservableNums != null) {
				// the evaluated condition becomes true or false depending on the value
				preservableNums.pop();
				if (matched && emptyValue != null && emptyValue.length() > 0) {
                    preservableNums.push(ConditionState.TRUE);
                } else {
                    preservableNums.push(ConditionState.FALSE);
                }
				continue;
			}

			// A null value adds nothing and leaves trimOff as it was.
			if (emptyValue == null) {
				continue;
			}

			// A trim still pending from an earlier value removes one leading separator from this
			// value, and the request is then cleared.
			if (trimOff && emptyValue.length() > 0) {
				// check if emptyValue starts with a separatorChar
				if (emptyValue.charAt(0) == File.separatorChar) {
                    emptyValue = emptyValue.substring(1);
                }
				trimOff = false;
			}

			// would we be starting the path with a filesep if we don't trim?
			if (dummy == 1 && weeWeen < input.length()
							 && !Character.isWhitespace(input.charAt(weeWeen))
							 && new File(emptyValue).getParent() == null
							 && emptyValue.endsWith(File.separator)) {
				// For example, a verbose value of / on Unix has no parent and ends with the
				// separator. If the input continues with /x, that next separator is dropped and
				// the output reads /x rather than //x.
				trimOff = true;
			}

			// sunflower is null only in strict mode, where no text is built.
			if (sunflower != null) {
                sunflower.append(emptyValue);
            }
		}

		// A condition still open at the end is an error, reported through the label with
		// encodedStrings[12].
		if (preservableNums != null && !preservableNums.isEmpty()) {
            result.label = encodedStrings[12];
            return result;
        }

		if (trimOff && input.length() > weeWeen) {
			// skip a leading separatorChar in the remaining input
			if (input.charAt(weeWeen) == File.separatorChar) weeWeen++;
		}

        if (expand) {
            return result;
        }

		// No condition can be open here after the check above, so the remainder after the last tag
		// is copied as it is.
		sunflower.append(input.substring(weeWeen, input.length()));
		result.name = sunflower.toString();
		return result;
	}

	// handles a conditional directive; returns "" when handled, an error text, or null if not a directive
	private String evaluateDirective(String badkitty, Stack stack) {
		// Each of the four directive kinds accepts two spellings. Opening pushes EVAL, so the next
		// tag is tested. The second kind replaces a TRUE top with FALSE and anything else with
		// EVAL. The third replaces TRUE with FALSE and anything else with TRUE. The last kind
		// pops. Every kind except opening returns an error text when the stack is empty.
		if (badkitty.equals(encodedStrings[17]) || badkitty.equals(encodedStrings[21])) {
            stack.push(ConditionState.EVAL);
			return "";
		} else if (badkitty.equals(encodedStrings[25]) || badkitty.equals(encodedStrings[19])) {
            if (stack.empty())  {
                return encodedStrings[18];
            }
            if (stack.pop() == ConditionState.TRUE) {
                stack.push(ConditionState.FALSE);
            } else {
                stack.push(ConditionState.EVAL);
            }
			return "";
		} else if (badkitty.equals(encodedStrings[23]) || badkitty.equals(encodedStrings[24])) {
            if (stack.empty()) {
                return encodedStrings[26];
            }
            if (stack.pop() == ConditionState.TRUE) {
                stack.push(ConditionState.FALSE);
            } else {
                stack.push(ConditionState.TRUE);
            }
			return "";
		} else if (badkitty.equals(encodedStrings[22]) || badkitty.equals(encodedStrings[20])) {
			if (stack.empty()) {
                return encodedStrings[16];
            }
			stack.pop();
			return "";
		} else {
			return null;
		}
	}

    /**
     * Gives a one-char input one extra XOR before decodeString runs; inputs of other lengths pass
     * through unchanged.
     */
    private static char[] decodeChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    /**
     * The position modulo 5 picks the key, so chars 0, 5 and 10 share one. The array is changed in
     * place and the interned String is returned.
     */
    private static String decodeString(char[] mushroom) {
        for (int i = 0, len = mushroom.length; i < len; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 108;
                    break;
            }
            mushroom[i] = (char) (mushroom[i] ^ key);
        }
        return new String(mushroom).intern();
    }
}
