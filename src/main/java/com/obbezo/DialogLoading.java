package com.obbezo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time: getNewIntast makes it (the caller shows it), dimissedDialog
 * closes it.
 */
public class DialogLoading {
    static Dialog dialog;

    public static Dialog getNewIntast(Context context, String message, boolean cancelable) {
        dimissedDialog();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        dialog = progressDialog;
        return dialog;
    }

    public static void dimissedDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        dialog = null;
    }
}
