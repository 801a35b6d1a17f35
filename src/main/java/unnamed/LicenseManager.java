/*
 * Keeps all license-check state in static fields: the enabled flag, last check time, stored build
 * id, grace expiry and active key. serialize and parse persist this state as line-based text.
 * Changes to the enabled flag reach registered DataListeners as a ToggleEvent. A single
 * ActionSource timer, which schedule creates, re-times or stops, drives the periodic checks.
 * fetchLicense queries the configured server, and handleKey matches the answer against the build
 * id and asks the user how to apply it.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

public final class LicenseManager {

   static Component parentComponent;

   /**
    * Starts true. Turning it off stops the timer, and parse turns it back on when the stored id
    * differs from the build id.
    */
   private static boolean enabled = true;
   private static long lastCheckTime;
   private static String storedId;
   /**
    * Null until schedule first runs while enabled, and set back to null whenever checks are
    * disabled.
    */
   private static volatile ActionSource scheduler;
   private static List listeners = new ArrayList();
   /**
    * 0 means no grace period. handleKey sets it to now plus 20 s, or to Long.MAX_VALUE, depending
    * on the dialog option.
    */
   private static long graceExpiry;
   private static LicenseKey activeKey;
   /**
    * Milliseconds to add to UTC to get local wall time, captured once at class load.
    */
   private static long offsetMillis;
   private static Random random;
   private static String[] messages = new String[] {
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
      xorDecode(toXorChars(""))
   };

   static {
      Calendar cal = Calendar.getInstance();
      // Fields 15 and 16 are Calendar.ZONE_OFFSET and DST_OFFSET. For example, UTC+1 during summer
      // time gives 3600000 + 3600000 = 7200000.
      offsetMillis = (long)cal.get(15) + (long)cal.get(16);
      random = new Random();
   }

   private LicenseManager() {
   }

   public static void setParentComponent(Component component) {
      parentComponent = component;
   }

   public static int getVersion() {
      return 3;
   }

   public static void addListener(DataListener listener) {
      listeners.add(listener);
   }

   public static void removeListener(DataListener listener) {
      if(listeners == null) {
         return;
      } else {
         listeners.remove(listener);
      }
   }

   private static void notifyListeners() {
      if(listeners == null) {
         return;
      } else {
         ToggleEvent event = new ToggleEvent(LicenseManager.class, enabled);
         // Copies the list first, so a listener can add or remove listeners while being notified
         // without a ConcurrentModificationException.
         DataListener[] listenerArray = (DataListener[])listeners.toArray(new DataListener[0]);
         for(DataListener listener : listenerArray) {
            listener.changed(event);
         }
      }
   }

   /**
    * Does nothing if the value is unchanged. Otherwise it reschedules, which stops the timer when
    * disabling, and then notifies listeners.
    */
   public static void setEnabled(boolean enabledValue) {
      if(enabled == enabledValue) {
         return;
      } else {
         enabled = enabledValue;
         schedule(false, false);
         notifyListeners();
      }
   }

   public static boolean isEnabled() {
      return enabled;
   }

   /**
    * Writes the last check time, build id and enabled state, one per line after their prefixes.
    * The grace expiry and active key are written only when they are set; parse reads the same
    * layout back.
    */
   public static String serialize() {
      StringBuilder sb = new StringBuilder();
      sb.append("").append(lastCheckTime);
      sb.append("\n");
      sb.append("").append(BuildId.getId());
      sb.append("\n");
      sb.append("").append(enabled?"":"");
      sb.append("\n");
      if(graceExpiry != 0L) {
         sb.append("").append(graceExpiry);
         sb.append("\n");
      }

      if(activeKey != null) {
         sb.append("").append(activeKey);
         sb.append("\n");
      }

      return sb.toString();
   }

   // Each line starts with a key character followed by its value.
   public static void parse(String data) {
      // Kept so listeners are notified only when parsing actually changes enabled.
      boolean enabledCopy = enabled;
      int length = data.length();

      for(int pos = 0; pos < length; pos++) {
         char ch = data.charAt(pos);
         // For b, d and e the value is read by ParserUtil.parseMetadata. For c and f the rest of
         // the line is taken as text. Any other key skips to the next line.
         if(ch != 'b' && ch != 'd' && ch != 'e') {
            if(ch == 'c' || ch == 'f') {
               // A final entry with no newline after it stops parsing, so that entry is ignored.
               int lineEnd = data.indexOf(10, pos + 1);
               if(lineEnd < 0) {
                  break;
               }

               String s = data.substring(pos + 1, lineEnd);
               if(ch == 'c') {
                  storedId = s;
               } else if(ch == 'f') {
                  try {
                     activeKey = new LicenseKey(s);
                  } catch (KeyFormatException e) {
                     // A malformed key clears activeKey instead of keeping the previous one.
                     activeKey = null;
                  }
               }
            }
         } else {
            FileMetadata result = ParserUtil.parseMetadata(data, pos + 1);
            // A read-only result ends the loop, leaving all later entries unread.
            if(result.isReadOnly()) {
               break;
            }

            // The position returned by the parser becomes the scan position, so the loop continues
            // from where the value ended.
            pos = result.getFlags();
            if(ch == 'b') {
               lastCheckTime = result.getLastModified();
            } else if(ch == 'd') {
               // Checks stay enabled only when the parsed count is 0.
               enabled = result.getLineCount() == 0;
            } else if(ch == 'e') {
               graceExpiry = result.getLastModified();
            }
         }

         if(pos >= length) {
            break;
         }

         // Moves to this entry's newline; the loop increment then steps onto the next line's key
         // character.
         pos = data.indexOf(10, pos);
         if(pos == -1) {
            break;
         }
      }

      // A disabled state survives only if the stored id equals the current build id; otherwise
      // checks are switched back on.
      if(!enabled && !BuildId.getId().equals(storedId)) {
         enabled = true;
      }

      if(enabled != enabledCopy) {
         notifyListeners();
      }

   }

   /**
    * Returns the server answer with one trailing newline removed and its last two characters
    * dropped, but only if it ends with messages[19]. It returns null when no endpoint is
    * configured, the fetch returns null, that ending is missing, or the answer is exactly two
    * characters long. For example, a 10-character answer with that ending yields its first 8
    * characters.
    */
   static String fetchLicense() {
      ServerEndpoint entry = ConfigProvider.getEntry();
      if(entry == null) {
         return null;
      } else {
         String response = HttpUtils.fetchUrl(messages[18], entry.getHost(), entry.getPath() + messages[20], 10000, null, 0, 200);
         if(response == null) {
            return null;
         } else {
            int respLen = response.length();
            if(respLen > 0 && response.charAt(respLen - 1) == 10) {
               response = response.substring(0, respLen - 1);
            }

            return !response.endsWith(messages[19])?null:(response.length() == 2?null:response.substring(0, response.length() - 2));
         }
      }
   }

   static synchronized void checkNow() {
      // When the modal check is true, only a first check 10 s from now is scheduled. Otherwise a
      // StartupTask runs on a new thread.
      if(SolsaVoDialog.checkModal(null)) {
         schedule(false, true);
      } else {
         Thread thread = new Thread(new StartupTask());
         thread.start();
      }
   }

   public static void promptLicense(Component component) {
      // Fetches on the calling thread while the wait cursor is shown.
      WaitCursor.pushWaitCursor();
      String response = fetchLicense();
      WaitCursor.popWaitCursor();
      if(response == null) {
         PromptDialog.showError(component, messages[17]);
      } else {
         handleKey(response, component, true);
      }
   }

   /**
    * Expects one or two groups of three fields. In each group, field 0 is matched against the
    * build key to pick the license, field 1 decides shared auth, and field 2 is the token.
    * writeLogLicense records whether the answer was well formed; that decides whether
    * lastCheckTime is updated and how soon the next check runs.
    */
   private static void handleKey(String responseStr, Component component, boolean interactive) {
      boolean writeLogLicense = false;
      if(responseStr != null) {
         boolean keyFormatError = false;
         writeLogLicense = true;
         String[] tokens = responseStr.split("");
         // Exactly one or two groups are allowed. The second group is optional.
         if(tokens.length > 2 || tokens.length < 1) {
            keyFormatError = true;
         }

         String[] part0 = null;
         String[] part1 = null;
         if(tokens.length > 0) {
            part0 = tokens[0].split("");
            if(part0.length != 3) {
               keyFormatError = true;
            }
         }

         if(tokens.length > 1) {
            part1 = tokens[1].split("");
            if(part1.length != 3) {
               keyFormatError = true;
            }
         }

         LicenseKey licLow0 = null;
         LicenseKey licHigh0 = null;
         LicenseKey licLow1 = null;
         LicenseKey licHigh1 = null;
         if(!keyFormatError) {
            try {
               licLow0 = new LicenseKey(part0[0]);
               licHigh0 = new LicenseKey(part0[1]);
            } catch (KeyFormatException e) {
               keyFormatError = true;
            }
         }

         // With only one group, part1 stays null, so the second-group keys stay null and findMatch
         // only tries the first.
         if(!keyFormatError && part1 != null) {
            try {
               licLow1 = new LicenseKey(part1[0]);
               licHigh1 = new LicenseKey(part1[1]);
            } catch (KeyFormatException e) {
               keyFormatError = true;
            }
         }

         if(keyFormatError) {
            writeLogLicense = false;
            if(interactive) {
               PromptDialog.showError(component, messages[15]);
            }
         } else {
            LicenseKey buildKey = null;

            try {
               buildKey = new LicenseKey(BuildId.getId());
            } catch (KeyFormatException e) {
               // The build id must always parse as a key. If it does not, a fatal Error is thrown
               // rather than a format message.
               throw new Error(messages[13], e);
            }

            // Each findMatch call tries the first group's key, then the second's.
            boolean hasSharedAuth = findMatch(buildKey, licHigh0, licHigh1) != null;
            LicenseKey matchedLic = findMatch(buildKey, licLow0, licLow1);
            // Background checks accept a license only when a shared-auth key also matches.
            if(!interactive && !hasSharedAuth) {
               matchedLic = null;
            }

            String token = null;
            if(matchedLic != null) {
               // The token comes from the same group that supplied the matched key.
               token = matchedLic.equals(licLow0)?part0[2]:part1[2];
            }

            if(interactive && matchedLic == null) {
               PromptDialog.showInformationDialog(component, messages[12], messages[4]);
            } else if(matchedLic != null) {
               boolean doApply = false;
               if(interactive) {
                  doApply = true;
               }

               // During an unexpired grace period, a background check applies only if no key is
               // active or the active key is among this answer's first keys. Interactive checks
               // always apply.
               if(graceExpiry != 0L && System.currentTimeMillis() <= graceExpiry) {
                  if(activeKey == null || findMatch(activeKey, licLow0, licLow1) != null) {
                     doApply = true;
                  }
               } else {
                  doApply = true;
               }

               if(doApply) {
                  // Online saving needs Windows 5.1 or later, or Mac, plus a writable root
                  // directory. The result changes the question text and button labels.
                  boolean canWriteLog = canSaveOnline();
                  DialogChoice dc = PromptDialog.showQuestion(component, messages[7] + matchedLic + "" + messages[14] + (!hasSharedAuth?messages[6]:messages[3]) + buildKey + "" + (canWriteLog?messages[1]:(hasSharedAuth?messages[16]:"")), messages[0], (canWriteLog?messages[2]:messages[10]) + (hasSharedAuth?messages[9]:messages[11]), canWriteLog?messages[5]:messages[8]);
                  // Option 0 opens the token's location later on the event thread. Option 2 at now
                  // = 1000 sets graceExpiry to 21000; option 3 makes the grace period unlimited;
                  // any other option clears it.
                  if(dc.getOption() == 0) {
                     SwingUtilities.invokeLater(new LocationOpener(token, canWriteLog, component));
                  } else {
                     // Without shared auth, any option other than 0 returns here, so lastCheckTime
                     // is not updated and nothing is rescheduled.
                     if(!hasSharedAuth) {
                        return;
                     }

                     if(dc.getOption() == 2) {
                        graceExpiry = System.currentTimeMillis() + 20000L;
                        activeKey = matchedLic;
                     } else if(dc.getOption() == 3) {
                        graceExpiry = Long.MAX_VALUE;
                        activeKey = matchedLic;
                     } else {
                        graceExpiry = 0L;
                        activeKey = null;
                     }
                  }

                  // An interactive choice other than option 3 turns checks back on if they were
                  // off.
                  if(interactive && dc.getOption() != 3 && !enabled) {
                     enabled = true;
                     notifyListeners();
                  }
               }
            }
         }
      }

      // A malformed answer to an interactive prompt stops here. Otherwise a good answer records
      // the check time, and a bad or missing one schedules a retry 20 minutes later.
      if(interactive && !writeLogLicense) {
         return;
      } else {
         if(writeLogLicense) {
            lastCheckTime = System.currentTimeMillis();
         }

         schedule(!writeLogLicense, false);
      }
   }

   private static boolean canSaveOnline() {
      if(!PlatformInfo.isWindows51Plus()) {
         if(!PlatformInfo.isMacPlatform()) {
            return false;
         }
      }

      if(!AppDirectories.getRootDir().canWrite()) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * When disabled, stops and drops the timer. Otherwise the delay is 10 s for a first check, 20
    * minutes for a retry, or a time derived from lastCheckTime. The one timer is created once and
    * only re-timed afterwards.
    */
   private static void schedule(boolean retryImmediately, boolean firstCheck) {
      if(!enabled) {
         if(scheduler != null) {
            scheduler.stop();
         }

         scheduler = null;
      } else {
         int msDelay;
         if(firstCheck) {
            msDelay = 10000;
         } else {
            if(retryImmediately) {
               msDelay = 1200000;
            } else {
               // next check: a random moment in the hour before 5:00 local time following the last check
               long hr = 3600000L;
               long day = 24L * hr;
               long localShift = offsetMillis - 5L * hr;
               long now = System.currentTimeMillis();
               // Example with offsetMillis 0 and a last check at 01:00 UTC on day D: the bracket
               // evaluates to D, giving D·day + 5h − now − random·1h, which lands between 04:00
               // and 05:00 of day D. A last check at 03:00 would move the target to day D+1.
               long checkDeltaTime = (long)(((lastCheckTime + localShift + 3L * hr) / day + 1L) * day - now - localShift - random.nextDouble() * hr);
               // A target time already in the past fires at once.
               if(checkDeltaTime < 0L) {
                  checkDeltaTime = 0L;
               }

               msDelay = (int)checkDeltaTime;
            }
         }

         if(scheduler == null) {
            scheduler = new ActionSource(msDelay, new ToolActionListener2());
         } else {
            scheduler.setDelay(msDelay);
         }

         scheduler.start();
      }

   }

   public static void refresh() {
      schedule(false, false);
   }

   /**
    * For a FINAL build key only the first candidate is tried. Otherwise the second candidate is
    * tried when the first fails and the second is non-null.
    */
   private static LicenseKey findMatch(LicenseKey buildKey, LicenseKey high, LicenseKey low) {
      if(buildKey.getMode() == KeyMode.FINAL) {
         return buildKey.matches(high)?high:null;
      } else {
         if(buildKey.matches(high)) {
            return high;
         } else if(low == null) {
            return null;
         } else {
            return buildKey.matches(low)?low:null;
         }
      }
   }

   /**
    * Clears only the stored id and check time. The enabled flag, grace expiry and active key keep
    * their values.
    */
   public static void reset() {
      storedId = null;
      lastCheckTime = 0L;
   }

   public static String getStoredId() {
      return storedId;
   }

   /**
    * Static accessor that forwards to handleKey, so callers outside this class can reach it.
    */
   static void access$100(String responseStr, Component component, boolean interactive) {
      handleKey(responseStr, component, interactive);
   }

   /**
    * A one-character input is XOR-ed with 's'. Others are returned unchanged.
    */
   private static char[] toXorChars(String str) {
      char[] chars = str.toCharArray();
      if(chars.length == 1) {
         chars[0] ^= 's';
      }

      return chars;
   }

   /**
    * XORs each char in place with a key chosen by index modulo 5 and returns the interned string.
    */
   private static String xorDecode(char[] chars) {
      int count = chars.length;

      for(int i = 0; i < count; ++i) {
         switch(i % 5) {
         case 0:
            chars[i] ^= 115;
            break;
         case 1:
            chars[i] ^= 24;
            break;
         case 2:
            chars[i] ^= 82;
            break;
         case 3:
            chars[i] ^= 96;
            break;
         default:
            chars[i] ^= 115;
         }
      }

      return (new String(chars)).intern();
   }

}
