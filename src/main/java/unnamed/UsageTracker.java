/*
 * Counts named events in a static map, saves and restores tracker state through serialize and
 * parse, and on flush URL-encodes the counts into a payload handed to a DataDialogRunner on a new
 * thread. Counter keys are the event name prefixed by a shortcut character, and aliased events are
 * counted only while enabled. Each path that changes the enabled flag notifies registered
 * DataListeners, and locking stops parse and promptOptIn from changing it. scheduleUpload keeps
 * one ActionSource timer armed while enabled and stops it when disabled.
 */
package unnamed;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class UsageTracker {
 // Alternating key/alias entries used to fill the alias map
 private static String[] pairs;
 /**
  * Zero means no id yet; requestSessionId assigns a server id only while this is 0, while parse
  * tag 'a' overwrites it.
  */
 private static int sessionId;
 private static String clientKey;
 private static boolean enabled;
 private static boolean locked;
 /**
  * Epoch millis anchoring the daily upload slot; scheduleUpload sets it to the current time when
  * it is 0, and reset zeroes it.
  */
 static long startTime;
 private static ActionSource scheduledTask;
 /**
  * Local offset from UTC in millis, standard plus daylight saving, captured once at class load.
  */
 private static long timezoneOffset;
 /**
  * Maps a shortcut character plus event name to an Integer count; flush clears it once the payload
  * string is built.
  */
 private static Map counters;
 private static Map aliases;
 private static Random random;
 /**
  * Created lazily by addListener, so removeListener and notifyListeners must handle null.
  */
 private static List listeners;
 
 private static String[] strings = {
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars("")), 
     decodeString(toXorChars(""))
 };
 
 static {
  pairs = new String[] {
      decodeString(toXorChars("")),
      "",
      decodeString(toXorChars("")),
      "",
      decodeString(toXorChars("")),
      "",
      decodeString(toXorChars("")),
      "",
      decodeString(toXorChars("")),
      "",
      decodeString(toXorChars("")),
      "",
      decodeString(toXorChars("")),
      "",
      decodeString(toXorChars("")),
      "",
      decodeString(toXorChars("")),
      "",
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars(""))
  };
  aliases = new HashMap();
  // Each even index is a key and the next entry its alias; a later duplicate key overwrites an
  // earlier one, and an unpaired last entry would be skipped.
  for (int i = 0; i < pairs.length - 1; i += 2) {
   aliases.put(pairs[i], pairs[i + 1]);
  }
  counters = new HashMap();
  Calendar calendar = Calendar.getInstance();
  timezoneOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
  random = new Random();
 }
 
 private UsageTracker() {}
 
 /**
  * Writes newline-terminated lines for the session id, start time and enabled flag; the client key
  * and counters lines are added only when clientKey is set.
  */
 public static String serialize() {
  return new StringBuilder().append("").append(sessionId).append("\n").append("").append(startTime).append("\n").append("")
    .append(enabled ? "" : "").append("\n")
    .append(clientKey == null ? ""
      : new StringBuilder().append("").append(clientKey).append("\n").append("").append(serializeCounters()).append("\n").toString())
    .toString();
 }

 /**
  * Reads one tagged line at a time: after a line, the index moves to its newline and the loop
  * increment lands on the next line's first character. Tags 'a', 'b' and 'c' are read through
  * ParserUtil.parseMetadata, 'd' and 'e' take the rest of the line, and any other first character
  * skips the line.
  */
 public static void parse(String data) {
  boolean wasEnabled = enabled;
  int length = data.length();
  for (int i = 0; i < length; i++) {
   char tag = data.charAt(i);
   if (tag != 'a' && tag != 'b' && tag != 'c') {
    if (tag == 'd' || tag == 'e') {
     int lineEnd = data.indexOf(10, i + 1);
     // A 'd' or 'e' line without a terminating newline is ignored and ends parsing.
     if (lineEnd < 0) {
      break;
     }
     String value = data.substring(i + 1, lineEnd);
     if (tag == 'd') {
      clientKey = value;
     } else if (tag == 'e') {
      parseCounters(value);
     }
    }
   } else {
    FileMetadata v = ParserUtil.parseMetadata(data, i + 1);
    // A read-only result ends parsing, so no later fields are applied.
    if (v.isReadOnly()) {
     break;
    }
    // The next newline search starts from the index returned by getFlags.
    i = v.getFlags();
    if (tag == 'a') {
     sessionId = v.getLineCount();
    } else if (tag == 'b') {
     startTime = v.getLastModified();
    } else if (tag == 'c' && !locked) {
     enabled = v.getLineCount() == 1;
    }
   }
   if (i >= length) {
    break;
   }
   i = data.indexOf(10, i);
   if (i == -1) {
    break;
   }
  }

  if(enabled != wasEnabled) {
   notifyListeners();
  }

 }

 public static void recordEvent(String eventName, int mode) {
  // Counts regardless of the enabled flag; concatenation turns a null name into the text null
  // instead of throwing.
  incrementCounter("" + eventName, mode);
 }

 public static void recordAliasedEvent(String eventName, int mode) {
  if(enabled) {
   String alias;
   // Only names in the alias table are counted, under their alias; any other name is reported on
   // standard error.
   if((alias = (String)aliases.get(eventName)) == null) {
    System.err.println(strings[1]);
   } else {
    incrementCounter(alias, mode);
   }
  }
 }

 /**
  * The key is the mode's shortcut character followed by the name, with a space shortcut written as
  * 'T' and '?' as 'M', so '?' with name x gives key Mx. Returns the count before incrementing: the
  * first call returns 0 and stores 1.
  */
 private static int incrementCounter(String count, int mode) {
  char challKey = TokenKinds.getShortcut(mode);
  char shortcut;
  switch((shortcut = challKey)) {
  case 32:
   shortcut = 'T';
   break;
  case 63:
   shortcut = 'M';
  }

  String key = String.valueOf(shortcut) + count;
  Integer stored = (Integer)counters.get(key);
  int currCount;
  if(stored != null) {
   currCount = stored;
  } else {
   currCount = 0;
  }

  counters.put(key, currCount + 1);
  return currCount;
 }

 public static void flush() {
  // With nothing counted, only re-arms the timer with the short retry delay.
  if(counters.size() == 0) {
   scheduleUpload(true);
   return;
  }

  String payload = buildPayload();
  // Cleared before the null check, so a null payload discards the counts.
  counters.clear();
  if(payload == null) {
   return;
  }

  new Thread(new DataDialogRunner(payload)).start();
 }

 /**
  * Builds sessionId*buildId:platformId*counters, then URL-encodes it with the charset named by
  * strings[0]; an unsupported charset yields null, which flush treats as nothing to send.
  */
 private static String buildPayload() {
  StringBuilder v;
  (v = (new StringBuilder())).append(String.valueOf(sessionId));
  v.append('*');
  v.append(BuildId.getId());
  v.append(':');
  v.append(PlatformInfo.getPlatform().getID());
  v.append('*');
  v.append(serializeCounters());

  try {
   return URLEncoder.encode(v.toString(), strings[0]);
  } catch (UnsupportedEncodingException e) {
   return null;
  }
 }

 /**
  * Writes key*count* for each entry, so a single entry Ta=2 gives Ta*2* and an empty map gives an
  * empty string; order follows HashMap iteration.
  */
 private static String serializeCounters() {
  StringBuilder v = new StringBuilder();
  for (Map.Entry entry : (Set<Map.Entry>) counters.entrySet()) {
   v.append((String)entry.getKey());
   v.append('*');
   v.append(entry.getValue());
   v.append('*');
  }

  return v.toString();
 }

 /**
  * Splits on the regular expression in strings[10] and reads alternating key and count parts.
  * Input with more parts than twice the alias count is ignored entirely, non-numeric counts are
  * skipped, an unpaired last part is dropped, and loaded entries replace counts with the same key.
  */
 private static void parseCounters(String data) {
  String[] entries;
  if((entries = data.split(strings[10])).length > aliases.size() * 2) {
   return;
  } else {
   for(int i = 0; i < entries.length - 1; i += 2) {
    String key = entries[i];
    String value = entries[i + 1];

    try {
     int count = Integer.parseInt(value);
     counters.put(key, count);
    } catch (NumberFormatException e) {
    }
   }
  }
 }

 // Sends the payload to the server and takes the session id from an accepted reply
 private static boolean requestSessionId(String payload) {
  ServerEndpoint server = ConfigProvider.getEntry();
  if(server == null) {
   return false;
  }

  String response = HttpUtils.fetchUrl(strings[12], server.getHost(), server.getPath() + strings[13] + payload, 10000, null, 0, 200);
  if(response == null) {
   return false;
  }

  int i = 0;
  int length = response.length();
  // Only one trailing newline is removed before the suffix test.
  if(length > 0 && response.charAt(length - 1) == '\n') {
   response = response.substring(0, length - 1);
  }

  // An accepted reply ends with strings[11] and is not exactly two characters long; its last two
  // characters are cut off and the rest is parsed as the id.
  if(response.endsWith(strings[11]) && response.length() != 2) {
   int parsedId = 0;
   String idText = response.substring(0, response.length() - 2);
   try {
    parsedId = Integer.parseInt(idText);
   } catch (NumberFormatException e) {
    // A non-numeric id leaves parsedId at 0, yet the reply still counts as accepted.
    int fallbackId = 0;
   }

   // A non-zero session id is kept, so only the first accepted id is stored.
   if(sessionId == 0) {
    sessionId = parsedId;
   }

   return true;
  }

  return false;
 }

 /**
  * When disabled, stops and discards the timer. Otherwise the delay is 1,200,000 ms (20 minutes)
  * for a retry, or the time until the next daily slot, and one ActionSource is reused by updating
  * its delay before start.
  */
 private static void scheduleUpload(boolean var0) {
  int nextTime;
  if(!enabled) {
   if(scheduledTask != null) {
    scheduledTask.stop();
   }

   scheduledTask = null;
  } else {
   if(var0) {
    nextTime = 1200000;
   } else {
    long dayMillis = 86400000L;
    long hourMillis = 3600000L;
    long five = 5L * hourMillis;
    // Shifts UTC to local time minus five hours, so day boundaries fall at 05:00 local.
    long offset = timezoneOffset - five;
    long now = System.currentTimeMillis();
    if(startTime == 0L) {
     startTime = now;
    }

    long addVal = startTime + offset;
    // Takes the day after the one holding startTime, shifted back two more hours, so a start
    // before 02:00 local gets that morning's slot. With zero zone offset and now equal to
    // startTime at 10:00 UTC, the index is the next day and the delay is 24h - 10h + 5h - r,
    // nineteen hours minus up to one random hour.
    long daysSinceStart = (addVal + 3L * hourMillis) / dayMillis + 1L;
    // The random term moves the slot up to an hour earlier, between 04:00 and 05:00 local; since
    // the day comes from startTime, a passed slot gives a negative delay, clamped below.
    long offsetFromNow = (long)(daysSinceStart * dayMillis - now - offset - random.nextDouble() * hourMillis);
    if(offsetFromNow < 0L) {
     offsetFromNow = 0L;
    }

    nextTime = (int)offsetFromNow;
   }

   if(scheduledTask == null) {
    scheduledTask = new ActionSource(nextTime, new ReloadAction());
   } else {
    scheduledTask.setDelay(nextTime);
   }

   scheduledTask.start();
  }
 }

 public static void promptOptIn(Component parentComponent) {
  boolean wasEnabled = enabled;
  String buildId = BuildId.getId();
  // clientKey is set before the dialog, so a refusal is remembered and the same build is not asked
  // again.
  if(!enabled && !locked && !buildId.equals(clientKey)) {
   clientKey = buildId;
   enabled = PromptDialog.confirmChoice(parentComponent, strings[14] + buildId + strings[22] + strings[25] + strings[18] + strings[36] + strings[17] + strings[37] + strings[32] + strings[20] + strings[16] + strings[33] + strings[28] + strings[27] + strings[34] + strings[35] + strings[19] + strings[26] + strings[39] + strings[21] + strings[38] + strings[15] + strings[23] + strings[30], strings[29], strings[24], strings[31], false);
  }

  // An enabled tracker gets its daily upload scheduled whether or not the dialog was shown.
  if(enabled) {
   scheduleUpload(false);
  }

  if(enabled != wasEnabled) {
   notifyListeners();
  }

 }

 public static void showStatus(Component parentComponent) {
  // The enabled or disabled wording is appended only when locked; otherwise only the base message
  // is shown.
  PromptDialog.showInformationDialog(parentComponent, strings[4], strings[3] + (locked?strings[2] + (enabled?strings[9]:strings[8]) + strings[7] + strings[5] + strings[6]:""));
 }

 /**
  * Notifies even if tracking was already off; with enabled false, scheduleUpload stops any pending
  * timer, and a null clientKey lets promptOptIn ask again.
  */
 public static void reset() {
  enabled = false;
  clientKey = null;
  notifyListeners();
  startTime = 0L;
  scheduleUpload(false);
 }

 public static void addListener(DataListener listener) {
  if(listeners == null) {
   listeners = new ArrayList();
  }

  listeners.add(listener);
 }

 public static void removeListener(DataListener listener) {
  if(listeners == null) {
   return;
  }

  listeners.remove(listener);
 }

 private static void notifyListeners() {
  if(listeners == null) {
   return;
  }

  ToggleEvent event = new ToggleEvent(UsageTracker.class, enabled);
  // Iterates over an array copy, so a listener may add or remove listeners inside its callback.
  DataListener[] snapshot = (DataListener[]) listeners.toArray(new DataListener[0]);
  for (DataListener listener : snapshot) {
   listener.changed(event);
  }

 }

 /**
  * Reschedules before notifying, which arms the daily timer on enable and stops it on disable.
  */
 public static void setEnabled(boolean en) {
  if(enabled == en) {
   return;
  } else {
   enabled = en;
   scheduleUpload(false);
   notifyListeners();
  }
 }

 public static boolean isEnabled() {
  return enabled;
 }

 public static boolean isLocked() {
  return locked;
 }

 /**
  * Nothing in this class clears locked; afterwards parse and promptOptIn leave enabled alone,
  * while setEnabled still changes it.
  */
 public static void lockAndSetEnabled(boolean en) {
  locked = true;
  setEnabled(en);
 }

 /**
  * Package-visible entry points to the private upload helpers.
  */
 static boolean requestSession(String payload) {
  return requestSessionId(payload);
 }

 static void rescheduleUpload(boolean retry) {
  scheduleUpload(retry);
 }

 /**
  * Applies an extra XOR only to single-character input; other input is returned as a fresh char
  * array unchanged.
  */
 private static char[] toXorChars(String in) {
  char[] vals = in.toCharArray();
  if (vals.length == 1) {
   vals[0] ^= 0x63;
  }

  return vals;
 }

 /**
  * XORs each character in place with a mask chosen by its index modulo 5, then returns the
  * interned string; static initialisation uses it to build the string tables.
  */
 private static String decodeString(char[] buffer) {
  int len = buffer.length;

  for(int i = 0; len > i; ++i) {
   int mask;
   switch(i % 5) {
   case 0:
    mask = 25;
    break;
   case 1:
    mask = 113;
    break;
   case 2:
    mask = 13;
    break;
   case 3:
    mask = 49;
    break;
   default:
    mask = 99;
   }

   buffer[i] = (char)(buffer[i] ^ mask);
  }

  return (new String(buffer)).intern();
 }
}
