/*
 * On any dialog button, opens a contact message requesting a crossword for the puzzle manager's
 * current source and target languages, then dismisses the dialog.
 */
package app.crossword.ui;

import android.content.DialogInterface;

import com.adamrosenfield.wordswithcrosses.io.PuzzleManager;
import com.fenbevan.utils.Utilities;

class RequestDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    RequestDialogListener(CrosswordFragment crosswordfragment)
    {
    }

    /**
     * The which argument is never read, so every button has the same effect.
     */
    public void onClick(DialogInterface dialogInterface, int which)
    {
        Utilities.contactUs((new StringBuilder()).append("\n\nCrossword requested for ").append(PuzzleManager.langFromLongName).append(" to ").append(PuzzleManager.langToLongName).append(". You can also send us word list and the system will create crossword.\n\n").toString());
        // A failure while dismissing is ignored.
        try
        {
            dialogInterface.dismiss();
        }
        catch(Exception exception) { }
    }
}
