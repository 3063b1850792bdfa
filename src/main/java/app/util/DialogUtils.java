/*
 * Builds and shows an AlertDialog through one chain. showAlert calls showConfirm with no cancel
 * listener, and showConfirm calls showAlertWithKeys with no key listener. A button is added only
 * for a non-null listener, so showAlert with a null listener shows a dialog with no buttons.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.alvelio.iShop.R;

public abstract class DialogUtils {
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener positiveListener) {
        DialogUtils.showConfirm(context, title, message, positiveListener, null);
    }

    public static void showConfirm(Context context, String title, String message, DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener) {
        DialogUtils.showAlertWithKeys(context, title, message, positiveListener, negativeListener, null);
    }

    public static void showAlertWithKeys(Context context, String title, String message, DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener, DialogInterface.OnKeyListener keyListener) {
        AlertDialog.Builder builder;
        // From API 28 on, the builder gets a ContextThemeWrapper with DialogAppTheme; earlier
        // versions use the context's own theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            builder = new AlertDialog.Builder(context);
        } else {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.DialogAppTheme);
            builder = new AlertDialog.Builder(contextThemeWrapper);
        }
        builder.setTitle(title);
        builder.setMessage(message);
        if (positiveListener != null) {
            builder.setPositiveButton("OK", positiveListener);
        }
        if (negativeListener != null) {
            builder.setNegativeButton("CANCEL", negativeListener);
        }
        if (keyListener != null) {
            builder.setOnKeyListener(keyListener);
        }
        // The back key can cancel the dialog, but a touch outside it can't, because
        // setCanceledOnTouchOutside(false) is applied to the created dialog.
        builder.setCancelable(true);
        Dialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }
}
