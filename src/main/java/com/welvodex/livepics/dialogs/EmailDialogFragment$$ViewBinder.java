/*
 * Looks up the required email view in the dialog layout, fails if it is missing, and assigns it to
 * the fragment's mEmail; unbind clears that reference.
 */
package com.welvodex.livepics.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;

public class EmailDialogFragment$$ViewBinder<T extends EmailDialogFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.email_id, "field 'mEmail'");
        target.mEmail = finder.castView(view, R.id.email_id, "field 'mEmail'");
    }

    @Override
    public void unbind(T target) {
        target.mEmail = null;
    }
}
