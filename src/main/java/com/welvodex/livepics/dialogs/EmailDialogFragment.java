/*
 * Shows an email entry dialog prefilled with a previous address and reports the typed address to
 * the hosting activity. newInstance stores the address in the arguments bundle. onCreateDialog
 * reads it back, inflates the layout, binds mEmail and builds the alert dialog. onAttach requires
 * the activity to implement IDialogButtonClickObserver, and the OK button passes the current text
 * to it; Cancel only dismisses the dialog.
 */
package com.welvodex.livepics.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.ui.views.AntennaCondEditTextView;

public class EmailDialogFragment extends DialogFragment {
    public static final String TAG = EmailDialogFragment.class.getName();

    private static final String LAST_EMAIL = "last_email";

    @Bind(R.id.email_id)
    AntennaCondEditTextView mEmail;

    IDialogButtonClickObserver mButtonClickObserver;

    /**
     * The address travels in the arguments rather than a field because the framework restores
     * arguments when it re-creates the fragment.
     */
    public static EmailDialogFragment newInstance(String aLastEmail) {
        EmailDialogFragment fragmentDlg = new EmailDialogFragment();

        Bundle args = new Bundle();
        args.putString(LAST_EMAIL, aLastEmail);
        fragmentDlg.setArguments(args);

        return fragmentDlg;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String lastEmail = getArguments().getString(LAST_EMAIL);
        View mainView = getActivity().getLayoutInflater().inflate(R.layout.email_dialog_fragment_layout, null);
        // Binding must come before setText because mEmail stays null until ButterKnife fills it
        // from this view.
        ButterKnife.bind(this, mainView);

        mEmail.setText(lastEmail);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(R.string.sign_in_email);
        builder.setView(mainView);
        builder.setPositiveButton(R.string.dialog_btn_ok, getPositiveOnClickListener());
        builder.setNegativeButton(R.string.dialog_btn_cancel, null);

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Rethrows with a message naming the activity, so a host without the interface fails
            // at attach time instead of when OK is clicked.
            mButtonClickObserver = (IDialogButtonClickObserver) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement IDialogButtonClickObserver");
        }
    }

    private DialogInterface.OnClickListener getPositiveOnClickListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the text at click time, so edits the user made after the prefill are the
                // ones sent.
                mButtonClickObserver.onPositiveButtonClick(mEmail.getText().toString());
            }
        };
    }

    public interface IDialogButtonClickObserver {
        void onPositiveButtonClick(String email);
    }
}
