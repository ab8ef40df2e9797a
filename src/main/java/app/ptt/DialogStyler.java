/*
 * Restyles an AlertDialog once it is shown, when its title, message and buttons exist. It sets a
 * background drawable resource, turns the message white and tints the title and the three standard
 * buttons light cyan.
 */
package app.ptt;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Window;
import android.widget.TextView;

import java.util.Iterator;
import androidx.appcompat.app.AlertDialog;
import kotlin.collections.CollectionsKt;

public final class DialogStyler implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;
    public final LocationPermissionManager host;
    public DialogStyler(AlertDialog dialog, LocationPermissionManager host) {
	this.dialog = dialog;
	this.host = host;
	    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
	    AlertDialog dialog = this.dialog;
	    Window window = dialog.getWindow();
	    if (window != null) {
		    window.setBackgroundDrawableResource(2131231010);
		}
	    TextView view = (TextView) dialog.findViewById(android.R.id.message);
	    if (view != null) {
		    view.setTextColor(-1);
		}
	    LocationPermissionManager host = this.host;
	    // The title id is looked up by name in the host activity's own package; getIdentifier
	    // returns 0 when no such id exists, and the title is then left unstyled.
	    int identifier = host.activity.getResources().getIdentifier("alertTitle", "id", host.activity.getPackageName());
	    if (identifier != 0) {
		    TextView view2 = (TextView) dialog.findViewById(identifier);
		    if (view2 != null) {
			    view2.setTextColor(Color.rgb(120, 246, 255));
			}
		}
	    // Tint the positive, negative and neutral buttons.
	    Iterator it = CollectionsKt.listOf(new Integer[]{-1, -2, -3}).iterator();
	    while (it.hasNext()) {
		    dialog.getButton(((Number) it.next()).intValue()).setTextColor(Color.rgb(120, 246, 255));
		}
	}
}
