/*
 * Save action for a channel video draft. It reads the duration and play-count fields and checks
 * their ranges. If both pass, it marks the shared busy flag and launches a SaveVideoTask in the
 * activity's lifecycle scope, passing the captured callbacks, dialog and draft along. If a save is
 * already in progress, or either value is out of range, it only shows an error banner. It always
 * returns Unit.
 */
package app.ptt;

import ptt.Channel;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SaveVideoDraftClick implements Function1 {
   public final MainActivity activity;
   public final Channel draft;
   public final EditText durationInput;
   public final boolean enabled;
   public final AlertDialog errorHandler;
   public final String galleryId;
   public final EditText playCountInput;
   public final Ref.ObjectRef onDone;
   public final Ref.ObjectRef onError;
   public final Ref.ObjectRef onSaved;
   public final CheckBox checkBox;
   public final Ref.BooleanRef state;
   public final String url;

   public SaveVideoDraftClick(Ref.BooleanRef state, MainActivity activity, EditText durationInput, EditText playCountInput, boolean enabled, String url, String galleryId, CheckBox checkBox, Ref.ObjectRef onSaved, Ref.ObjectRef onError, Ref.ObjectRef onDone, Channel draft, AlertDialog errorHandler) {
      this.state = state;
      this.activity = activity;
      this.durationInput = durationInput;
      this.playCountInput = playCountInput;
      this.enabled = enabled;
      this.url = url;
      this.galleryId = galleryId;
      this.checkBox = checkBox;
      this.onSaved = onSaved;
      this.onError = onError;
      this.onDone = onDone;
      this.draft = draft;
      this.errorHandler = errorHandler;
   }

   @Override
   public final Object invoke(Object view) {
      int unused = MainActivity.dVersion;
      Ref.BooleanRef state = this.state;
      // state.element is a busy flag. While it is true, clicks only show the banner. This class only
      // ever sets it, never clears it.
      boolean busy = state.element;
      MainActivity activity = this.activity;
      if (busy) {
         // The banner asks the user to wait until the video has been read; nothing else happens.
         activity.showErrorBanner("Tunggu video selesai dibaca");
      } else {
         // Blank input means 0, unparsable input means -1 (rejected below)
         String durationText = this.durationInput.getText().toString();
         int duration;
         if (StringsKt.isBlank(durationText)) {
            duration = 0;
         } else {
            // toIntOrNull also returns null on overflow, so "99999999999" becomes -1 and is
            // rejected. "-5" parses, but fails the range check below.
            Integer parsedDuration = StringsKt.toIntOrNull(durationText);
            if (parsedDuration != null) {
               duration = parsedDuration;
            } else {
               duration = -1;
            }
         }

         String playCountText = this.playCountInput.getText().toString();
         int playCount;
         if (StringsKt.isBlank(playCountText)) {
            playCount = 0;
         } else {
            Integer parsedPlayCount = StringsKt.toIntOrNull(playCountText);
            if (parsedPlayCount != null) {
               playCount = parsedPlayCount;
            } else {
               playCount = -1;
            }
         }

         // Accepts a duration from 0 to 86400 and a play count from 0 to 10000, the limits named
         // in the banner text. For example, a duration of 90000 or a play count of 10001 is
         // rejected.
         if (duration >= 0 && duration < 86401 && playCount >= 0 && playCount < 10001) {
            // The flag is set before the launch, so any later call sees the busy state even before
            // the task has started.
            state.element = true;
            // lifecycleScope cancels the launched task when the activity's lifecycle is destroyed.
            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
            String galleryId = this.galleryId;
            CheckBox checkBox = this.checkBox;
            Ref.ObjectRef onSaved = this.onSaved;
            Ref.ObjectRef onError = this.onError;
            Ref.ObjectRef onDone = this.onDone;
            Channel draft = this.draft;
            AlertDialog errorHandler = this.errorHandler;
            boolean enabled = this.enabled;
            String url = this.url;
            // The task receives the same BooleanRef and Ref holders, so it shares the busy flag
            // and callback slots with this listener. The parsed duration and play count go in as
            // plain ints.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> new SaveVideoTask(state, enabled, activity, url, galleryId, checkBox, onSaved, duration, playCount, onError, onDone, draft, errorHandler).run(cont));
         } else {
            activity.showErrorBanner("Durasi maks. 86400 detik dan jumlah pemutaran maks. 10000");
         }
      }

      return Unit.INSTANCE;
   }
}
