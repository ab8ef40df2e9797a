package app.ptt;

import android.widget.CheckBox;
import android.widget.EditText;

import dialogs.DialogHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Click handler. It checks duration and play count before starting SaveVideoTask.
 */
public final class SaveVideoDraftClick implements Function1 {
   public final MainActivity activity;
   public final Channel draft;
   public final EditText durationInput;
   public final boolean enabled;
   public final DialogHolder errorHandler;
   public final String galleryId;
   public final EditText playCountInput;
   public final b5.t_2 onDone;
   public final b5.t_2 onError;
   public final b5.t_2 onSaved;
   public final CheckBox checkBox;
   public final b5.p_2 state;
   public final String url;

   public SaveVideoDraftClick(b5.p_2 state, MainActivity activity, EditText durationInput, EditText playCountInput, boolean enabled, String url, String galleryId, CheckBox checkBox, b5.t_2 onSaved, b5.t_2 onError, b5.t_2 onDone, Channel draft, DialogHolder errorHandler) {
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
      b5.p_2 state = this.state;
      // state.o is a busy flag. While it is true, clicks only show the banner. This class only
      // ever sets it, never clears it.
      boolean busy = state.o;
      MainActivity activity = this.activity;
      if (busy) {
         activity.showErrorBanner("Tunggu video selesai dibaca");
      } else {
         // Blank input means 0, unparsable input means -1 (rejected below)
         String durationText = this.durationInput.getText().toString();
         int duration;
         if (j5.k_2.t0(durationText)) {
            duration = 0;
         } else {
            Integer parsedDuration = j5.r_2.a0(durationText);
            if (parsedDuration != null) {
               duration = parsedDuration;
            } else {
               duration = -1;
            }
         }

         // Same rules as duration: blank is 0, unparsable is -1.
         String playCountText = this.playCountInput.getText().toString();
         int playCount;
         if (j5.k_2.t0(playCountText)) {
            playCount = 0;
         } else {
            Integer parsedPlayCount = j5.r_2.a0(playCountText);
            if (parsedPlayCount != null) {
               playCount = parsedPlayCount;
            } else {
               playCount = -1;
            }
         }

         // Accepted ranges are duration 0 to 86400 and play count 0 to 10000, inclusive. Examples:
         // "" passes as 0, "86401" fails, "abc" fails as -1.
         if (duration >= 0 && duration < 86401 && playCount >= 0 && playCount < 10001) {
            // The flag is set before launching, so a quick second click cannot start a second
            // save.
            state.o = true;
            androidx.lifecycle.r_2 scope = androidx.lifecycle.P_2.e(activity);
            String galleryId = this.galleryId;
            CheckBox checkBox = this.checkBox;
            b5.t_2 onSaved = this.onSaved;
            b5.t_2 onError = this.onError;
            b5.t_2 onDone = this.onDone;
            Channel draft = this.draft;
            DialogHolder errorHandler = this.errorHandler;
            boolean enabled = this.enabled;
            String url = this.url;
            m5.D_2.t(scope, null, null, new SaveVideoTask(state, enabled, activity, url, galleryId, checkBox, onSaved, duration, playCount, onError, onDone, draft, errorHandler, null), 3);
         } else {
            activity.showErrorBanner("Durasi maks. 86400 detik dan jumlah pemutaran maks. 10000");
         }
      }

      return Unit.INSTANCE;
   }
}
