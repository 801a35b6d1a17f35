/*
 * Opens a URL in the user's browser by one of several routes. A static initializer classifies the
 * platform from a system property, then resolves a reflective launch method and, separately, a
 * reflective URI service. browse and browseWithFallback first try a command template read once
 * from the registry, put the formatted URL in place of a placeholder and run the result; otherwise
 * they fall back to launchBrowser. launchBrowser prefers the URI service, then dispatches on the
 * platform code to a reflective call or an external process. All state is static and filled in
 * during class initialization or on first use.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import nativ.NativeException;
import nativ.RegistryHive;
import nativ.RegistryReader;

public final class BrowserLauncher {

  /**
   * Set before the registry lookup runs, so the lookup happens at most once even when it leaves
   * commandTemplate null.
   */
  private static boolean commandTemplateResolved;
  private static String commandTemplate;

  /**
   * Holds one of the four PLATFORM_ constants; the static initializer sets it before
   * resolveLauncherMethod, which switches on it.
   */
  private static int platform;
  private static boolean launcherAvailable;
  private static Class launcherClass;
  private static Method launcherMethod;

  private static final int PLATFORM_REFLECTIVE = 0;
  private static final int PLATFORM_SHELL = 1;
  private static final int PLATFORM_SHELL_ALT = 2;
  private static final int PLATFORM_DEFAULT = 3;

  // Maintain the reason why the initialization failed so it can be reported
  // if the browser can't be launched.
  private static String failureReason;
  /**
   * Once the first PLATFORM_DEFAULT command throws, fallbackDisabled stays set, so later calls go
   * straight to the second command.
   */
  private static boolean fallbackAttempted;
  private static boolean fallbackDisabled;

  /**
   * Filled in only by initUriService; while uriMethod is null, launchBrowser skips the URI service
   * route.
   */
  private static Object serviceInstance;
  private static Method uriMethod;

  /**
   * Entries are looked up by fixed index throughout the class, so reordering or removing one
   * changes which string every lookup gets.
   */
  private static String[] encodedStrings =
      new String[] {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
      };

  static {
    // The branches below test prefixes in order, and the first prefix that matches decides the
    // platform.
    final String propertyValue = SystemUtils.getProperty(xorDecode(toXorChars("")));

    if (propertyValue.startsWith(xorDecode(toXorChars("")))) {
      platform = PLATFORM_REFLECTIVE;
    } else if (propertyValue.startsWith(xorDecode(toXorChars("")))) {
      // Within the second prefix, whether this substring is present picks between the two shell
      // variants.
      if (propertyValue.indexOf(
          "")
          != -1) {
        platform = PLATFORM_SHELL_ALT;
      } else {
        platform = PLATFORM_SHELL;
      }
    } else {
      platform = PLATFORM_DEFAULT;
    }
    // Must run after platform is assigned, because resolveLauncherMethod switches on it.
    launcherAvailable = resolveLauncherMethod();
    initUriService();
  }

  private BrowserLauncher() {}

  /**
   * Looks up a reflective service that can open a URI and keeps the method for later use, if the
   * service reports support for the required action. All lookup failures are ignored.
   */
  @SuppressWarnings("unchecked")
  private static void initUriService() {
    try {
      // Each step needs the one before it: service class, availability check, instance, action
      // enum, action check, then the constant. Any failure leaves uriMethod null. The final catch
      // also covers a cast or a null unboxing of an invoke result.
      final Class serviceClass = Class.forName(encodedStrings[1]);
      final Method availabilityCheck = serviceClass.getDeclaredMethod(encodedStrings[4]);
      if ((Boolean) availabilityCheck.invoke(null)) {
        final Method instanceGetter = serviceClass.getDeclaredMethod(encodedStrings[5]);
        serviceInstance = instanceGetter.invoke(null);

        final Class actionClass = Class.forName(encodedStrings[3]);
        final Method actionCheck =
            serviceClass.getDeclaredMethod(encodedStrings[2], actionClass);
        final Object action = findEnumConstantByName(actionClass, encodedStrings[6]);

        if (action != null && (Boolean) actionCheck.invoke(serviceInstance, action)) {
          uriMethod = serviceClass.getDeclaredMethod(encodedStrings[0], URI.class);
        }
      }
    } catch (ClassNotFoundException ignore) {
    } catch (NoSuchMethodException ignore) {
    } catch (IllegalAccessException ignore) {
    } catch (InvocationTargetException ignore) {
    }
    catch (Exception e) {}
  }

  @SuppressWarnings("unchecked")
  private static Object findEnumConstantByName(final Class enumClass,  final String name) {
    // getEnumConstants gives null for a class that is not an enum, and the method then returns
    // null; otherwise it returns the first constant whose name() matches.
    final Object[] enumConstants = enumClass.getEnumConstants();
    if (enumConstants != null) {
      for (final Object constant : enumConstants) {
        final Enum e = (Enum) constant;
        if (e.name().equals(name)) {
          return e;
        }
      }
    }
    return null;
  }

  /** Resolves the reflective launch method; returns false and records the reason on failure. */
  private static boolean resolveLauncherMethod() {
    // Only PLATFORM_REFLECTIVE has anything to resolve; the shell and default platforms launch
    // processes later, so they report success here.
    switch (platform) {
      case PLATFORM_REFLECTIVE:
        try {
          launcherClass = Class.forName(encodedStrings[30]);
          launcherMethod = launcherClass.getDeclaredMethod(encodedStrings[31], String.class);
        } catch (ClassNotFoundException cnfe) {
          failureReason = cnfe.getMessage();
          return false;
        } catch (NoSuchMethodException nsme) {
          failureReason = nsme.getMessage();
          return false;
        }
        break;
      case PLATFORM_SHELL:
      case PLATFORM_SHELL_ALT:
        break;
      default:
        break;
    }
    return true;
  }

  public static void browse(final String u) throws IOException {
    // Called for its side effect of filling the cached commandTemplate, which is read on the next
    // line; off the supported Windows versions it stays null.
    resolveCommandTemplate();
    // The template is only used when it contains the placeholder for the URL
    if (commandTemplate == null || commandTemplate.indexOf(encodedStrings[16]) < 0) {
      launchBrowser(u);
    } else {
      final String formattedUrl = formatUrl(u, commandTemplate);
      // replaceAll treats the placeholder as a regex, and quoteReplacement keeps any "$" or "\" in
      // the URL literal, so "$1" is not read as a group reference.
      final String b = commandTemplate.replaceAll(encodedStrings[16], Matcher.quoteReplacement(formattedUrl));
      try {
        // exec(String) splits the command on whitespace, which is why formatUrl has already
        // replaced spaces. Only IllegalArgumentException falls back; an IOException reaches the
        // caller.
        Runtime.getRuntime().exec(b);
      } catch (final IllegalArgumentException e) {
        launchBrowser(u);
      }
    }
  }

  private static void launchBrowser(final String u) throws IOException {
    final String url = formatUrl(u, null);
    // When the URI service exists it is tried first; a syntax, invocation or access error is
    // printed and the platform route is used instead.
    if (BrowserLauncher.uriMethod != null) {
      try {
        final URI uri = new URI(url);
        BrowserLauncher.uriMethod.invoke(serviceInstance, new Object[] {uri});
        return;
      } catch (URISyntaxException e) {
        System.err.println(e);
      } catch (InvocationTargetException e) {
        System.err.println(e);
      } catch (IllegalAccessException e) {
        System.err.println(e);
      }
    }
    // Error out if the launch method could not be resolved
    if (!launcherAvailable) {
      // The message combines a fixed prefix with the reason that resolveLauncherMethod recorded.
      throw new IOException(encodedStrings[26] + failureReason);
    }
    switch (platform) {
      case PLATFORM_REFLECTIVE:
        try {
          launcherMethod.invoke(null, url);
        } catch (InvocationTargetException e) {
          throw new IOException(encodedStrings[25] + e.getMessage());
        } catch (IllegalAccessException e) {
          throw new IOException(encodedStrings[22] + e.getMessage());
        }
        break;
      case PLATFORM_SHELL:
        // The URL is wrapped in quotes and passed as its own array element.
        Runtime.getRuntime()
            .exec(
                new String[] {
                  encodedStrings[29],
                  encodedStrings[23],
                  encodedStrings[28],
                  encodedStrings[17],
                  '"' + url + '"'
                });
        break;
      case PLATFORM_SHELL_ALT:
        Runtime.getRuntime()
            .exec(
                new String[] {
                  encodedStrings[18],
                  encodedStrings[23],
                  encodedStrings[28],
                  encodedStrings[17],
                  '"' + url + '"'
                });
        break;
      case PLATFORM_DEFAULT:
        if (!fallbackDisabled) {
          try {
            Runtime.getRuntime().exec(new String[] {encodedStrings[19], url});
            return;
          } catch (IOException ioe) {
            if (fallbackAttempted) {
              throw ioe;
            }
            fallbackDisabled = true;
          }
        }
        fallbackAttempted = true;
        // Runs the second command, and also handles the case where the first command failed in
        // this call and fallbackDisabled was just set.
        final Process p =
            Runtime.getRuntime()
                .exec(new String[] {encodedStrings[21], encodedStrings[27], encodedStrings[20] + url + encodedStrings[24]});
        // Poll the process for up to about a second; on a non-zero exit run the second command
        int i = 0;
        // exitValue throws IllegalThreadStateException while the process is still running. Each
        // retry sleeps 10 ms and adds 10 to i, so 100 tries cover about one second. A zero exit
        // ends the loop without the extra command, and a process still running after the last try
        // is left alone.
        while (i < 1000) {
          try {
            if (p.exitValue() != 0) {
              Runtime.getRuntime().exec(new String[] {encodedStrings[21], url});
            }
            break;
          } catch (IllegalThreadStateException e) {
            try {
              Thread.sleep(10);
            } catch (InterruptedException e2) {
              }
            i += 10;
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Off Windows, only u is used. On Windows the template is filled with u, but every fallback
   * launches altU.
   */
  public static void browseWithFallback(final String u, final String altU)
      throws IOException {
    if (!PlatformInfo.isWindowsPlatform()) {
      launchBrowser(u);
      return;
    }
    resolveCommandTemplate();
    if (commandTemplate == null || commandTemplate.indexOf(encodedStrings[16]) < 0) {
      launchBrowser(altU);
    } else {
      final String formattedUrl = formatUrl(u, commandTemplate);
      final String b = commandTemplate.replaceAll(encodedStrings[16], Matcher.quoteReplacement(formattedUrl));
      try {
        Runtime.getRuntime().exec(b);
      } catch (final IllegalArgumentException e) {
        launchBrowser(altU);
      }
    }
  }

  /** Reads the command template from the registry once and caches it. */
  private static String resolveCommandTemplate() {
    if (commandTemplateResolved) {
      return commandTemplate;
    }
    commandTemplateResolved = true;
    if (PlatformInfo.isWindows51Plus()) {
      if (PlatformInfo.isWindows6Plus()) {
        try {
          // On Windows 6 and later, a first read gives a name that, with the suffix at index 14,
          // forms a key under HKEY_CLASSES_ROOT. If that read fails, the lookup below through the
          // fixed key at index 13 is used.
          final String s = RegistryReader.read(encodedStrings[15]);
          commandTemplate =
              RegistryReader.readStringValue(RegistryHive.HKEY_CLASSES_ROOT, s + encodedStrings[14], "");
          return commandTemplate;
        } catch (final NativeException e) {
              }
      }
      try {
        final String s =
            RegistryReader.readStringValue(RegistryHive.HKEY_CLASSES_ROOT, encodedStrings[13], "");
        commandTemplate = RegistryReader.readStringValue(RegistryHive.HKEY_CLASSES_ROOT, s + encodedStrings[14], "");
        return commandTemplate;
      } catch (final NativeException e) {
        // A failure leaves commandTemplate null, so callers take the launchBrowser route.
        return null;
      }
    }
    return null;
  }

  private static String formatUrl(final String u, final String b) {
    String url = u;
    // The rewrite applies only when the URL starts with prefix 9, does not start with prefix 7,
    // and its lower-case form lacks substring 8. It then replaces the first length-of-11
    // characters with string 12.
    if (url.startsWith(encodedStrings[9])
        && !url.startsWith(encodedStrings[7])
        && url != null
        && url.toLowerCase().indexOf(encodedStrings[8]) < 0) {
      final String stripProtocol = url.substring(encodedStrings[11].length());
      url = encodedStrings[12] + stripProtocol;
    }
    // Every space is replaced, so "a b" becomes "a" + encodedStrings[10] + "b".
    return url.replace(" ", encodedStrings[10]);
  }

  private static char[] toXorChars(final String v) {
    final char[] cv = v.toCharArray();
    // Only a one-character input is XORed with 28 here; xorDecode then XORs it again with its
    // index-0 key.
    if (cv.length == 1) cv[0] ^= 28;
    return cv;
  }

  private static String xorDecode(final char[] cv) {
    char[] chars = cv;
    // The key cycles by index mod 5 through 87, 83, 122, 11 and 28; for example, index 7 gives 7 %
    // 5 = 2 and key 122. The array is changed in place, and the result is interned.
    for (int i = 0, length = chars.length; i < length; ++i)
      chars[i] = (char) (chars[i] ^ ((i % 5 == 0 ? 87 : i % 5 == 1 ? 83 : i % 5 == 2 ? 122 : i % 5 == 3 ? 11 : 28)));
    return new String(chars).intern();
  }
}
