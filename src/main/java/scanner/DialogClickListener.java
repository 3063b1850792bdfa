/*
 * Forwards the dialog's button constant and the dialog's id to the activity. The same listener
 * serves both for clicks and for cancelling.
 */
package scanner;

import android.content.DialogInterface;

import com.alvelio.iShop.barcode.CaptureActivity;

/**
 * Passes a button of CaptureActivity's dialog dialogId on to onDialogResult. Cancelling
 * the dialog counts as its positive button, which dismisses it and lets scanning go on.
 */
public class DialogClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final CaptureActivity activity;
    private final int dialogId;

    public DialogClickListener(CaptureActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is one of the DialogInterface BUTTON_* constants, passed on without change.
        activity.onDialogResult(which, dialogId);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.onDialogResult(DialogInterface.BUTTON_POSITIVE, dialogId);
    }
}
