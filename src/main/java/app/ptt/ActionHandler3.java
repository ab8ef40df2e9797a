/*
 * Bundles several unrelated one-argument callbacks into one Function1, and the integer kind picks
 * the branch that invoke runs. firstArg and secondArg are captured at construction and mean
 * different things in each branch. The branches merge a JSON entry into an AtomicFile, stream an
 * HTTP response into a size-bounded cache file and then trim the cache directory, forward chat,
 * drawer and avatar actions to activities, resolve compressor levels from preferences, and hand
 * audio-service results or a background PushDeviceRemoval run to other code. Any Throwable leaving
 * a branch is rethrown as it is through sneakyThrow.
 */
package app.ptt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AtomicFile;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import app.ptt.binding.PttScreenBinding;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ActionHandler3 implements Function1 {
    /**
     * kind is not validated. Any value outside 0 to 7 falls through to the default branch, which
     * expects secondArg to be a Context and firstArg a String.
     */
    public ActionHandler3(int kind, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Shortcut for the default branch, since kind 8 matches no case. The name goes into firstArg
     * and the context into secondArg, the reverse of the parameter order.
     */
    public ActionHandler3(Context context, String name) {
        kind = 8;
        this.secondArg = context;
        this.firstArg = name;
    }

    @Override
    public final Object invoke(Object object) {
        // Every branch runs inside this try, so checked exceptions from file, JSON and stream
        // calls can leave a method that declares none.
        try {
            switch (kind) {
                case 0: {
                    // Read-modify-write of one key. object is the AtomicFile, firstArg is the key
                    // and secondArg is the JSONObject value, and other keys already in the file
                    // are kept.
                    AtomicFile file = (AtomicFile) object;
                    Intrinsics.checkNotNullParameter(file, "file");
                    JSONObject stored;
                    // A missing base file starts from an empty object. An existing file holding
                    // malformed JSON throws JSONException here, before startWrite, so the file on
                    // disk stays as it was.
                    if (file.getBaseFile().exists()) {
                        byte[] content = file.readFully();
                        Intrinsics.checkNotNullExpressionValue(content, "readFully(...)");
                        stored = new JSONObject(new String(content, Charsets.UTF_8));
                    } else {
                        stored = new JSONObject();
                    }

                    // put replaces an earlier value under the same key, and a null secondArg
                    // removes the key instead of storing it. Example: a file holding {"a":{...}}
                    // with key "b" becomes {"a":{...},"b":{...}}.
                    JSONObject put = stored.put((String) firstArg, (JSONObject) secondArg);
                    // The whole object is rewritten on every call. finishWrite commits it in one
                    // step, and on any failure failWrite discards the partial write so the base
                    // file never holds half a document.
                    FileOutputStream stream = file.startWrite();
                    try {
                        String json = put.toString();
                        Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
                        byte[] bytes = json.getBytes(Charsets.UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        stream.write(bytes);
                        file.finishWrite(stream);
                    } catch (Throwable th) {
                        file.failWrite(stream);
                        throw th;
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    // object is the HTTP response, firstArg the destination file and secondArg the
                    // cache whose size limit applies. The branch returns target once the body is
                    // stored and the cache trimmed.
                    File target = (File) firstArg;
                    ChannelVideoCache cache = (ChannelVideoCache) secondArg;
                    Response response = (Response) object;
                    Intrinsics.checkNotNullParameter(response, "response");
                    ChannelCallbacks locks = ChannelVideoCache.Companion.getDEFAULT_CACHE_POOL();
                    String absolutePath = target.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                    // The handle is looked up by absolute path, so two File objects naming the
                    // same path use the same key. The finally block closes it on success and on
                    // every throw.
                    KeyedHandle pipe = locks.acquire(absolutePath);
                    try {
                        synchronized (pipe.lock) {
                            AtomicFile file = new AtomicFile(target);
                            FileOutputStream stream = file.startWrite();
                            InputStream inputStream;
                            try {
                                ResponseBody body = response.body();
                                // These checks run before any byte is read. A missing body, or a
                                // declared length above maxCacheBytes, aborts and discards the
                                // temporary write. OkHttp reports an unknown length as -1, which
                                // passes this check, so the loop below counts bytes as well.
                                if (body == null) {
                                    throw new IllegalStateException("empty_video");
                                }
                                if (body.contentLength() > cache.maxCacheBytes) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                inputStream = body.source().inputStream();
                            } catch (Throwable th) {
                                file.failWrite(stream);
                                throw th;
                            }
                            try {
                                // Copies in 32 KiB chunks and counts bytes as they arrive. Example
                                // with maxCacheBytes 100000: after four full reads the count is
                                // 131072, so the copy aborts even though three earlier chunks were
                                // already written to the temporary file.
                                byte[] buffer = new byte[32768];
                                long written = 0L;
                                while (true) {
                                    int read = inputStream.read(buffer);
                                    if (read < 0) {
                                        break;
                                    }
                                    written += (long) read;
                                    if (written > cache.maxCacheBytes) {
                                        throw new IllegalArgumentException("Failed requirement.");
                                    }
                                    stream.write(buffer, 0, read);
                                }
                                // A body shorter than 12 bytes is also rejected, so an empty or
                                // near-empty response never replaces target.
                                if (written < 12L) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                            } catch (Throwable th) {
                                // closeFinally closes the stream and attaches any close error to
                                // th as suppressed. The inner finally makes sure failWrite still
                                // runs if closing throws.
                                try {
                                    CloseableKt.closeFinally(inputStream, th);
                                } finally {
                                    file.failWrite(stream);
                                }
                                throw th;
                            }
                            // The new content is committed only at this point. If close or
                            // finishWrite throws, failWrite discards it and target keeps its
                            // earlier content.
                            try {
                                inputStream.close();
                                file.finishWrite(stream);
                            } catch (Throwable th) {
                                file.failWrite(stream);
                                throw th;
                            }
                            // Trim the cache directory down to 60 MiB, keeping protected and in-progress files.
                            synchronized (cache.lock) {
                                // Trims run one at a time under cache.lock, while the per-path
                                // lock on target is still held.
                                File[] listFiles = cache.cacheDir.listFiles();
                                // Sizes are summed from one directory listing, while the deletion
                                // pass below walks a second listing.
                                long total = 0L;
                                if (listFiles != null) {
                                    int length = listFiles.length;
                                    for (int i = 0; i < length; i++) {
                                        total += listFiles[i].length();
                                    }
                                }
                                Object[] ordered = cache.cacheDir.listFiles();
                                if (ordered != null) {
                                    // The loop visits a copy of the listing in the order
                                    // OrderComparator(1) defines. A single entry needs no sort.
                                    OrderComparator comparator = new OrderComparator(1);
                                    if (ordered.length != 0) {
                                        ordered = Arrays.copyOf(ordered, ordered.length);
                                        Intrinsics.checkNotNullExpressionValue(ordered, "copyOf(...)");
                                        if (ordered.length > 1) {
                                            Arrays.sort(ordered, comparator);
                                        }
                                    }
                                    for (File cached : (List<File>) (List) ArraysKt.asList(ordered)) {
                                        // The size is read before any delete, because
                                        // File.length() returns 0 once the file is gone.
                                        long length = cached.length();
                                        // A file is deleted only if all of these hold: the running
                                        // total is still above the limit, its name is not in
                                        // cachedFiles, it is not the file just written, and its
                                        // name ends in neither .bak nor .new, the suffixes
                                        // AtomicFile uses for its backup and temporary files.
                                        // total drops only when delete succeeds, so a file that
                                        // cannot be removed lets the loop move on to later ones.
                                        // Example: from 70 MiB, deleting 5 MiB and then 8 MiB
                                        // files leaves 57 MiB, and no further files are deleted.
                                        if (total > 62914560L && !cache.cachedFiles.contains(cached.getName()) && !cached.equals(target)) {
                                            String name = cached.getName();
                                            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                                            if (!name.endsWith(".bak")) {
                                                String name2 = cached.getName();
                                                Intrinsics.checkNotNullExpressionValue(name2, "getName(...)");
                                                if (!name2.endsWith(".new") && cached.delete()) {
                                                    total -= length;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            return target;
                        }
                    } finally {
                        pipe.close();
                    }
                }
                case 2: {
                    // object is the string passed to clearMessages along with the occupant's id,
                    // and firstArg is the ChatOnlyActivity whose notifier is used.
                    String it = (String) object;
                    int flag = ChatOnlyActivity.DEFAULT_FLAG;
                    Intrinsics.checkNotNullParameter(it, "it");
                    ((ChatOnlyActivity) firstArg).getNotifier().clearMessages(it, ((ChannelOccupant) secondArg).id);
                    return Unit.INSTANCE;
                }
                case 3: {
                    View view = (View) object;
                    int version = MainActivity.dVersion;
                    Intrinsics.checkNotNullParameter(view, "it");
                    MainActivity mainActivity2 = (MainActivity) firstArg;

                    // Nothing happens when the occupant's avatarUrl is blank. Otherwise a dialog
                    // gets two buttons, each wired to an AccountActionListener with its own code,
                    // and 0.8 is passed to dimBehindDialog.
                    if (!StringsKt.isBlank(((ChannelOccupant) secondArg).avatarUrl)) {
                        Pair dialogParts = mainActivity2.buildDialog("Hapus foto profil?", true);
                        AlertDialog dialog = (AlertDialog) dialogParts.getFirst();
                        LinearLayout buttons = (LinearLayout) dialogParts.getSecond();
                        mainActivity2.addButton(buttons, "HAPUS", null, new AccountActionListener(mainActivity2, dialog, 17));
                        mainActivity2.addButton(buttons, "BATAL", null, new AccountActionListener(dialog, mainActivity2, 18));
                        mainActivity2.dimBehindDialog(dialog, 0.8f);
                    }
                    return Unit.INSTANCE;
                }
                case 4: {
                    View view = (View) object;
                    int version = MainActivity.dVersion;
                    Intrinsics.checkNotNullParameter(view, "it");
                    MainActivity mainActivity3 = (MainActivity) firstArg;
                    // binding is read twice, before and after the drawer call. A null at either
                    // point throws Kotlin's uninitialized-property exception naming binding.
                    PttScreenBinding binding = mainActivity3.binding;
                    if (binding != null) {
                        // 8388613 is Gravity.END, and false closes the drawer at once without
                        // animation. secondArg is then wrapped in an ActionDispatcher2 and posted
                        // to the root view's queue, so that runnable executes after this click
                        // handler returns.
                        binding.drawerLayout.closeDrawer(8388613, false);
                        PttScreenBinding binding2 = mainActivity3.binding;
                        if (binding2 != null) {
                            binding2.root.post(new ActionDispatcher2((Function0) secondArg, 0));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    return Unit.INSTANCE;
                }
                case 5: {
                    CompressorSetting setting = (CompressorSetting) object;
                    Intrinsics.checkNotNullParameter(setting, "c");
                    List keys = MusicCompressorPrefs.KEYS;
                    SharedPreferences sharedPreferences = (SharedPreferences) firstArg;
                    // Automatic mode is on when the preference is absent. In automatic mode the
                    // value comes from secondArg, the levels JSON, under the key that KEYS holds
                    // at the setting's ordinal. It falls back to defaultValue when levels is null,
                    // the key is missing or the value is not a number. Manual mode reads the
                    // preference stored under setting.key. KEYS needs one entry per ordinal, or
                    // get throws.
                    if (sharedPreferences.getBoolean("music_compressor_automatic", true)) {
                        JSONObject levels = (JSONObject) secondArg;
                        if (levels != null) {
                            String key = (String) MusicCompressorPrefs.KEYS.get(setting.ordinal());
                            return Integer.valueOf(levels.optInt(key, setting.defaultValue));
                        }
                        return setting.defaultValue;
                    }
                    return Integer.valueOf(sharedPreferences.getInt(setting.key, setting.defaultValue));
                }
                case 6: {
                    ObjectRef ref = (ObjectRef) secondArg;
                    String filePath = (String) object;
                    // These two branches return whatever the static PttAudioService helpers
                    // return. firstArg is the service and secondArg is the extra argument each
                    // helper takes.
                    return PttAudioService.handleAudioPath((PttAudioService) firstArg, ref, filePath);
                }
                case 7: {
                    Job job = (Job) secondArg;
                    Throwable error = (Throwable) object;
                    return PttAudioService.onJobFailed((PttAudioService) firstArg, job, error);
                }
                default: {
                    String text = (String) object;
                    Context context = (Context) secondArg;
                    String name = (String) firstArg;
                    // The work runs on a new plain thread and invoke returns Unit at once, so the
                    // caller gets no result or error from it.
                    new Thread(new PushDeviceRemoval(context, name, text)).start();
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions unchanged, since invoke cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The meaning of both arguments depends on kind. The casts in invoke throw ClassCastException
     * when the pair does not match the branch.
     */
    public final Object secondArg;
    public final Object firstArg;
    public final int kind;
}
