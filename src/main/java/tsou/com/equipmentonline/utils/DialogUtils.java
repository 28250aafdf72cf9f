package tsou.com.equipmentonline.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import tsou.com.equipmentonline.R;

/**
 * The one loading dialog of the app. Showing a new one first closes the one still shown.
 */
public class DialogUtils {

    private static Dialog sDialog;

    /**
     * Shows a spinner with msg under it (no text when msg is blank) on the given screen.
     */
    public static void showProgressDialog(Context context, String msg) {
        dissmissProgressDialog();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        TextView message = (TextView) dialog.findViewById(R.id.tv_progress_message);
        if (StringUtil.isBland(msg)) {
            message.setVisibility(View.GONE);
        } else {
            message.setText(msg);
        }
        dialog.setCanceledOnTouchOutside(false);
        sDialog = dialog;
        dialog.show();
    }

    /**
     * Closes the dialog if one is shown; does nothing otherwise. A dialog whose screen has already
     * gone away is just forgotten.
     */
    public static void dissmissProgressDialog() {
        Dialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already removed together with its activity
            }
        }
    }

    public static boolean isShow() {
        return sDialog != null && sDialog.isShowing();
    }
}
