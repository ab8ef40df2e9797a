package app.ptt

import android.view.View
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * A document button of the terms dialog: opens the public document with the given slug in the
 * web page screen, titled with the button's label. The dialog stays open, so the user can still
 * agree afterwards. That is case 0 of MainActivityAction, which it hands the tap to; kind is the
 * call site's listener kind.
 */
internal class PolicyLinkListener(
    private val activity: MainActivity,
    private val label: String,
    private val slug: String,
    private val kind: Int,
) : (View) -> Unit {
    override fun invoke(view: View) {
        MainActivityAction(activity, label, slug, 0).invoke()
    }
}
