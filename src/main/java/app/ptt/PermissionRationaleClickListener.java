/*
 * Dialog button handler for a location-permission prompt. In both modes it records "asked:<first>"
 * in the helper's preferences. Mode 0 then either grants the pair directly or launches the system
 * request; any other mode revokes it.
 */
package app.ptt;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionRationaleClickListener implements DialogInterface.OnClickListener {
   // 0 requests location access; any other value gives it up
   public final int mode;
   public final LocationPermissionManager permissionHelper;
   public final Pair permission;

   public PermissionRationaleClickListener(LocationPermissionManager permissionHelper, Pair permission, int mode) {
      this.mode = mode;
      this.permissionHelper = permissionHelper;
      this.permission = permission;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.mode) {
         case 0: {
            LocationPermissionManager helper = this.permissionHelper;
            SharedPreferences.Editor editor = helper.getPrefs().edit();
            Pair permission = this.permission;
            // Both buttons record "asked:" plus permission.getFirst(). apply writes asynchronously.
            editor.putBoolean("asked:" + permission.getFirst(), true).apply();
            // Acts only when the value returned by prefsStore.b() equals this pair; Pair equality
            // compares both components. If it does not match, only the "asked" flag is recorded.
            if (Intrinsics.areEqual(helper.prefsStore.b(), permission)) {
               // When access is already held, the grant happens directly and no system dialog is
               // shown.
               if (helper.hasLocationPermission()) {
                  helper.grantPermission(permission);
               } else {
                  // pendingRequest is set before the launch, so it already holds this pair when
                  // the launcher reports back.
                  helper.pendingRequest = permission;
                  // Coarse and fine location are requested together in a single launch.
                  String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"};
                  helper.permissionLauncher.launch(permissions);
               }
            }
            return;
         }
         default: {
            LocationPermissionManager helper = this.permissionHelper;
            SharedPreferences.Editor editor = helper.getPrefs().edit();
            Pair permission = this.permission;
            editor.putBoolean("asked:" + permission.getFirst(), true).apply();
            // The decline path revokes right after recording the flag, whatever prefsStore holds.
            helper.revokePermission(permission);
            return;
         }
      }
   }
}
