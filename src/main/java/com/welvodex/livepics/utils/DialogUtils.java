/*
 * Lazily created singleton that builds, shows and tracks alert dialogs, grouped under the calling
 * activity's class name so they can be closed together. Every show method sets up a builder and
 * passes the dialog to showAndStoreDialog. That method shows the dialog, attaches a dismiss
 * listener that drops it from its group, and stores it in mDialogsMap. dismissDialogs closes and
 * removes every stored dialog for one tag. The no-network dialog is limited to one at a time by a
 * flag that its button or dismissDialogs resets.
 */
package com.welvodex.livepics.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.welvodex.livepics.R;
import com.welvodex.livepics.activities.BaseActivity;

import java.util.Iterator;

public class DialogUtils {

    private static DialogUtils sInstance;
    /**
     * True while no network-failure dialog is open; it starts true so the first
     * showNoNetworkDialog call builds one.
     */
    private boolean mNetworkFailureMessageIsClosed = true;
    /**
     * Kept so dismissDialogs can recognise the network dialog by identity and reset the flag.
     */
    private AlertDialog mNetworkFailureDialog;

    /**
     * Maps a tag to the dialogs shown under it; several dialogs can share one key.
     */
    private DuplicateMap<String, AlertDialog> mDialogsMap;

    private DialogUtils() {
        mDialogsMap = new DuplicateMap<>();
    }

    public static synchronized DialogUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DialogUtils();
        }
        return sInstance;
    }
    
    private AlertDialog.Builder getDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public void showNoNetworkDialog(BaseActivity activity) {
        if (mNetworkFailureMessageIsClosed) {
            AlertDialog.Builder builder = getDialogBuilder(activity);
            builder.setTitle(R.string.server_error);
            builder.setMessage(R.string.server_error_no_network);
            builder.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mNetworkFailureMessageIsClosed = true;

                }
            });
            // Not cancelable, so the flag goes back to true only through the positive button or
            // dismissDialogs.
            builder.setCancelable(false);

            mNetworkFailureDialog = builder.create();
            // The activity class name is the tag, so dismissDialogs called with that name closes
            // this dialog.
            showAndStoreDialog(activity.getClass().getName(), mNetworkFailureDialog);
            // Set after showing. Until the user taps the button or dismissDialogs closes it, later
            // calls do nothing.
            mNetworkFailureMessageIsClosed = false;
        }
    }

    public void showInfoDialog(BaseActivity activity, @StringRes int titleMsg, String message) {
        AlertDialog.Builder builder = getDialogBuilder(activity);
        builder.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setTitle(titleMsg);
        builder.setMessage(message);
        showAndStoreDialog(activity.getClass().getName(), builder.create());
    }

    public void showMessageDialog(BaseActivity activity, String message) {
        AlertDialog.Builder builder = getDialogBuilder(activity);
        builder.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setMessage(message);
        // Not cancelable: the back key and outside touches leave it open, and only the button
        // closes it.
        builder.setCancelable(false);

        showAndStoreDialog(activity.getClass().getName(), builder.create());
    }
    
    public void showMessageDialogWithAction(BaseActivity activity, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = getDialogBuilder(activity);
        // The caller's listener takes the place of a plain dismiss; the dialog still closes after
        // the button click.
        builder.setPositiveButton(R.string.dialog_positive, listener);
        builder.setMessage(message);
        builder.setCancelable(false);

        showAndStoreDialog(activity.getClass().getName(), builder.create());
    }

    public void showSettingSingleChoiceDialog(BaseActivity activity, int prevCheckedItem, @StringRes int titleMessage, @ArrayRes int arrayResId, DialogInterface.OnClickListener onDialogClickListener) {
        final CharSequence[] items = activity.getResources().getStringArray(arrayResId);
        AlertDialog.Builder builder = getDialogBuilder(activity);
        builder.setTitle(titleMessage);
        // Picking an item passes its index as which to the listener but does not close the dialog;
        // the listener or a cancel must do that.
        builder.setSingleChoiceItems(items, prevCheckedItem, onDialogClickListener);

        showAndStoreDialog(activity.getClass().getName(), builder.create());
    }

    public void showMessageDialogWithTwoActions(BaseActivity activity, String aMessage, String aPosLabel, DialogInterface.OnClickListener aPositiveListener, String aNegativeLabel, DialogInterface.OnClickListener aNegativeListener, boolean aCancelable) {
        AlertDialog.Builder builder = getDialogBuilder(activity);

        builder.setMessage(aMessage);
        builder.setPositiveButton(aPosLabel, aPositiveListener);
        builder.setNegativeButton(aNegativeLabel, aNegativeListener);
        builder.setCancelable(aCancelable);

        showAndStoreDialog(activity.getClass().getName(), builder.create());
    }

    public void showSocialReauthDialog(BaseActivity activity, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        AlertDialog.Builder builder = getDialogBuilder(activity);
        builder.setMessage(R.string.message_auth_error)
                .setCancelable(false)
                .setPositiveButton(R.string.reauthorize_auth_error, positiveClick)
                .setNegativeButton(R.string.dialog_btn_cancel, negativeClick);
        showAndStoreDialog(activity.getClass().getName(), builder.create());
    }

    private void showAndStoreDialog(String dialogTag, AlertDialog dialog) {
        dialog.show();
        // Any dismissal, whether by button, cancel or dismissDialogs, removes this dialog from its
        // group. Dismiss listeners arrive through a posted message, so after dismissDialogs the
        // iterator has already removed the dialog and this removal finds nothing.
        dialog.setOnDismissListener(new DialogDismissListener(dialogTag, dialog) {

            @Override
            public void onDismiss(DialogInterface dialog) {
                removeDialogFromMap(getDialogTag(), getAlertDialog());

            }
        });
        mDialogsMap.put(dialogTag, dialog);
    }

    private void removeDialogFromMap(String dialogTag, AlertDialog dialog) {
        // A tag with no group means nothing was stored or it was already cleared, and nothing
        // happens.
        if (mDialogsMap.get(dialogTag) != null) {
            mDialogsMap.get(dialogTag).remove(dialog);
        }
    }

    public void dismissDialogs(String dialogTag) {
        if (mDialogsMap != null && mDialogsMap.get(dialogTag) != null) {
            Iterator<AlertDialog> iterator = mDialogsMap.get(dialogTag).iterator();
            if (iterator.hasNext()) {
                while (iterator.hasNext()) {
                    AlertDialog dialog = iterator.next();
                    // Dialogs that are already closed are not dismissed again, but they are still
                    // removed below.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Reset even if the network dialog was not showing, so the next
                    // showNoNetworkDialog can open a new one.
                    if (dialog == mNetworkFailureDialog) {
                        mNetworkFailureMessageIsClosed = true;
                    }
                    // The group is emptied as it is walked, leaving no stored dialogs for this
                    // tag.
                    iterator.remove();
                }
            }
        }
    }


}
