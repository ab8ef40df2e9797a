/*
 * Bundles dialog button actions into one Function1 whose integer mode picks the case; invoke
 * receives the clicked view or other argument and returns Unit. Most cases dismiss the dialog and
 * hand off to a MainActivity method. A few also change activity state, open system settings or
 * Google sign-in, launch coroutines on the activity's lifecycle scope, or open the camera or photo
 * picker through the activity's result launchers.
 */
package app.ptt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.core.os.ExecutorCompat;
import androidx.credentials.CredentialManager;
import androidx.credentials.GetCredentialRequest;
import app.credentials.CredentialOptions;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;

/**
 * Click handler for the buttons of the activity's dialogs; {@code mode} selects the action.
 */
public final class DialogClickAction implements Function1 {

  public final int mode;
  public final AlertDialog dialog;
  public final MainActivity activity;

  /**
   * Both constructors store the same three fields and differ only in parameter order.
   */
  public DialogClickAction(AlertDialog dialog, MainActivity activity, int i) {
    this.mode = i;
    this.dialog = dialog;
    this.activity = activity;
  }

  public DialogClickAction(MainActivity activity, AlertDialog dialog, int i) {
    this.mode = i;
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final Object invoke(Object arg) {
    MainActivity activity = this.activity;
    AlertDialog dialog = this.dialog;
    Unit unit = Unit.INSTANCE;
    switch (this.mode) {
      case 0: {
        dialog.dismiss();
        activity.showProfileEditor(false);
        return unit;
      }
      case 1: {
        dialog.dismiss();
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
        List intents;
        // Below API 23 there is no battery-optimization exemption, and an app already exempt has
        // nothing to request, so only the app details screen is offered. Otherwise the direct
        // exemption request comes first, then the general optimization list, then app details.
        if (Build.VERSION.SDK_INT < 23 || activity.isBatteryOptimizationIgnored()) {
          intents = CollectionsKt.listOf(detailsIntent);
        } else {
          intents = CollectionsKt.listOf(new Intent[]{new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", packageUri), new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS"), detailsIntent});
        }

        // Open the first settings screen the device supports.
        for (Iterator iterator = intents.iterator(); iterator.hasNext();) {
          Intent intent = (Intent) iterator.next();
          // A missing or forbidden settings screen moves on to the next intent; the banner is
          // shown only when none of them could be started.
          try {
            activity.startActivity(intent);
          } catch (ActivityNotFoundException | SecurityException e) {
            continue;
          }
          return unit;
        }
        activity.showErrorBanner("Pengaturan baterai tidak tersedia pada perangkat ini");
        return unit;
      }
      case 2: {
        dialog.dismiss();
        SignInState signInState = activity.lState;
        Long sequence;
        // Sign-in starts only from IDLE: the phase moves to CHOOSING and the sequence is bumped. A
        // second tap while the phase is not IDLE leaves sequence null and does nothing.
        if (signInState.phase != SignInPhase.IDLE) {
          sequence = null;
        } else {
          signInState.phase = SignInPhase.CHOOSING;
          sequence = signInState.sequence += 1L;
        }

        if (sequence != null) {
          long sequenceValue = sequence;
          // A fresh request id is taken from retryCount2 and recorded as signInGeneration; the
          // callback receives both this id and the sequence alongside the activity.
          int requestId = ++activity.retryCount2;
          activity.signInGeneration = requestId;
          AlertDialog activeDialog = activity.activeDialog4;
          if (activeDialog != null) {
            activeDialog.dismiss();
          }

          SignInCallback signInCallback = new SignInCallback();
          signInCallback.activityRef = activity;
          signInCallback.sequence = sequenceValue;
          signInCallback.requestId = requestId;
          GetSignInWithGoogleOption credentialOption = new GetSignInWithGoogleOption(new CredentialOptions().serverClientId, null, null);
          ArrayList options = new ArrayList<>();
          options.add(credentialOption);
          List optionList;
          GetCredentialRequest credentialRequest = new GetCredentialRequest(optionList = CollectionsKt.toList(options));
          CancellationSignal cancellationSignal = new CancellationSignal();

          Executor executor;
          // Both branches deliver the credential callback on the main thread: API 28 and later
          // provide a main executor, and older versions wrap a Handler on the main looper.
          if (Build.VERSION.SDK_INT >= 28) {
            executor = ContextCompat.getMainExecutor(activity);
          } else {
            Handler handler = new Handler(activity.getMainLooper());
            executor = ExecutorCompat.create(handler);
          }

          ChannelCallbacks channelCallbacks = new ChannelCallbacks(signInCallback);
          CredentialManager.create(activity).getCredentialAsync(activity, credentialRequest, cancellationSignal, executor, channelCallbacks);
        }

        return unit;
      }
      case 3: {
        dialog.dismiss();
        activity.showOtherOptionsDialog();
        return unit;
      }
      case 4: {
        dialog.dismiss();
        activity.showLoginDialog();
        return unit;
      }
      case 5: {
        dialog.dismiss();
        activity.showRegistrationForm();
        return unit;
      }
      case 6: {
        dialog.dismiss();
        activity.finish();
        return unit;
      }
      case 7: {
        // Marks the profile as the target of the photo chosen next, before the source dialog
        // opens.
        activity.avatarDestination = "profile";
        dialog.dismiss();
        activity.showPhotoSourceDialog();
        return unit;
      }
      case 8: {
        dialog.dismiss();
        String accessToken = activity.accessToken;
        if (accessToken != null) {
          activity.showProfileDialog(accessToken, true);
        }

        return unit;
      }
      case 9: {
        // Dropping the cached profile JSON is the whole action; nothing else is shown.
        activity.profileJson = null;
        dialog.dismiss();
        return unit;
      }
      case 10: {
        dialog.dismiss();
        activity.handleBackNavigation();
        return unit;
      }
      case 11: {
        dialog.dismiss();
        activity.currentChannel = null;
        activity.currentTitle = null;
        activity.isHidden = false;
        // Leaving the current channel falls back to the remembered active channel. With none, the
        // session is reset; otherwise the service is told to resume it and the UI and channel list
        // are refreshed.
        if ((activity.channelName = activity.activeChannel) == null) {
          activity.resetSession(null);
        } else {
          activity.sendServiceAction("pttlab.RESUME_CHANNEL", false);
          activity.refreshUi();
          activity.updateChannelList();
        }

        return unit;
      }
      case 12: {
        dialog.dismiss();
        activity.showLogoutDialog(true);
        return unit;
      }
      case 13: {
        dialog.dismiss();
        activity.showLogoutDialog(false);
        return unit;
      }
      case 14: {
        dialog.dismiss();
        activity.showDeleteAccountDialog();
        return unit;
      }
      case 15: {
        dialog.dismiss();
        activity.showProfileEditor(false);
        return unit;
      }
      case 16: {
        // No dismiss here; the dialog is passed on to restartSession.
        activity.restartSession(dialog, true, true);
        return unit;
      }
      case 17: {
        // The argument is the clicked button, disabled so further taps cannot start a second job
        // while this one runs.
        View button = (View) arg;
        button.setEnabled(false);
        ConfirmDialogJob confirmDialogJob = new ConfirmDialogJob(activity, dialog, button, null);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, confirmDialogJob);
        return unit;
      }
      case 18: {
        dialog.dismiss();
        activity.showProfileEditor(false);
        return unit;
      }
      case 19: {
        View button = (View) arg;
        String accessToken = activity.accessToken;
        // Without an access token nothing happens and the button stays enabled.
        if (accessToken != null) {
          button.setEnabled(false);
          ConnectSessionCoroutine connectSessionCoroutine = new ConnectSessionCoroutine(activity, accessToken, dialog, button);
          BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> connectSessionCoroutine.invoke(s, c));
        }

        return unit;
      }
      case 20: {
        dialog.dismiss();
        try {
          // Any earlier camera file is removed, then a new random .jpg name is stored before the
          // file path is resolved again.
          File previousFile = activity.getAvatarCameraFile();
          if (previousFile != null) {
            previousFile.delete();
          }
          activity.pendingCameraFileName = UUID.randomUUID() + ".jpg";
          File cameraFile = activity.getAvatarCameraFile();
          if (cameraFile == null) {
            throw new IllegalStateException("camera_file_unavailable");
          }
          File parentFile = cameraFile.getParentFile();
          if (parentFile != null) {
            parentFile.mkdirs();
          }
          // The file must be newly created and empty. It is shared with the camera app through a
          // FileProvider URI whose authority is the package name plus .avatar-camera.
          if (!cameraFile.createNewFile()) {
            throw new IllegalStateException("Check failed.");
          }
          Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".avatar-camera", cameraFile);
          ActivityResultLauncher launcher = activity.takePictureLauncher;
          Intrinsics.checkNotNull(uri);
          launcher.launch(uri);
        } catch (Exception e) {
          // Any failure deletes whatever file exists and clears the pending name so no stale path
          // survives, then reports the error and navigates back.
          File cameraFile = activity.getAvatarCameraFile();
          if (cameraFile != null) {
            cameraFile.delete();
          }
          activity.pendingCameraFileName = null;
          activity.showErrorBanner("Kamera tidak tersedia. Silakan pilih foto dari galeri.");
          activity.handleBackNavigation();
        }
        return unit;
      }
      case 21: {
        dialog.dismiss();
        try {
          // The picker is restricted to images; a RuntimeException from launching it is reported
          // and navigation goes back.
          activity.pickPhotoLauncher.launch(PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE));
        } catch (RuntimeException e) {
          activity.showErrorBanner("Pemilih foto tidak tersedia");
          activity.handleBackNavigation();
        }
        return unit;
      }
      case 22: {
        dialog.dismiss();
        activity.handleBackNavigation();
        return unit;
      }
      case 23: {
        dialog.dismiss();
        activity.showProfileEditor(true);
        return unit;
      }
      // Every mode not listed above, including negative ones, dismisses the dialog and starts the
      // ExchangeManager obtained from exchangeManager.getValue().
      default: {
        dialog.dismiss();
        ((ExchangeManager) activity.exchangeManager.getValue()).start();
        return unit;
      }
    }
  }
}
