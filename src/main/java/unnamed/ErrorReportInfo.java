package unnamed;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.io.PrintWriter;
import java.io.StringWriter;

// Error report info handler class.  This supplies environment data for
// error reports and maps known exceptions and errors to report actions.
class ErrorReportInfo implements ReportInfo {

  final int javaMajor;
  final int javaMinor;
  final int javaMinorSub;
  final int javaIncrement;

  // Encoded strings.
  private static String[] encodedStrings = { decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")), 
           decodeString(prepareChars("")) };

  // Create an error report info handler for the given Java version.
  ErrorReportInfo(int major, int minor, int minorSub, int increment) {
    javaMajor = major;
    javaMinor = minor;
    javaMinorSub = minorSub;
    javaIncrement = increment;
  }


  // Get the parent component for any dialog displayed.  This
  // is determined by another class.
  public Component getParentComponent() {
    return MainFrame.getInstance();
  }

  // Classify an exception or error into a standard action to take.
  public ReportAction getAction(Throwable throwableObj) {
    StringWriter sw = new StringWriter();
    throwableObj.printStackTrace(new PrintWriter(sw));
    String report = sw.toString();

    // Known reports are checked first.  If this gives a result, return it.
    ReportAction result = Main.findKnownAction(throwableObj, report);
    if (result != null)
      return result;

    // Handle various specific exceptions and errors.
    if (throwableObj instanceof ClassCastException) {
      result = Main.checkRuntimeMessage(report);
    } else if (throwableObj instanceof ThreadDeath) {
      // A ThreadDeath is not reported.
      return ReportAction.DO_NOTHING;
    } else if (throwableObj instanceof NullPointerException) {
      result = Main
          .classifyReport(report, javaMajor, javaMinor, javaMinorSub, javaIncrement);
    } else if (throwableObj instanceof StackOverflowError) {
      if (javaMajor == 1 && javaMinor == 5) {
        if (report.indexOf(encodedStrings[17]) >= 0) {
          Main.showNotice();
          return ReportAction.DO_NOTHING;
        }
      }
    } else if (throwableObj instanceof ExceptionInInitializerError) {
      if (report.indexOf(encodedStrings[13]) >= 0) {
        Main.showVendorInfo();
        return ReportAction.DO_NOTHING;
      }
    } else if (throwableObj instanceof ArrayIndexOutOfBoundsException) {
      result = Main.classifyCrash(report, javaMajor, javaMinor,
          javaMinorSub, javaIncrement);
    } else if (throwableObj instanceof IndexOutOfBoundsException) {
      result = Main.classifyIndexReport(report, javaMajor, javaMinor);
    } else if (throwableObj instanceof IllegalComponentStateException) {
      if (report.indexOf(encodedStrings[16]) >= 0
          || report.indexOf(encodedStrings[15]) >= 0
          || report.indexOf(encodedStrings[14]) >= 0) {
        return ReportAction.REPORT_KNOWN_HARMLESS;
      }
    } else if (throwableObj.getClass().getName().equals(encodedStrings[11])) {
      if (report.indexOf(encodedStrings[12]) >= 0) {
        Main.showBanner();
        return ReportAction.DO_NOTHING;
      }
    } else if (throwableObj instanceof NumberFormatException) {
      result = Main.classifyNumberReport(report);
    } else if (throwableObj instanceof RuntimeException) {
      result = Main.checkJavaVersion(report);
    } else if (throwableObj instanceof Error) {
      result = Main.checkEncodingError(report);
    }
    if (result != null)
      return result;

    return ReportAction.SEND;
  }

  // Get the out-of-memory message, chosen by a system property prefix.
  public String getOutOfMemoryMessage() {
    return encodedStrings[7]
        + (SystemUtils.getProperty(encodedStrings[8]).startsWith(encodedStrings[9]) ? encodedStrings[6]
            : encodedStrings[5]);
  }

  // Get the message for a known problem.
  public String getKnownMessage() {
    return encodedStrings[10];
  }

  // Get the message for a known harmless problem.
  public String getKnownHarmlessMessage() {
    return encodedStrings[4];
  }

  // Get the message for an unknown problem.
  public String getUnknownMessage() {
    return encodedStrings[3];
  }

  // Get the message shown when reporting has expired.
  public String getExpiredMessage() {
    return encodedStrings[18];
  }

  // Get the extra information added to a report.
  public String getExtraInfo() {
    return MainFrame.isPrimaryMode() ? encodedStrings[0] : encodedStrings[1];
  }

  // Get the report host, or null if no entry is available.
  public String getHost() {
    ServerEndpoint cs = ConfigProvider.getEntry();
    return cs == null ? null : cs.getHost();
  }

  // Get the report path, or null if no entry is available.
  public String getPath() {
    ServerEndpoint cs = ConfigProvider.getEntry();
    return cs == null ? null : cs.getPath() + encodedStrings[2];
  }

  // Get the contact for reports, with a fixed fallback if none is available.
  public String getFallbackContact() {
    ServerEndpoint cs = ConfigProvider.getEntry();
    String s = cs == null ? null : cs.getKey();
    if (s == null)
      s = encodedStrings[19];

    return s;
  }

  private static char[] prepareChars(String str) {
    char[] arr = str.toCharArray();
    if (arr.length == 1) {
      arr[0] ^= 1;
    }
    return arr;
  }

  private static String decodeString(char[] enc) {
    for (int i = 0, l = enc.length; i < l; i++) {
      char c = enc[i];
      switch (i % 5) {
      case 0: 
        c ^= 71;
        break;
      case 1: 
        c ^= 78;
        break;
      case 2: 
        c ^= 119;
        break;
      case 3: 
        c ^= 31;
        break;
      default: 
        c ^= 1;
        break;
      }
      enc[i] = c;
    }
    return new String(enc).intern();
  }
}
