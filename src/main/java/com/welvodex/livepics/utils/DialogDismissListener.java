/*
 * Abstract dismiss listener that keeps a tag and the dialog it was made for, so a subclass's
 * onDismiss can tell which dialog closed and under which key it was stored.
 */
package com.welvodex.livepics.utils;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public abstract class DialogDismissListener implements DialogInterface.OnDismissListener {

    private String mDialogTag;
    private AlertDialog mAlertDialog;

    public DialogDismissListener(String dialogTag, AlertDialog dialog) {
        mDialogTag = dialogTag;
        mAlertDialog = dialog;
    }

    public String getDialogTag() {
        return mDialogTag;
    }

    public AlertDialog getAlertDialog() {
        return mAlertDialog;
    }
}
