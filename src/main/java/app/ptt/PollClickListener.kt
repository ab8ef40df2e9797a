/*
 * Handles the submit click of a poll dialog in one of two modes, chosen by the public constructor
 * used. Mode 0 reads the checked RadioButton, looks up its text in a JSONArray by the index stored
 * in the button's tag, and opens a confirmation dialog whose OK button gets an ActionClickListener
 * carrying the poll data. Mode 1 reads a question, a detail text and the choice fields, validates
 * them, disables the submit button and launches StartPollingTask on the activity's lifecycle
 * scope. The private constructor stores view and source untyped, and onClick casts them back
 * according to mode.
 */
package app.ptt

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import net.cyvivan.sibaruga.pttapp.MainActivity
import org.json.JSONArray

class PollClickListener private constructor(
    private val mode: Int,
    private val view: View,
    private val source: Any,
    private val choiceInputs: java.util.ArrayList<EditText>,
    private val activity: MainActivity,
    private val submitButton: AppCompatButton,
    private val pollId: Int,
    private val pollTag: String,
    private val dialog: AlertDialog,
    private val title: String,
) : View.OnClickListener {
    /**
     * Mode 0: view is the group of options, and source holds the option texts indexed by each
     * RadioButton's Int tag.
     */
    constructor(
        view: RadioGroup,
        activity: MainActivity,
        source: JSONArray,
        submitButton: AppCompatButton,
        pollId: Int,
        pollTag: String,
        choiceInputs: java.util.ArrayList<EditText>,
        dialog: AlertDialog,
        title: String,
    ) : this(
        mode = 0,
        view = view,
        source = source,
        choiceInputs = choiceInputs,
        activity = activity,
        submitButton = submitButton,
        pollId = pollId,
        pollTag = pollTag,
        dialog = dialog,
        title = title,
    )

    /**
     * Mode 1: view holds the question and source holds the detail text, while choiceInputs
     * supplies the choices.
     */
    constructor(
        view: EditText,
        source: EditText,
        choiceInputs: java.util.ArrayList<EditText>,
        activity: MainActivity,
        submitButton: AppCompatButton,
        pollId: Int,
        pollTag: String,
        dialog: AlertDialog,
        title: String,
    ) : this(
        mode = 1,
        view = view,
        source = source,
        choiceInputs = choiceInputs,
        activity = activity,
        submitButton = submitButton,
        pollId = pollId,
        pollTag = pollTag,
        dialog = dialog,
        title = title,
    )

    override fun onClick(it: View) {
        // Any mode other than 0 takes the else branch; the constructors set only 0 or 1.
        when (mode) {
            0 -> {
                val checkedId = (view as RadioGroup).checkedRadioButtonId
                val selectedButton = view.findViewById<RadioButton>(checkedId)
                // With nothing checked, checkedRadioButtonId is -1 and findViewById finds no view,
                // so an error banner shows and no dialog opens.
                if (selectedButton == null) {
                    activity.showErrorBanner("Pilih salah satu jawaban terlebih dahulu.")
                    return
                }

                // The tag must be an Int index into source; any other tag type throws
                // ClassCastException here.
                val selectedIndex = selectedButton.tag as Int
                val confirmBuilder = MaterialAlertDialogBuilder(activity, 2131952252)
                confirmBuilder.setTitle("KONFIRMASI PILIHAN")
                confirmBuilder.setMessage(
                    "Pilihan Anda: " +
                        (source as JSONArray).getString(selectedIndex) +
                        ". Kirim jawaban ini?")
                confirmBuilder.setNegativeButton("BATAL", null)
                confirmBuilder.setPositiveButton("OK", null)

                val confirmDialog = confirmBuilder.create()
                activity.musicState = confirmDialog
                // show() comes first because getButton and the dialog window used below are only
                // ready once the dialog is shown.
                confirmDialog.show()
                confirmDialog.window?.setBackgroundDrawableResource(2131231010)

                confirmDialog.findViewById<TextView>(android.R.id.message)?.apply {
                    setTextColor(-1)
                    textSize = 16f
                }

                // -1 and -2 are the positive (OK) and negative (BATAL) buttons; both get the
                // accent color, a 48 dp minimum height and 14 sp text.
                for (buttonType in listOf(-1, -2)) {
                    confirmDialog.getButton(buttonType).apply {
                        setTextColor(activity.accentColor)
                        minHeight = activity.dpToPx(48)
                        minimumHeight = activity.dpToPx(48)
                        textSize = 14f
                    }
                }

                // Setting the listener after show() replaces the default handler, so OK no longer
                // closes the dialog by itself; confirmDialog is passed along with the poll data
                // and selectedIndex.
                confirmDialog.getButton(-1).setOnClickListener(
                    ActionClickListener(
                        confirmDialog,
                        submitButton,
                        activity,
                        pollId,
                        pollTag,
                        choiceInputs,
                        dialog,
                        title,
                        selectedIndex,
                    ),
                )
            }

            else -> {
                val question = (view as EditText).text.toString().trim()
                val detail = (source as EditText).text.toString().trim()
                val choices =
                    choiceInputs.map { input ->
                        input.text.toString().trim()
                    }
                // Choices are compared after trimming and case-sensitively. "A" and " A" count as
                // duplicates and are rejected, while "A" and "a" pass.
                if (
                    question.isBlank() ||
                    choices.size < 2 ||
                    choices.any { it.isBlank() } ||
                    choices.toSet().size != choices.size
                ) {
                    activity.showErrorBanner("Isi judul dan sedikitnya dua pilihan yang berbeda.")
                } else {
                    // Disabling the button before launching stops further clicks from starting
                    // another StartPollingTask; nothing in this class enables it again.
                    submitButton.isEnabled = false
                    activity.lifecycleScope.launch {
                        StartPollingTask(
                            pollId,
                            activity,
                            pollTag,
                            dialog,
                            title,
                            submitButton,
                            question,
                            detail,
                            ArrayList(choices),
                        ).run()
                    }
                }
            }
        }
    }
}
