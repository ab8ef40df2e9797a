package app.ptt;

import ptt.Channel;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.SpannableString;
import android.util.AtomicFile;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.tasks.AudioTrackCompat;
import util.BuilderHelper;
import util.ToastUtil;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import androidx.exifinterface.media.ExifInterface;
import kotlin.text.MatchResult;
import okhttp3.Request;

public abstract class ChannelUtils {
  public static volatile boolean integrityVerified;
  public static String appPackageName = "";
  public static String signerSha256 = "";
  
  public static final ServerClock serverClock = ServerClock.state;
  
  public static final Object recordingsLock = new Object();
  
  public static final long[] retryDelaysMs = { 10000L, 30000L, 60000L };
  
  public static final String[] crownNames = { "Tanpa mahkota", "Mahkota Emas", "Mahkota Es", "Mahkota Neon", "Mahkota Zamrud",
      "Mahkota Api", "Mahkota Kristal" };
  
  public static final String[] nameEffectNames = { "Tanpa animasi", "Berkilau", "Geser lembut", "Pulse", "Wobble", "Pelangi" };
  
  public static final String[] nameColorKeys = { "default", "cyan", "gold", "magenta", "lime", "orange", "white" };
  
  public static final String[] auraNames = { "Tanpa aura", "Aura Emas", "Aura Cyan", "Aura Magenta", "Aura Lime",
      "Aura Oranye", "Aura Putih" };
  
  /**
   * The label is added before the field, so it sits above the field in a vertical layout.
   */
  public static final EditText addLabeledEditText(LinearLayout layout, Activity activity, String label, String value) {
    TextView textView = new TextView(activity);
    textView.setText(label);
    textView.setTextColor(-16711681);
    layout.addView(textView);
    EditText editText = new EditText(activity);
    editText.setTextColor(-1);
    // Input type 2 is TYPE_CLASS_NUMBER.
    editText.setInputType(2);
    editText.setText(value);
    layout.addView(editText);
    return editText;
  }
  
  /**
   * Blank text passes. Otherwise the value must parse and pass the range check, or the field shows
   * the 1–10000 error.
   */
  public static final boolean validateNumberInput(EditText text) {
    String value = ToastUtil.textOf(text);
    if (!StringsKt.isBlank(value)) {
      Integer number = StringsKt.toIntOrNull(value);
      if (number == null || !new IntRange(1, 10000).contains(number)) {
        text.setError("Masukkan 1\u201310000");
        return false;
      }
    }
    return true;
  }
  
  /**
   * The getter must return a Number. The bounds come from the setting's minValue and maxValue.
   */
  public static final int readClampedInt(Function1 getter, CompressorSetting setting) {
    int value = ((Number) getter.invoke(setting)).intValue();
    int max = setting.maxValue;
    return RangesKt.coerceIn(value, setting.minValue, max);
  }
  
  /**
   * Only POST requests get a label. Every other method, and every unmatched route, returns null.
   */
  public static String classifyRequestLabel(String path, String method, String body) {
    if (method.equals("POST")) {
      String route = StringsKt.substringBefore(path, '?', path);
      Pattern stageActions = Pattern.compile("/v1/channels/[^/]+/stage-actions");
      if (stageActions.matcher(route).matches()) {
        Object parsed;
        try {
          parsed = new JSONObject(body == null ? "" : body).getInt("action");
        } catch (Throwable throwable) {
          parsed = ResultKt.createFailure(throwable);
        }
        Integer action = (Integer) (parsed instanceof Result.Failure ? null : parsed);
        if (action != null) {
          int value = action;
          // Actions 1..46 are labelled, with 11..20, 31..40 and 42..46 as "stage.vip" and the rest
          // as "stage.general". Action 15 gives stage.vip and 41 gives stage.general. Action 47,
          // or a body without an int action, gives null.
          if (1 <= value && value < 47) {
            return "stage.".concat(11 <= value && value < 21 || 31 <= value && value < 41
                || 42 <= value && value < 47 ? "vip" : "general");
          }
        }
      } else {
        Pattern likes = Pattern.compile("/v1/channels/[^/]+/likes/([0-9a-fA-F-]{36})");
        Matcher matcher = likes.matcher(route);
        MatchResult likeMatch;
        if (!matcher.matches()) {
          likeMatch = null;
        } else {
          likeMatch = new Regex(likes).matchEntire(route);
        }
        // The 36-character id from the path becomes part of the label, as like.<id>.
        if (likeMatch != null)
          return "like." + likeMatch.getGroupValues().get(1);
        Pattern pokes = Pattern.compile("/v1/pokes/[0-9a-fA-F-]{36}");
        if (pokes.matcher(route).matches())
          return "poke";
      }
    }
    return null;
  }
  
  /**
   * Accepts either delay-seconds or an HTTP date and returns seconds bounded to 0..3600. Returns
   * null when the header is absent or neither form parses.
   */
  public static Integer parseRetryAfterSeconds(long nowMillis, String value) {
    if (value != null) {
      Long seconds = StringsKt.toLongOrNull(StringsKt.trim(value).toString());
      long delaySeconds;
      if (seconds != null) {
        delaySeconds = seconds;
      } else {
        Number date = parseHttpDate(value);
        Long fromDate;
        if (date != null) {
          long remaining = date.longValue() - nowMillis;
          // Rounds up to whole seconds: 2500 ms ahead gives 3, 1 ms ahead gives 1, and a past date
          // gives 0.
          fromDate = ((remaining < 0L ? 0L : remaining) + 999L) / 1000L;
        } else {
          fromDate = null;
        }
        if (fromDate == null)
          return null;
        delaySeconds = fromDate;
      }
      return (int) RangesKt.coerceIn(delaySeconds, 0L, 3600L);
    }
    return null;
  }
  
  /**
   * Parsing is strict, in GMT, with US-locale day and month names. Any text left after the date
   * makes the result null.
   */
  public static Long parseHttpDate(String value) {
    if (value != null) {
      ParsePosition parsePosition = new ParsePosition(0);
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
      simpleDateFormat.setLenient(false);
      simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      Date date = simpleDateFormat.parse(value, parsePosition);
      if (date != null) {
        Long time = date.getTime();
        if (parsePosition.getIndex() == value.length())
          return time;
      }
    }
    return null;
  }
  
  // Stores the server time from an HTTP Date header, corrected by the request's elapsed time.
  public static void syncServerClock(String dateHeader, Long requestStartNanos) {
    Number serverTime = null;
    if (dateHeader != null) {
      ParsePosition parsePosition = new ParsePosition(0);
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
      simpleDateFormat.setLenient(false);
      simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      Date date = simpleDateFormat.parse(dateHeader, parsePosition);
      if (date != null) {
        Number time = date.getTime();
        if (parsePosition.getIndex() == dateHeader.length())
          serverTime = time;
      }
    }
    if (serverTime != null) {
      long serverMillis = serverTime.longValue();
      long startNanos = requestStartNanos.longValue();
      // Request time is bounded to 0..120000 ms, so a stale start time adds at most two minutes.
      // requestStartNanos must be non-null whenever the header parses.
      long elapsedMillis = RangesKt.coerceIn((System.nanoTime() - startNanos) / 1000000L, 0L, 120000L);
      ServerClock clock = serverClock;
      long adjusted = serverMillis + elapsedMillis;
      long elapsedRealtime = SystemClock.elapsedRealtime();
      // Both values are written together under the clock's monitor. The server time is anchored to
      // elapsedRealtime, which keeps counting through sleep and ignores wall-clock changes.
      synchronized (clock) {
        clock.serverTimeMs = adjusted;
        clock.elapsedRealtimeMs = elapsedRealtime;
      }
    }
  }
  
  /**
   * Returns null below API 23. A type 22 device wins wherever it appears in the list; otherwise
   * the first device of type 3 or 4 is taken.
   */
  public static AudioDeviceInfo findPreferredAudioDevice(AudioManager manager) {
    if (Build.VERSION.SDK_INT >= 23) {
      AudioDeviceInfo[] devices = AudioTrackCompat.getDevices(manager);
      j5_checkNotNull(devices);
      AudioDeviceInfo usbHeadset = null;
      for (AudioDeviceInfo device : devices) {
        if (device.getType() == 22) {
          usbHeadset = device;
          break;
        }
      }
      if (usbHeadset == null) {
        for (AudioDeviceInfo device : devices) {
          int type = device.getType();
          if (type == 3 || type == 4 || type == 22)
            return device;
        }
        return null;
      }
      return usbHeadset;
    }
    return null;
  }
  
  private static void j5_checkNotNull(Object value) {
    Intrinsics.checkNotNull(value);
  }
  
  /**
   * True only when a preferred device exists and no output has type 7, 11, 12 or 26. Always false
   * below API 23.
   */
  public static boolean isSpeakerOnlyOutput(AudioManager manager) {
    if (Build.VERSION.SDK_INT >= 23 && findPreferredAudioDevice(manager) != null) {
      AudioDeviceInfo[] devices = AudioSupport.getAudioOutputDevices(manager);
      for (AudioDeviceInfo device : devices) {
        int type = device.getType();
        if (type == 11 || type == 12 || type == 7 || type == 26)
          return false;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Needs two or more leading "> " lines followed by a separator line; otherwise returns null.
   */
  public static ParsedBody parseQuoteReply(String text) {
    List lines = StringsKt.split(StringsKt.replace(text, "\r\n", "\n", false), new char[] { '\n' }, false, 0);
    ArrayList quoted = new ArrayList<>();
    Iterator iterator = lines.iterator();
    while (iterator.hasNext()) {
      Object line = iterator.next();
      if (!StringsKt.startsWith((String) line, "> ", false))
        break;
      quoted.add(line);
    }
    if (quoted.size() >= 2) {
      String separator = (String) CollectionsKt.getOrNull(lines, quoted.size());
      if (separator != null && StringsKt.isBlank(separator)) {
        return new ParsedBody(StringsKt.removePrefix((String) CollectionsKt.first(quoted), "> "),
            CollectionsKt.joinToString(CollectionsKt.drop(quoted, 1), "\n", "", "", -1, "...", new BuilderHelper(17)),
            StringsKt.trimStart(CollectionsKt.joinToString(CollectionsKt.drop(lines, quoted.size()), "\n", "", "", -1, "...", (Function1) null), '\n'));
      }
    }
    return null;
  }
  
  public static String buildQuotedReply(String name, String body, String draft) {
    // The quote budget is 1996 minus the draft length. A 1900-character draft leaves 96; a
    // 1980-character draft leaves 16 and gives null.
    int budget = 1996 - draft.length();
    if (budget < 24)
      return null;
    return StringsKt.take("> " + StringsKt.take(StringsKt.replace(StringsKt.replace(name, '\n', ' ', false), '\r', ' ', false), 80) + "\n"
        + CollectionsKt.joinToString(StringsKt.lines(StringsKt.take(StringsKt.trim(body).toString(), 500)), "\n", "", "", -1, "...", new BuilderHelper(16)), budget) + "\n\n" + draft;
  }
  
  /**
   * Access to the recordings index is serialised twice: among threads through recordingsLock, then
   * across processes through a file lock on a sibling file. The action's result is returned.
   * Calling this again from inside the action fails, because FileChannel refuses a second
   * overlapping lock from the same process.
   */
  public static Object withRecordingsLock(Context context, Function1 action) throws Exception {
    try {
      synchronized (recordingsLock) {
        File noBackupFilesDir = context.getNoBackupFilesDir();
        RandomAccessFile lockFile = new RandomAccessFile(new File(noBackupFilesDir, "channel-recordings.lock"), "rw");
        Object result;
        try {
          FileLock lock = lockFile.getChannel().lock();
          try {
            result = action.invoke(new AtomicFile(new File(noBackupFilesDir, "channel-recordings.json")));
          } catch (Throwable throwable) {
            // The lock is released before the file is closed, on both the success and the failure
            // path.
            AutoCloseableKt.closeFinally(lock, throwable);
            throw throwable;
          }
          AutoCloseableKt.closeFinally(lock, null);
        } catch (Throwable throwable) {
          CloseableKt.closeFinally(lockFile, throwable);
          throw throwable;
        }
        lockFile.close();
        return result;
      }
    } catch (Throwable thrown) {
      // Checked exceptions escape unwrapped through rethrow.
      throw rethrow(thrown);
    }
  }
  
  /**
   * Merges the stored index with the files found in the recordings folder. On a shared name the
   * index entry wins. An unreadable index counts as empty, and malformed entries are skipped.
   */
  public static List listChannelRecordings(ContextWrapper wrapper) {
    LinkedHashMap recordings = new LinkedHashMap<>();
    Object stored;
    try {
      stored = (Map) withRecordingsLock(wrapper, new BuilderHelper(10));
    } catch (Throwable throwable) {
      stored = ResultKt.createFailure(throwable);
    }
    Map emptyMap = MapsKt.emptyMap();
    for (Map.Entry entry : (Set<Map.Entry>) ((Map) (stored instanceof Result.Failure ? emptyMap : stored)).entrySet()) {
      String key = (String) entry.getKey();
      JSONObject value = (JSONObject) entry.getValue();
      try {
        long size = value.getLong("size");
        long time = value.getLong("time");
        Uri uri = Uri.parse(value.getString("uri"));
        long audioBytes = 0L;
        long estimatedDuration;
        if (StringsKt.endsWith(key, ".wav", false)) {
          // The WAV fallback duration assumes a 44-byte header and 192000 bytes per second, so
          // 1,920,044 bytes give 10,000 ms. A stored duration overrides it.
          long dataBytes = value.getLong("size") - 44;
          if (dataBytes >= 0L)
            audioBytes = dataBytes;
          estimatedDuration = audioBytes * 1000 / 192000;
        } else {
          estimatedDuration = 0L;
        }
        long duration = value.optLong("duration", estimatedDuration);
        recordings.put(key, new RecordingItem(key, size, time, uri, duration));
      } catch (Throwable throwable) {
        ResultKt.createFailure(throwable);
      }
    }
    File externalFilesDir = wrapper.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    // Falls back to internal storage when there is no external files dir.
    File baseDir = externalFilesDir == null ? wrapper.getFilesDir() : externalFilesDir;
    File recordingsDir = new File(baseDir, "ChannelRecordings");
    recordingsDir.mkdirs();
    File[] files = recordingsDir.listFiles();
    if (files != null) {
      ArrayList candidates = new ArrayList<>();
      for (File file : files) {
        String name = file.getName();
        // Only files with this prefix and a wav, mp3 or m4a extension are listed.
        if (StringsKt.startsWith(name, "sibaruga-rec-", false)) {
          Set extensions = ArraysKt.toSet(new String[] { "wav", "mp3", "m4a" });
          String fileName = file.getName();
          if (extensions.contains(StringsKt.substringAfterLast(fileName, '.', "")))
            candidates.add(file);
        }
      }
      for (File file : (ArrayList<File>) candidates) {
        if (!recordings.containsKey(file.getName())) {
          String key = file.getName();
          String name = file.getName();
          long length = file.length();
          long lastModified = file.lastModified();
          Uri uri = Uri.fromFile(file);
          String fileName = file.getName();
          long duration;
          if (StringsKt.substringAfterLast(fileName, '.', "").equals("wav")) {
            long dataBytes = file.length() - 44;
            if (dataBytes < 0L)
              dataBytes = 0L;
            duration = dataBytes * 1000 / 192000;
          } else {
            duration = 0L;
          }
          recordings.put(key, new RecordingItem(name, length, lastModified, uri, duration));
        }
      }
    }
    Collection collection = recordings.values();
    return CollectionsKt.sortedWith(collection, new SortComparator(0));
  }
  
  /**
   * Throws any Throwable without declaring it. The RuntimeException return type only lets callers
   * write throw rethrow(e) so the compiler sees the branch end. It never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
  /**
   * With remoteOnly, only https tracks are kept and the list shrinks to one track. That track is
   * the current one if it is https, otherwise the first https track, otherwise none. Without
   * remoteOnly, content and file tracks are kept in order.
   */
  public static MediaPlayerSession filterPlaylistSources(MediaPlayerSession session, boolean remoteOnly) {
    List uris = session.uris;
    IntRange indices = CollectionsKt.getIndices(uris);
    ArrayList allowed = new ArrayList<>();
    List selected = allowed;
    Iterator iterator = indices.iterator();
    while (((IntProgressionIterator) iterator).hasNext()) {
      Object index = ((IntProgressionIterator) iterator).next();
      String scheme = StringsKt.substringBefore((String) uris.get(((Number) index).intValue()), ':', (String) uris.get(((Number) index).intValue()));
      boolean keep;
      if (remoteOnly) {
        keep = scheme.equals("https");
      } else {
        keep = scheme.equals("content") || scheme.equals("file");
      }
      if (keep)
        allowed.add(index);
    }
    int currentIndex = session.index;
    if (remoteOnly) {
      Object current = null;
      for (Object index : allowed) {
        if (((Number) index).intValue() == currentIndex) {
          current = index;
          break;
        }
      }
      Integer chosen = (Integer) current;
      if (chosen == null)
        chosen = (Integer) CollectionsKt.firstOrNull(selected);
      if (chosen != null) {
        selected = CollectionsKt.listOf(chosen);
      } else {
        selected = EmptyList.INSTANCE;
      }
    }
    // When the current track was dropped, newIndex is -1. The result then starts at index 0 from
    // position 0.
    int newIndex = selected.indexOf(currentIndex);
    ArrayList selectedUris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
    Iterator uriIterator = selected.iterator();
    while (uriIterator.hasNext())
      selectedUris.add((String) uris.get(((Number) uriIterator.next()).intValue()));
    ArrayList selectedTitles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
    Iterator titleIterator = selected.iterator();
    while (titleIterator.hasNext()) {
      int index = ((Number) titleIterator.next()).intValue();
      List titles = session.titles;
      Object title;
      if (index >= 0 && index < titles.size()) {
        title = titles.get(index);
      } else {
        // A missing title falls back to a one-based name, so index 2 gives "Media 3".
        title = "Media " + (index + 1);
      }
      selectedTitles.add((String) title);
    }
    // Remote playback always turns repeat and shuffle off.
    return MediaPlayerSession.copy(session, selectedUris, selectedTitles, newIndex < 0 ? 0 : newIndex,
        newIndex >= 0 ? session.positionMs : 0L, remoteOnly ? false : session.repeat,
        !remoteOnly ? session.shuffle : false, 16);
  }
  
  /**
   * Reads at most 20 MiB (20 × 1024 × 1024 bytes), decodes with power-of-two subsampling, then
   * applies the EXIF orientation. Throws image_too_large or invalid_image; other failures
   * propagate unchecked.
   */
  public static Bitmap decodeOrientedBitmap(Context context, Uri uri) {
    try {
      InputStream inputStream = context.getContentResolver().openInputStream(uri);
      Intrinsics.checkNotNull(inputStream);
      byte[] bytes;
      try {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        while (true) {
          int read = inputStream.read(chunk);
          if (read < 0)
            break;
          // The size is checked before writing, so the buffer never grows past the cap.
          if (buffer.size() + read > 20971520)
            throw new IllegalArgumentException("image_too_large");
          buffer.write(chunk, 0, read);
        }
        bytes = buffer.toByteArray();
      } catch (Throwable throwable) {
        CloseableKt.closeFinally(inputStream, throwable);
        throw throwable;
      }
      inputStream.close();
      BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
      int sampleSize = 1;
      boundsOptions.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(bytes, 0, bytes.length, boundsOptions);
      if (boundsOptions.outWidth <= 0 || boundsOptions.outHeight <= 0)
        throw new IllegalArgumentException("invalid_image");
      // Halve until the longer side fits in 1024 px.
      while (Math.max(boundsOptions.outWidth, boundsOptions.outHeight) / sampleSize > 1024)
        sampleSize *= 2;
      // With a 4000×3000 source the loop stops at sample size 4, since 4000 / 4 = 1000.
      BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
      decodeOptions.inSampleSize = sampleSize;
      Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
      if (decoded == null)
        throw new IllegalStateException("invalid_image");
      Object exifResult;
      // A failure to parse EXIF is tolerated; the image is then left unrotated and unmirrored.
      try {
        exifResult = new ExifInterface(new ByteArrayInputStream(bytes));
      } catch (Throwable throwable) {
        exifResult = ResultKt.createFailure(throwable);
      }
      ExifInterface exif = (ExifInterface) (exifResult instanceof Result.Failure ? null : exifResult);
      // The mirror is posted before the rotation. Swapping the two calls changes the result for
      // orientations 5 and 7, which combine a mirror with 270° and 90°.
      Matrix matrix = new Matrix();
      if (exif != null) {
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        // Mirrored EXIF orientations.
        if (orientation == 2 || orientation == 7 || orientation == 4 || orientation == 5)
          matrix.postScale(-1.0F, 1.0F);
      }
      float rotation;
      if (exif != null) {
        int degrees = 0;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
          case 3:
          case 4:
            degrees = 180;
            break;
          case 5:
          case 8:
            degrees = 270;
            break;
          case 6:
          case 7:
            degrees = 90;
            break;
          default:
            break;
        }
        rotation = degrees;
      } else {
        rotation = 0.0F;
      }
      matrix.postRotate(rotation);
      Bitmap oriented = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
      // createBitmap may return the same object, so the source is recycled only when the result is
      // a different bitmap.
      if (oriented != decoded)
        decoded.recycle();
      return oriented;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  
  /**
   * GIFs pass through unchanged, up to 3 MiB, unless kind is "logo". Everything else is decoded,
   * oriented, downscaled and re-encoded, with a 3 MiB (3,145,728 bytes) cap on the output.
   */
  public static byte[] readImageBytes(Context context, Uri uri, String kind) {
    try {
      InputStream inputStream = context.getContentResolver().openInputStream(uri);
      Intrinsics.checkNotNull(inputStream);
      byte[] bytes;
      try {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] arrayOfByte = new byte[8192];
        while (true) {
          int i = inputStream.read(arrayOfByte);
          if (i < 0)
            break;
          if (byteArrayOutputStream.size() + i > 20971520)
            throw new IllegalArgumentException("image_too_large");
          byteArrayOutputStream.write(arrayOfByte, 0, i);
        }
        bytes = byteArrayOutputStream.toByteArray();
      } catch (Throwable throwable) {
        CloseableKt.closeFinally(inputStream, throwable);
        throw throwable;
      }
      inputStream.close();
      // Only the first three bytes are compared here.
      if (bytes.length >= 6 && new String(bytes, 0, 3, Charsets.US_ASCII).equals("GIF")) {
        if (kind.equals("logo"))
          throw new IllegalArgumentException("logo_requires_static_image");
        if (bytes.length > 3145728)
          throw new IllegalArgumentException("image_too_large");
        return bytes;
      }
      // This opens the uri a second time. The bytes read above serve only the GIF check and the
      // size cap.
      Bitmap bitmap = decodeOrientedBitmap(context, uri);
      // The image is never upscaled. A 3200×2400 image gets factor 0.5 and becomes 1600×1200; an
      // 800×600 one keeps its size. Math.max(1, …) keeps each side at least 1 pixel.
      float f = Math.min(1.0F, 1600.0F / Math.max(bitmap.getWidth(), bitmap.getHeight()));
      Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * f)),
          Math.max(1, (int) (bitmap.getHeight() * f)), true);
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      // Images with an alpha channel are written as PNG to keep transparency. Quality 88 only
      // affects JPEG.
      scaled.compress(scaled.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 88, output);
      if (scaled != bitmap)
        scaled.recycle();
      bitmap.recycle();
      byte[] encoded = output.toByteArray();
      if (encoded.length > 3145728)
        throw new IllegalArgumentException("image_too_large");
      return encoded;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Streams input to destination while hashing it. The hash must be 64 hex digits and the size at
   * most 100 MiB (104,857,600 bytes). A negative expectedSize skips the exact size check, but zero
   * bytes always fail. On any failure the destination file is deleted.
   */
  public static void downloadVerifiedApk(InputStream input, File destination, String expectedSha256, long expectedSize,
      ThrottledProgressUpdater progress, ThunkSupplier cancelCheck) throws IOException, NoSuchAlgorithmException {
    try {
      Pattern pattern = Pattern.compile("[a-fA-F0-9]{64}");
      if (!pattern.matcher(expectedSha256).matches())
        throw new IllegalArgumentException("SHA-256 rilis tidak valid.");
      if (expectedSize > 104857600L)
        throw new IllegalArgumentException("Ukuran APK melebihi 100 MB.");
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      FileOutputStream fileOutputStream;
      try {
        fileOutputStream = new FileOutputStream(destination);
      } catch (Throwable throwable) {
        destination.delete();
        throw throwable;
      }
      long total;
      try {
        byte[] arrayOfByte = new byte[65536];
        total = 0L;
        while (true) {
          // Runs before every read so cancellation can throw between chunks. Its exception also
          // deletes the partial file.
          cancelCheck.invoke();
          int read = input.read(arrayOfByte);
          if (read < 0)
            break;
          total += read;
          // Checking the running total stops an endless stream even when expectedSize is unknown.
          if (total > 104857600L)
            throw new IllegalArgumentException("Ukuran APK melebihi 100 MB.");
          fileOutputStream.write(arrayOfByte, 0, read);
          messageDigest.update(arrayOfByte, 0, read);
          progress.invoke(total, expectedSize);
        }
      } catch (Throwable throwable) {
        try {
          CloseableKt.closeFinally(fileOutputStream, throwable);
          throw throwable;
        } catch (Throwable failure) {
          destination.delete();
          throw failure;
        }
      }
      try {
        fileOutputStream.close();
        // The stream is closed before the size and hash checks, so a failed check leaves no open
        // handle.
        if (total <= 0L || expectedSize >= 0L && total != expectedSize)
          throw new IllegalArgumentException("Unduhan APK belum lengkap.");
        byte[] digest = messageDigest.digest();
        // The hex digest is compared without regard to case, matching the mixed-case pattern
        // accepted above.
        if (!ArraysKt.joinToString(digest, "", "", "", -1, "...", new BuilderHelper(3)).equalsIgnoreCase(expectedSha256))
          throw new IllegalArgumentException("SHA-256 APK tidak sesuai. Silakan unduh ulang.");
        return;
      } catch (Throwable throwable) {
        destination.delete();
        throw throwable;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  
  /**
   * Throws until integrityVerified is set. The version header keeps only major.minor.patch:
   * "1.5.5" gives "1.5.5 (1550)", and a suffix such as "-beta" would be dropped.
   */
  public static void addIntegrityHeaders(Request.Builder request) {
    if (!integrityVerified)
      throw new IllegalStateException("sibaruga_app_integrity_failed");
    request.header("X-Sibaruga-Sync", "2");
    request.header("X-Sibaruga-Package", appPackageName);
    request.header("X-Sibaruga-Signer-SHA256", signerSha256);
    Pattern pattern = Pattern.compile("^(\\d+\\.\\d+\\.\\d+)(?:[-+][A-Za-z0-9.+-]+)?$");
    Matcher matcher = pattern.matcher("1.5.5");
    MatchResult match = !matcher.matches() ? null : new Regex(pattern).matchEntire("1.5.5");
    if (match != null) {
      String version = (String) match.getGroupValues().get(1);
      if (version != null) {
        request.header("X-Sibaruga-Version", version.concat(" (1550)"));
        return;
      }
    }
    throw new IllegalStateException("Invalid client version name");
  }
  
  /**
   * Requires VIP or the admin role, plus a name colour other than "default". A null occupant gives
   * false.
   */
  public static boolean hasRoleBadge(ChannelOccupant occupant) {
    if (occupant != null && (occupant.vipActive || occupant.roles.contains("admin"))) {
      Intrinsics.checkNotNull(occupant);
      if (!Intrinsics.areEqual(occupant.vipNameColor, "default"))
        return true;
    }
    return false;
  }
  
  /**
   * Returns null for a missing key or JSON null, so callers can tell an unset flag from false.
   */
  public static final Boolean optBooleanOrNull(JSONObject object, String key) {
    return (object.has(key) && !object.isNull(key)) ? Boolean.valueOf(object.optBoolean(key)) : null;
  }
  
  /**
   * JSON null and missing keys give "" rather than the text "null" that optString returns for JSON
   * null.
   */
  public static final String optStringOrEmpty(JSONObject object, String key) {
    if (object.isNull(key))
      return "";
    return object.optString(key, "");
  }
  
  /**
   * Plain fields that are absent or JSON null become "". The image is null unless it carries a
   * valid id.
   */
  public static PrivateMessage parseMessage(JSONObject object) {
    String id = optStringOrEmpty(object, "id");
    String senderId = ToastUtil.checkedNextText(id, "access$text(...)", "senderId", "access$text(...)", object);
    String recipientId = optStringOrEmpty(object, "recipientId");
    String body = ToastUtil.checkedNextText(recipientId, "access$text(...)", "body", "access$text(...)", object);
    String createdAt = optStringOrEmpty(object, "createdAt");
    String deliveredAt = ToastUtil.checkedNextText(createdAt, "access$text(...)", "deliveredAt", "access$text(...)", object);
    String readAt = optStringOrEmpty(object, "readAt");
    ChatImageAttachment image = parseImageInfo(object.optJSONObject("image"));
    return new PrivateMessage(id, senderId, recipientId, body, createdAt, deliveredAt, readAt, image);
  }
  
  /**
   * Missing fields take defaults instead of failing. Blank presence becomes "available" and a
   * blank name colour "cyan". Missing grade, points and likeBalance stay null, and negative values
   * of these and of rosterOrder become 0.
   */
  public static ChannelOccupant parseOccupant(JSONObject object) {
    JSONArray homeArray = object.optJSONArray("homeChannels");
    ArrayList homeChannels;
    if (homeArray != null) {
      IntRange range = RangesKt.until(0, homeArray.length());
      ArrayList parsed = new ArrayList<>();
      Iterator iterator = range.iterator();
      while (((IntProgressionIterator) iterator).hasNext()) {
        JSONObject item = homeArray.optJSONObject(((IntProgressionIterator) iterator).nextInt());
        HomeChannel channel;
        if (item != null) {
          String code = StringsKt.trim(optStringOrEmpty(item, "code")).toString();
          if (!StringsKt.isBlank(code)) {
            String slug;
            channel = new HomeChannel(slug = optStringOrEmpty(item, "slug"), code,
                ToastUtil.checkedNextText(slug, "access$text(...)", "name", "access$text(...)", item));
          } else {
            channel = null;
          }
        } else {
          channel = null;
        }
        if (channel != null)
          parsed.add(channel);
      }
      HashSet seenKeys = new HashSet<>();
      homeChannels = new ArrayList<>();
      // Duplicate home channels are dropped by slug, or by code when the slug is blank. The first
      // one wins.
      for (Object item : parsed) {
        HomeChannel channel = (HomeChannel) item;
        String key = channel.slug;
        if (StringsKt.isBlank(key))
          key = channel.code;
        if (seenKeys.add(key))
          homeChannels.add(item);
      }
    } else {
      homeChannels = null;
    }
    EmptyList emptyList = EmptyList.INSTANCE;
    List homes = homeChannels == null ? emptyList : homeChannels;
    boolean windowsClient = object.optBoolean("windowsClient");
    boolean eventActive = object.optBoolean("eventActive");
    JSONObject labelStatus = object.optJSONObject("eventStatus");
    String eventLabel;
    if (labelStatus != null) {
      eventLabel = labelStatus.optString("label");
    } else {
      eventLabel = null;
    }
    String label = eventLabel == null ? "" : eventLabel;
    JSONObject rankStatus = object.optJSONObject("eventStatus");
    // Without eventStatus the rank is Integer.MAX_VALUE and the order is 0.
    int eventRank = rankStatus != null ? rankStatus.optInt("rank", Integer.MAX_VALUE) : Integer.MAX_VALUE;
    JSONObject orderStatus = object.optJSONObject("eventStatus");
    long eventOrder = orderStatus != null ? orderStatus.optLong("order") : 0L;
    String messagePresence = object.optString("messagePresence");
    String displayName = object.optString("displayName", "Pengguna");
    long rosterOrderRaw = object.optLong("rosterOrder", 0L);
    long rosterOrder = rosterOrderRaw < 0L ? 0L : rosterOrderRaw;
    String rosterOrderChannel = object.optString("rosterOrderChannel", "");
    long joinedAt = object.optLong("joinedAt", 0L);
    // When joinedAtVerified is absent, it follows whether joinedAt is positive.
    boolean joinedAtVerified = object.optBoolean("joinedAtVerified", object.optLong("joinedAt", 0L) > 0L);
    long mediaVerifiedAt = object.optLong("mediaVerifiedAt", 0L);
    JSONArray metadataArray = object.optJSONArray("metadataVisible");
    Set metadataSet;
    if (metadataArray != null) {
      IntRange range = RangesKt.until(0, metadataArray.length());
      ArrayList entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
      Iterator iterator = range.iterator();
      while (((IntProgressionIterator) iterator).hasNext())
        entries.add(metadataArray.optString(((IntProgressionIterator) iterator).nextInt()));
      metadataSet = CollectionsKt.toSet(entries);
    } else {
      metadataSet = null;
    }
    Set metadataVisible = metadataSet == null ? EmptySet.INSTANCE : metadataSet;
    boolean transmitting = object.optBoolean("transmitting");
    boolean audioVisualAligned = object.optBoolean("audioVisualAligned");
    boolean audioPlaying = object.optBoolean("audioPlaying");
    boolean broadcaster = object.optBoolean("broadcaster");
    float audioLevel = RangesKt.coerceIn((float) object.optDouble("audioLevel", 0.0), 0.0F, 1.0F);
    String id = optStringOrEmpty(object, "id");
    String userCode = ToastUtil.checkedNextText(id, "access$text(...)", "userCode", "access$text(...)", object);
    String username = optStringOrEmpty(object, "username");
    String address = optStringOrEmpty(object, "address");
    boolean addressBlank = StringsKt.isBlank(address);
    List roles = emptyList;
    // With a blank address, the non-blank parts of location, regencyName and provinceName are
    // joined with ", ".
    if (addressBlank) {
      Iterable keys = CollectionsKt.listOf(new String[] { "location", "regencyName", "provinceName" });
      ArrayList parts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
      for (String key : (Iterable<String>) keys)
        parts.add(optStringOrEmpty(object, key));
      ArrayList nonBlank = new ArrayList<>();
      for (Object part : parts) {
        String text = (String) part;
        Intrinsics.checkNotNull(text);
        if (!StringsKt.isBlank(text))
          nonBlank.add(part);
      }
      address = CollectionsKt.joinToString(nonBlank, ", ", "", "", -1, "...", (Function1) null);
    }
    String statusText = optStringOrEmpty(object, "statusText");
    String presenceRaw = optStringOrEmpty(object, "presenceStatus");
    String presenceStatus = StringsKt.isBlank(presenceRaw) ? "available" : presenceRaw;
    String busyReason = optStringOrEmpty(object, "busyReason");
    boolean phoneCallActive = object.optBoolean("phoneCallActive", false);
    String avatarUrl = optStringOrEmpty(object, "avatarUrl");
    String callsign = ToastUtil.checkedNextText(avatarUrl, "access$text(...)", "callsign", "access$text(...)", object);
    JSONArray rolesArray = object.optJSONArray("roles");
    ArrayList parsedRoles;
    if (rolesArray != null) {
      IntRange range = RangesKt.until(0, rolesArray.length());
      parsedRoles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(range, 10));
      Iterator iterator = range.iterator();
      while (((IntProgressionIterator) iterator).hasNext())
        parsedRoles.add(rolesArray.optString(((IntProgressionIterator) iterator).nextInt()));
    } else {
      parsedRoles = null;
    }
    if (parsedRoles != null)
      roles = parsedRoles;
    String vipExpiresAt = object.has("vipExpiresAt") && !object.isNull("vipExpiresAt") ? object.optString("vipExpiresAt")
        : null;
    boolean vipBadgeHidden = object.optBoolean("vipBadgeHidden");
    boolean vipActive = object.optBoolean("vipActive");
    boolean citizen = object.optBoolean("citizen");
    // The bounds 0..5, 0..6 and 0..6 match the indexes of nameEffectNames, crownNames and
    // auraNames.
    int vipNameEffect = RangesKt.coerceIn(object.optInt("vipNameEffect"), 0, 5);
    int vipCrown = RangesKt.coerceIn(object.optInt("vipCrown"), 0, 6);
    String vipNameColorRaw = optStringOrEmpty(object, "vipNameColor");
    String vipNameColor = StringsKt.isBlank(vipNameColorRaw) ? "cyan" : vipNameColorRaw;
    int vipAura = RangesKt.coerceIn(object.optInt("vipAura"), 0, 6);
    // Null here means the server sent no value, which is kept apart from false.
    Boolean canPublish = optBooleanOrNull(object, "canPublish");
    Boolean canSubscribe = optBooleanOrNull(object, "canSubscribe");
    boolean txRestricted = object.optBoolean("txRestricted");
    boolean rxRestricted = object.optBoolean("rxRestricted");
    boolean autoTxRestricted = object.optBoolean("autoTxRestricted");
    boolean autoRxRestricted = object.optBoolean("autoRxRestricted");
    Boolean canModerate = optBooleanOrNull(object, "canModerate");
    Boolean canManage = optBooleanOrNull(object, "canManage");
    String device = optStringOrEmpty(object, "device");
    String os = ToastUtil.checkedNextText(device, "access$text(...)", "os", "access$text(...)", object);
    String appVersion = optStringOrEmpty(object, "appVersion");
    Integer latencyMs = object.has("latencyMs") && !object.isNull("latencyMs")
        ? Integer.valueOf(object.optInt("latencyMs")) : null;
    boolean gradeExchangeEnabled = object.optBoolean("gradeExchangeEnabled", false);
    Integer grade;
    if (object.has("grade") && !object.isNull("grade")) {
      int value = object.optInt("grade");
      grade = value < 0 ? 0 : value;
    } else {
      grade = null;
    }
    Integer points;
    if (object.has("points") && !object.isNull("points")) {
      int value = object.optInt("points");
      points = value < 0 ? 0 : value;
    } else {
      points = null;
    }
    Integer likeBalance;
    if (object.has("likeBalance") && !object.isNull("likeBalance")) {
      int value = object.optInt("likeBalance");
      likeBalance = value < 0 ? 0 : value;
    } else {
      likeBalance = null;
    }
    String lastIp = optStringOrEmpty(object, "lastIp");
    int likeCount = object.optInt("likeCount", 0);
    String countryCode = object.optString("countryCode", "ID");
    String countryName = object.optString("countryName", "Indonesia");
    String provinceCode = ToastUtil.checkedNextText(countryName, "optString(...)", "provinceCode", "access$text(...)", object);
    String provinceName = optStringOrEmpty(object, "provinceName");
    String regencyCode = ToastUtil.checkedNextText(provinceName, "access$text(...)", "regencyCode", "access$text(...)", object);
    String regencyName = optStringOrEmpty(object, "regencyName");
    boolean policyAccepted = object.optBoolean("policyAccepted", false);
    String location = optStringOrEmpty(object, "location");
    boolean profileCompleted = object.optBoolean("profileCompleted", true);
    String lastChannelSlug = optStringOrEmpty(object, "lastChannelSlug");
    return new ChannelOccupant(displayName, transmitting, audioLevel, audioVisualAligned, audioPlaying, id, userCode,
        username, address, statusText, presenceStatus, busyReason, phoneCallActive, avatarUrl, callsign, roles,
        vipActive, vipExpiresAt, vipBadgeHidden, vipCrown, vipNameColor, vipNameEffect, vipAura, citizen, canPublish,
        canSubscribe, txRestricted, rxRestricted, autoTxRestricted, autoRxRestricted, canModerate, canManage, device,
        windowsClient, os, appVersion, latencyMs, grade, points, gradeExchangeEnabled, likeBalance, lastIp, likeCount,
        countryCode, countryName, provinceCode, provinceName, regencyCode, regencyName, location, profileCompleted,
        policyAccepted, lastChannelSlug, joinedAt, joinedAtVerified, mediaVerifiedAt, rosterOrder, rosterOrderChannel,
        metadataVisible, eventActive, label, eventRank, eventOrder, broadcaster, homes, messagePresence);
  }
  
  /**
   * Returns null unless the id is 36 hex digits or dashes. Width and height default to 1 and are
   * bounded to 1..1280.
   */
  public static ChatImageAttachment parseImageInfo(JSONObject object) {
    if (object != null) {
      String id = object.optString("id");
      Intrinsics.checkNotNull(id);
      Pattern pattern = Pattern.compile("[0-9a-fA-F-]{36}");
      if (pattern.matcher(id).matches()) {
        int width = RangesKt.coerceIn(object.optInt("width", 1), 1, 1280);
        int height = RangesKt.coerceIn(object.optInt("height", 1), 1, 1280);
        String expiresAt = object.optString("expiresAt");
        boolean expired = object.optBoolean("expired");
        return new ChatImageAttachment(id, width, height, expiresAt, expired);
      }
    }
    return null;
  }
  
  /**
   * Output is always 512×512. Any pixel with alpha below 255 makes the whole sticker a PNG at
   * quality 100; fully opaque ones become JPEG at quality 88.
   */
  public static byte[] encodeStickerBytes(Bitmap bitmap) {
    Bitmap scaled;
    if (bitmap.getWidth() == 512 && bitmap.getHeight() == 512) {
      scaled = bitmap;
    } else {
      scaled = Bitmap.createScaledBitmap(bitmap, 512, 512, true);
    }
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    int pixelCount = scaled.getWidth() * scaled.getHeight();
    int[] pixels = new int[pixelCount];
    scaled.getPixels(pixels, 0, scaled.getWidth(), 0, 0, scaled.getWidth(), scaled.getHeight());
    boolean hasTransparency = false;
    for (int i = 0; i < pixelCount; i++) {
      if (Color.alpha(pixels[i]) < 255) {
        hasTransparency = true;
        break;
      }
    }
    scaled.compress(hasTransparency ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, hasTransparency ? 100 : 88,
        byteArrayOutputStream);
    // The caller's bitmap is never recycled here, only the scaled copy.
    if (scaled != bitmap)
      scaled.recycle();
    return byteArrayOutputStream.toByteArray();
  }
  
  /**
   * Any failure, including a track without a uri, gives the fallback session rather than a partial
   * playlist.
   */
  public static MediaPlayerSession parsePlaylist(String json) {
    Object result;
    try {
      // Limits are 2,000,000 characters of JSON, 100 tracks and 8192 characters per uri.
      if (json.length() > 2000000)
        throw new IllegalArgumentException("Failed requirement.");
      JSONObject jSONObject = new JSONObject(json);
      JSONArray jSONArray = jSONObject.getJSONArray("tracks");
      if (jSONArray.length() > 100)
        throw new IllegalArgumentException("Failed requirement.");
      IntRange uriRange = RangesKt.until(0, jSONArray.length());
      ArrayList uris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(uriRange, 10));
      Iterator uriIterator = uriRange.iterator();
      while (((IntProgressionIterator) uriIterator).hasNext()) {
        String uri = jSONArray.getJSONObject(((IntProgressionIterator) uriIterator).nextInt()).getString("uri");
        if (uri.length() > 8192)
          throw new IllegalArgumentException("Failed requirement.");
        uris.add(uri);
      }
      IntRange titleRange = RangesKt.until(0, jSONArray.length());
      ArrayList titles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(titleRange, 10));
      Iterator titleIterator = titleRange.iterator();
      while (((IntProgressionIterator) titleIterator).hasNext()) {
        int index = ((IntProgressionIterator) titleIterator).nextInt();
        String title = jSONArray.getJSONObject(index).optString("title", "Media " + (index + 1));
        titles.add(StringsKt.take(title, 256));
      }
      int lastIndex = uris.size() - 1;
      long position = jSONObject.optLong("position", 0L);
      // The index is bounded to the track range, or 0 for an empty list. A negative position
      // becomes 0.
      result = new MediaPlayerSession(uris, titles, RangesKt.coerceIn(jSONObject.optInt("index", 0), 0, lastIndex < 0 ? 0 : lastIndex),
          position < 0L ? 0L : position, jSONObject.optBoolean("broadcast", false),
          jSONObject.optBoolean("repeat", false), jSONObject.optBoolean("shuffle", false));
    } catch (Throwable throwable) {
      result = ResultKt.createFailure(throwable);
    }
    MediaPlayerSession fallback = new MediaPlayerSession(null, null, 0, 127);
    return (MediaPlayerSession) (result instanceof Result.Failure ? fallback : result);
  }
  
  /**
   * Joins locality, city, regencyName, provinceName and the country name in that order. Blanks and
   * case-insensitive repeats are skipped, keeping the first spelling. A valid country code adds a
   * flag prefix. Returns "" when nothing remains.
   */
  public static String buildLocationLabel(JSONObject object) {
    String countryCodeRaw = object.optString("countryCode");
    String countryCode = StringsKt.trim(countryCodeRaw).toString().toUpperCase(Locale.ROOT);
    String[] isoCountries = Locale.getISOCountries();
    int countryIndex = ArraysKt.indexOf(isoCountries, countryCode);
    String flag = null;
    // A code missing from the ISO country list gets neither a flag nor a derived country name.
    if (countryIndex < 0)
      countryCode = null;
    String countryNameRaw = object.optString("countryName");
    String countryName = StringsKt.trim(countryNameRaw).toString();
    if (StringsKt.isBlank(countryName)) {
      if (countryCode != null) {
        // A blank countryName is filled with the Indonesian display name of the code.
        countryName = new Locale("", countryCode).getDisplayCountry(new Locale("id", "ID"));
      } else {
        countryName = null;
      }
      if (countryName == null)
        countryName = "";
    }
    Iterable keys = CollectionsKt.listOf(new String[] { "locality", "city", "regencyName", "provinceName" });
    ArrayList parts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(keys, 10));
    for (String key : (Iterable<String>) keys) {
      String value = object.optString(key);
      parts.add(StringsKt.trim(value).toString());
    }
    List withCountry = CollectionsKt.plus(parts, countryName);
    ArrayList nonBlank = new ArrayList<>();
    for (Object part : withCountry) {
      if (!StringsKt.isBlank((String) part))
        nonBlank.add(part);
    }
    HashSet seen = new HashSet<>();
    ArrayList distinct = new ArrayList<>();
    for (Object part : nonBlank) {
      String lowered = ((String) part).toLowerCase(Locale.ROOT);
      if (seen.add(lowered))
        distinct.add(part);
    }
    if (distinct.isEmpty())
      return "";
    if (countryCode != null) {
      // Regional indicator symbols make up the flag emoji.
      ArrayList symbols = new ArrayList<>(countryCode.length());
      for (int i = 0; i < countryCode.length(); i++) {
        // Each letter maps to its regional indicator, so "ID" becomes U+1F1EE U+1F1E9.
        char[] chars = Character.toChars(countryCode.charAt(i) + 127397);
        symbols.add(new String(chars));
      }
      flag = CollectionsKt.joinToString(symbols, "", "", "", -1, "...", (Function1) null);
    }
    if (flag == null)
      flag = "";
    return ToastUtil.concat(!StringsKt.isBlank(flag) ? flag.concat(" ") : "", CollectionsKt.joinToString(distinct, ", ", "", "", -1, "...", (Function1) null));
  }
  
  public static boolean isGifBytes(byte[] bytes) {
    return bytes.length >= 6
        && ArraysKt.toSet(new String[] { "GIF87a", "GIF89a" }).contains(new String(bytes, 0, 6, Charsets.US_ASCII));
  }
  
  /**
   * Returns null, not an error, when the first six bytes are not GIF87a or GIF89a. A GIF is read
   * up to 1 MiB, header included, and then validated.
   */
  public static byte[] readGifBytes(Context context, Uri uri) {
    try {
      InputStream inputStream = context.getContentResolver().openInputStream(uri);
      Intrinsics.checkNotNull(inputStream);
      byte[] gif = null;
      try {
        byte[] header = new byte[6];
        int filled = 0;
        // read may return fewer bytes than asked, so the six-byte header is filled in a loop.
        while (filled < 6) {
          int read = inputStream.read(header, filled, 6 - filled);
          if (read < 0)
            break;
          filled += read;
        }
        if (filled >= 6 && ArraysKt.toSet(new String[] { "GIF87a", "GIF89a" }).contains(new String(header, 0, 6, Charsets.US_ASCII))) {
          ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
          byteArrayOutputStream.write(header);
          byte[] chunk = new byte[8192];
          while (true) {
            int read = inputStream.read(chunk);
            if (read < 0)
              break;
            if (byteArrayOutputStream.size() + read > 1048576)
              throw new IllegalArgumentException("image_too_large");
            byteArrayOutputStream.write(chunk, 0, read);
          }
          gif = byteArrayOutputStream.toByteArray();
          validateGifBytes(gif);
        }
      } catch (Throwable throwable) {
        CloseableKt.closeFinally(inputStream, throwable);
        throw throwable;
      }
      inputStream.close();
      return gif;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  
  // Walks the GIF block structure and rejects oversized, malformed or overly long animations.
  public static void validateGifBytes(byte[] bytes) {
    if (!isGifBytes(bytes) || bytes.length > 1048576 || bytes.length < 13)
      throw new IllegalArgumentException("invalid_image");
    int width = readLittleEndianShort(6, bytes);
    int height = readLittleEndianShort(8, bytes);
    // Both logical screen dimensions must lie in 1..512.
    if (1 > width || width >= 513 || 1 > height || height >= 513)
      throw new IllegalArgumentException("invalid_image");
    Ref.IntRef cursor = new Ref.IntRef();
    cursor.element = 13;
    byte screenFlags = bytes[10];
    if ((screenFlags & 0x80) != 0)
      cursor.element = (1 << (screenFlags & 7) + 1) * 3 + 13;
    int frames = 0;
    int totalDelay = 0;
    while (true) {
      // This resets for every image, so a graphic control extension only sets the delay of the
      // image right after it. Images without one count as 100 ms.
      int frameDelay = 100;
      while (true) {
        int position = cursor.element;
        if (position >= bytes.length)
          throw new IllegalArgumentException("invalid_image");
        int next = position + 1;
        cursor.element = next;
        int blockType = bytes[position] & 0xff;
        // Block types follow GIF: 33 starts an extension, 44 an image descriptor and 59 the
        // trailer. Any other byte is invalid.
        if (blockType != 33) {
          if (blockType != 44) {
            if (blockType != 59)
              throw new IllegalArgumentException("invalid_image");
            // A trailer before any image is rejected, so every accepted GIF has at least one
            // frame.
            if (frames <= 0)
              throw new IllegalArgumentException("invalid_image");
            return;
          }
          // Image descriptor.
          if (position + 10 > bytes.length)
            throw new IllegalArgumentException("invalid_image");
          // The separator plus nine descriptor bytes must be present before reading. position + 5
          // is cursor + 4, the frame width. Every frame must fit inside the logical screen at its
          // own offset.
          int frameWidth = readLittleEndianShort(position + 5, bytes);
          if (1 <= frameWidth && frameWidth <= width) {
            int frameHeight = readLittleEndianShort(cursor.element + 6, bytes);
            if (1 <= frameHeight && frameHeight <= height) {
              int left = readLittleEndianShort(cursor.element, bytes);
              if (readLittleEndianShort(cursor.element + 4, bytes) + left <= width) {
                int top = readLittleEndianShort(cursor.element + 2, bytes);
                if (readLittleEndianShort(cursor.element + 6, bytes) + top <= height) {
                  int descriptorStart = cursor.element;
                  byte imageFlags = bytes[descriptorStart + 8];
                  int afterDescriptor = cursor.element = descriptorStart + 9;
                  if ((imageFlags & 0x80) != 0)
                    cursor.element = (1 << (imageFlags & 7) + 1) * 3 + afterDescriptor;
                  // This skips the LZW minimum code size byte, so the sub-block walk starts at the
                  // first data length byte.
                  cursor.element++;
                  skipGifSubBlocks(cursor, bytes);
                  frames++;
                  totalDelay += frameDelay;
                  // The pixel budget uses the screen size, not each frame's size. A 512×512 screen
                  // allows 15 frames (3,932,160) but not 16 (4,194,304). The 8000 ms total caps
                  // playback length.
                  if (frames > 30 || (long) width * height * frames > 4000000L || totalDelay > 8000)
                    throw new IllegalArgumentException("invalid_image");
                  break;
                }
              }
            }
          }
          throw new IllegalArgumentException("invalid_image");
        }
        if (next >= bytes.length)
          throw new IllegalArgumentException("invalid_image");
        int dataStart = cursor.element = position + 2;
        // Graphic control extension carries the frame delay.
        if ((bytes[next] & 0xff) == 249) {
          // A graphic control block must have block size 4. Its delay sits at position + 4, in
          // hundredths of a second.
          if (position + 8 > bytes.length || bytes[dataStart] != 4)
            throw new IllegalArgumentException("invalid_image");
          // The delay becomes milliseconds with a 20 ms floor, so 0 or 1 counts as 20 ms and 5
          // becomes 50 ms.
          frameDelay = Math.max(20, readLittleEndianShort(position + 4, bytes) * 10);
        }
        skipGifSubBlocks(cursor, bytes);
      }
    }
  }
  
  /**
   * Leaves the cursor just past the zero-length terminator. A length byte pointing past the end,
   * or a missing terminator, throws.
   */
  public static final void skipGifSubBlocks(Ref.IntRef cursor, byte[] bytes) {
    while (true) {
      int position = cursor.element;
      if (position >= bytes.length)
        throw new IllegalArgumentException("invalid_image");
      int dataStart = cursor.element = position + 1;
      int size = bytes[position] & 0xff;
      if (size == 0)
        return;
      int blockEnd = dataStart + size;
      if (blockEnd > bytes.length)
        break;
      cursor.element = blockEnd;
    }
    throw new IllegalArgumentException("invalid_image");
  }
  
  /**
   * There is no bounds check, so callers must keep index + 1 inside the array. Bytes 0x00 0x02
   * read as 512.
   */
  public static final int readLittleEndianShort(int index, byte[] bytes) {
    int low = bytes[index] & 0xFF;
    return (bytes[index + 1] & 0xFF) << 8 | low;
  }
  
  /**
   * The match ignores case. "cyan" has no case of its own and shares the final return with unknown
   * keys.
   */
  public static int colorForKey(String key) {
    String str = key.toLowerCase(Locale.ROOT);
    switch (str) {
      case "orange":
        return -30147;
      case "gold":
        return -14249;
      case "lime":
        return -7536794;
      case "white":
        return -657416;
      case "magenta":
        return -39207;
      case "default":
        return -10332;
      default:
        break;
    }
    return -8849665;
  }
  
  /**
   * Markdown links [label](url) are replaced by their label, which then links to the url. Bare
   * http, https and sibaruga URLs in the rewritten text are linked too. The view's text is
   * replaced.
   */
  public static void linkifyText(TextView view, int linkColor, Function1 onLinkClick) {
    String source = view.getText().toString();
    Regex markdownLink = new Regex("\\[([^\\]\\n]+)\\]\\(((?:https?://|sibaruga://)[^\\s)]+)\\)");
    StringBuilder stringBuilder = new StringBuilder();
    ArrayList ranges = new ArrayList<>();
    Sequence markdownMatches = markdownLink.findAll(source, 0);
    Iterator markdownIterator = markdownMatches.iterator();
    int copiedUpTo = 0;
    while (markdownIterator.hasNext()) {
      MatchResult match = (MatchResult) markdownIterator.next();
      String before = source.substring(copiedUpTo, match.getRange().getFirst());
      stringBuilder.append(before);
      // Ranges are recorded in the rewritten text, not the source, because earlier replacements
      // shift offsets.
      int start = stringBuilder.length();
      stringBuilder.append((String) match.getGroupValues().get(1));
      int end = stringBuilder.length();
      String url = (String) match.getGroupValues().get(2);
      ranges.add(new LinkRange(url, start, end));
      copiedUpTo = match.getRange().getLast() + 1;
    }
    String rest = source.substring(copiedUpTo);
    String text = stringBuilder.append(rest).toString();
    Sequence urlMatches = new Regex("(?:https?://|sibaruga://)[^\\s<>]+").findAll(text, 0);
    Iterator urlIterator = urlMatches.iterator();
    nextUrl:
    while (urlIterator.hasNext()) {
      MatchResult match = (MatchResult) urlIterator.next();
      if (!ranges.isEmpty()) {
        for (LinkRange range : (ArrayList<LinkRange>) ranges) {
          // A bare URL overlapping a markdown label is skipped, so that text is not linked twice.
          if (match.getRange().getFirst() < range.end && match.getRange().getLast() >= range.start)
            continue nextUrl;
        }
      }
      String raw = match.getValue();
      // The span runs from the match start for the length of the trimmed url, so trailing
      // punctuation stays outside the link.
      String url = StringsKt.trimEnd(raw, '.', ',', ';', '!', '?', ')', ']');
      if (url.length() > 0) {
        int start = match.getRange().getFirst();
        int end = url.length() + match.getRange().getFirst();
        ranges.add(new LinkRange(url, start, end));
      }
    }
    List sorted = CollectionsKt.sortedWith(ranges, new SortComparator(4));
    SpannableString spannableString = new SpannableString(text);
    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a link's edge does not join it.
    for (LinkRange range : (List<LinkRange>) sorted)
      spannableString.setSpan(new LinkSpan(onLinkClick, range, linkColor), range.start, range.end, 33);
    view.setText(spannableString);
    view.setMovementMethod(new TapDetectingLinkMovement());
  }
  
  /**
   * contain scales to fit inside, stretch fills the container exactly, and any other mode scales
   * to cover. An offset of -1 aligns left or top, 0 centres and 1 aligns right or bottom. Zoom
   * scales about the container centre. Content sizes must be non-zero.
   */
  public static Bounds computeFitRect(float containerWidth, float containerHeight, float contentWidth, float contentHeight,
      ChannelMediaSettings settings) {
    String fitMode = settings.mode;
    float scale;
    if (Intrinsics.areEqual(fitMode, "contain")) {
      scale = Math.min(containerWidth / contentWidth, containerHeight / contentHeight);
    } else {
      scale = Math.max(containerWidth / contentWidth, containerHeight / contentHeight);
    }
    float width;
    if (Intrinsics.areEqual(fitMode, "stretch")) {
      width = containerWidth;
    } else {
      width = contentWidth * scale;
    }
    float height;
    if (Intrinsics.areEqual(fitMode, "stretch")) {
      height = containerHeight;
    } else {
      height = contentHeight * scale;
    }
    float zoom = settings.zoom / 100.0F;
    float halfWidth = containerWidth / 2.0F;
    float halfHeight = containerHeight / 2.0F;
    // For a container 1000 wide, drawn width 500, offsetX 0 and 100%, x is 250. offsetX -1 gives x
    // = 0. At 200% the centred case gives x = 0 and width 1000.
    return new Bounds(((settings.x + 1.0F) * (containerWidth - width) / 2.0F - halfWidth) * zoom + halfWidth,
        ((settings.y + 1.0F) * (containerHeight - height) / 2.0F - halfHeight) * zoom + halfHeight,
        width * zoom, height * zoom);
  }
  
  /**
   * Occupants are keyed by id, with later entries replacing earlier ones. Everyone, self included,
   * loses staff roles, except the selected channel's occupants, who are put last unstripped.
   */
  public static final LinkedHashMap buildRoomMap(List rooms, String selectedSlug, ChannelOccupant self) {
    ArrayList occupants = new ArrayList<>();
    Iterator iterator = rooms.iterator();
    while (iterator.hasNext())
      CollectionsKt.addAll(occupants, ((Channel) iterator.next()).occupants);
    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(occupants, 10));
    Map stripped = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
    for (ChannelOccupant occupant : (ArrayList<ChannelOccupant>) occupants)
      stripped.put(occupant.id, stripStaffRoles(occupant));
    LinkedHashMap linkedHashMap = (LinkedHashMap) MapsKt.toMutableMap(stripped);
    if (self != null) {
      ChannelOccupant strippedSelf = stripStaffRoles(self);
      linkedHashMap.put(self.id, strippedSelf);
    }
    Channel channel = null;
    for (Object room : rooms) {
      if (Intrinsics.areEqual(((Channel) room).slug, selectedSlug)) {
        channel = (Channel) room;
        break;
      }
    }
    if (channel != null) {
      Iterable channelOccupants = channel.occupants;
      if (channelOccupants != null) {
        for (ChannelOccupant occupant : (Iterable<ChannelOccupant>) channelOccupants)
          linkedHashMap.put(occupant.id, occupant);
      }
    }
    return linkedHashMap;
  }
  
  /**
   * Removes channel_moderator, host, permanent_operator and temporary_operator; other roles keep
   * their order.
   */
  public static final ChannelOccupant stripStaffRoles(ChannelOccupant occupant) {
    ArrayList keptRoles = new ArrayList<>();
    Iterator iterator = occupant.roles.iterator();
    while (iterator.hasNext()) {
      Object role = iterator.next();
      if (!ArraysKt.toSet(new String[] { "channel_moderator", "host", "permanent_operator", "temporary_operator" })
          .contains((String) role))
        keptRoles.add(role);
    }
    return ChannelOccupant.copy$default(occupant, null, false, 0.0F, false, false, null, null, null, null, null, null, false,
        null, null, keptRoles, false, false, 0, null, 0, 0, false, null, null, false, false, false, false, null, null,
        null, null, null, null, null, null, false, null, null, 0, null, null, null, null, null, null, null, 0L, false,
        0L, "", null, false, "", Integer.MAX_VALUE, 0L, false, null, 8355839, 83886079, 3);
  }
  
  // Occupants that are not live and not monitors, one per id, with their live audio state cleared.
  public static ArrayList offlineDirectoryEntries(Collection directory, Set liveIds) {
    ArrayList offline = new ArrayList<>();
    Iterator iterator = directory.iterator();
    while (iterator.hasNext()) {
      Object item = iterator.next();
      ChannelOccupant occupant = (ChannelOccupant) item;
      // Blank ids and ids starting with "monitor:" never appear, and the first entry for an id
      // wins.
      if (!StringsKt.isBlank(occupant.id)) {
        String id = occupant.id;
        if (!StringsKt.startsWith(id, "monitor:", false) && !liveIds.contains(id))
          offline.add(item);
      }
    }
    HashSet seenIds = new HashSet<>();
    ArrayList distinct = new ArrayList<>();
    for (Object item : offline) {
      if (seenIds.add(((ChannelOccupant) item).id))
        distinct.add(item);
    }
    ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(distinct, 10));
    for (ChannelOccupant occupant : (ArrayList<ChannelOccupant>) distinct) {
      result.add(ChannelOccupant.copy$default(occupant, null, false, 0.0F, false, false, null, null, null, null, null, null,
          false, null, null, null, false, false, 0, null, 0, 0, false, null, null, false, false, false, false, null,
          null, null, null, null, null, null, null, false, null, null, 0, null, null, null, null, null, null, null,
          0L, false, 0L, null, null, false, null, 0, 0L, false, null, -31, -1, 3));
    }
    return result;
  }
  
  /**
   * Matches the exact host or a subdomain. "notyoutube.com" fails because each suffix includes the
   * dot. SoundCloud hosts pass as well.
   */
  public static boolean isYoutubeHost(String host) {
    String str = host.toLowerCase(Locale.ROOT);
    return str.equals("googlevideo.com") || str.endsWith(".googlevideo.com") || str.equals("youtube-nocookie.com")
        || str.endsWith(".youtube-nocookie.com") || str.equals("youtu.be") || str.equals("youtube.com")
        || str.endsWith(".youtube.com") || str.equals("soundcloud.com") || str.endsWith(".soundcloud.com");
  }
  
  /**
   * Requires https without user info, on exactly the listed hosts; other subdomains give null.
   * Accepted shapes are youtu.be/<id>, /watch?v=<id>, and /shorts/, /live/ or /embed/ followed by
   * <id>. The id must be 11 characters from [A-Za-z0-9_-].
   */
  public static String extractYoutubeVideoId(String value) {
    Object parsed;
    try {
      parsed = Uri.parse(value);
    } catch (Throwable throwable) {
      parsed = ResultKt.createFailure(throwable);
    }
    String videoId = null;
    Uri uri = (Uri) (parsed instanceof Result.Failure ? null : parsed);
    if (uri != null && Intrinsics.areEqual(uri.getScheme(), "https") && uri.getUserInfo() == null) {
      String host = uri.getHost();
      String normalizedHost = (host == null ? "" : host).toLowerCase(Locale.ROOT);
      String candidate;
      switch (normalizedHost) {
        case "youtu.be":
          candidate = (String) CollectionsKt.firstOrNull(uri.getPathSegments());
          break;
        case "m.youtube.com":
        case "youtube.com":
        case "www.youtube.com":
          if (Intrinsics.areEqual(uri.getPath(), "/watch")) {
            candidate = uri.getQueryParameter("v");
            break;
          }
          List<String> list = uri.getPathSegments();
          if (list.size() == 2 && CollectionsKt.listOf(new String[] { "shorts", "live", "embed" }).contains(list.get(0))) {
            candidate = list.get(1);
          } else {
            candidate = null;
          }
          break;
        default:
          candidate = null;
          break;
      }
      if (candidate != null) {
        Pattern pattern = Pattern.compile("[A-Za-z0-9_-]{11}");
        if (pattern.matcher(candidate).matches())
          videoId = candidate;
      }
    }
    return videoId;
  }
  
  /**
   * Priority is USB, wired, Bluetooth, other, then built-in. An empty or unrecognised list gives
   * BUILTIN.
   */
  public static AudioRoute resolveAudioRoute(ArrayList types) {
    ArrayList routes = new ArrayList<>();
    for (Number type : (ArrayList<Number>) types) {
      AudioRoute route;
      switch (type.intValue()) {
        case 3:
        case 22:
          route = AudioRoute.WIRED;
          break;
        case 7:
        case 26:
          route = AudioRoute.BLUETOOTH;
          break;
        case 5:
        case 6:
        case 19:
          route = AudioRoute.OTHER;
          break;
        case 11:
        case 12:
          route = AudioRoute.USB;
          break;
        case 15:
          route = AudioRoute.BUILTIN;
          break;
        default:
          route = null;
          break;
      }
      if (route != null)
        routes.add(route);
    }
    if (routes.contains(AudioRoute.USB))
      return AudioRoute.USB;
    if (routes.contains(AudioRoute.WIRED))
      return AudioRoute.WIRED;
    if (routes.contains(AudioRoute.BLUETOOTH))
      return AudioRoute.BLUETOOTH;
    if (routes.contains(AudioRoute.OTHER))
      return AudioRoute.OTHER;
    return AudioRoute.BUILTIN;
  }
  
  public static KaraokeSettings readKaraokeSettings(Intent intent) {
    // monitorMode counts as on only for exactly 1.
    return new KaraokeSettings(readKaraokeInt(intent, "mic"), readKaraokeInt(intent, "bass"), readKaraokeInt(intent, "treble"),
        readKaraokeInt(intent, "echo"), readKaraokeInt(intent, "reverb"), readKaraokeInt(intent, "monitor"),
        readKaraokeInt(intent, "monitorMode") == 1);
  }
  
  /**
   * Extras carry the "karaoke_" prefix. The default and bounds come from the optionSpecs entry
   * under the bare name.
   */
  public static final int readKaraokeInt(Intent intent, String name) {
    String key = "karaoke_".concat(name);
    LinkedHashMap specs = SettingsRepo.optionSpecs;
    return RangesKt.coerceIn(intent.getIntExtra(key, ((Number) ((Pair) MapsKt.getValue(specs, name)).getFirst()).intValue()),
        (ClosedRange<Integer>) ((Pair) MapsKt.getValue(specs, name)).getSecond());
  }

  // The names under which the other files call members of this class.

  public static final String[] colorKeys = nameColorKeys;

  public static final String[] animationNames = nameEffectNames;

  public static String text(JSONObject object, String key) {
    return optStringOrEmpty(object, key);
  }

  public static ChannelOccupant parseRoom(JSONObject object) {
    return parseOccupant(object);
  }

  public static String rateLimitAction(String path, String method, String body) {
    return classifyRequestLabel(path, method, body);
  }

  public static void trackServerTime(String dateHeader, Long requestStartNanos) {
    syncServerClock(dateHeader, requestStartNanos);
  }

  public static List listRecordings(ContextWrapper wrapper) {
    return listChannelRecordings(wrapper);
  }

  public static byte[] readBytes(Context context, Uri uri) {
    return readGifBytes(context, uri);
  }

  public static Bitmap decodeBitmap(Context context, Uri uri) {
    return decodeOrientedBitmap(context, uri);
  }

  public static ParsedBody parseDraft(String text) {
    return parseQuoteReply(text);
  }

  public static String buildQuotedText(String name, String body, String draft) {
    return buildQuotedReply(name, body, draft);
  }

  public static String joinQuoteToBody(String name, String body, String draft) {
    return buildQuotedReply(name, body, draft);
  }

  public static String composeCaption(String name, String body, String draft) {
    return buildQuotedReply(name, body, draft);
  }

  public static String encodeReply(String name, String body, String draft) {
    return buildQuotedReply(name, body, draft);
  }
}
