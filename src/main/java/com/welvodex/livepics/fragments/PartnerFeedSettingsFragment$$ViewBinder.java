/*
 * Binds PartnerFeedSettingsFragment's views on top of the base binder. super.bind first fills the
 * optional progress and offline views. Six required views are then looked up and cast, and the
 * done, back and settings buttons get debounced click listeners that call the fragment's handlers.
 * unbind mirrors this by calling the base unbind and nulling the six fields.
 */
package com.welvodex.livepics.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;

public class PartnerFeedSettingsFragment$$ViewBinder<T extends PartnerFeedSettingsFragment> extends BaseFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with the given description when the layout lacks the id, so every
        // id looked up here must exist in the fragment's layout.
        view = finder.findRequiredView(source, R.id.partner_feeds_list, "field 'mPartnerFeedsList'");
        target.mPartnerFeedsList = finder.castView(view, R.id.partner_feeds_list, "field 'mPartnerFeedsList'");
        view = finder.findRequiredView(source, R.id.partner_icon, "field 'mPartnerIcon'");
        target.mPartnerIcon = finder.castView(view, R.id.partner_icon, "field 'mPartnerIcon'");
        view = finder.findRequiredView(source, R.id.partner_name, "field 'mPartnerName'");
        target.mPartnerName = finder.castView(view, R.id.partner_name, "field 'mPartnerName'");
        view = finder.findRequiredView(source, R.id.partner_desc, "field 'mPartnerDesc'");
        target.mPartnerDesc = finder.castView(view, R.id.partner_desc, "field 'mPartnerDesc'");
        view = finder.findRequiredView(source, R.id.done_button, "field 'mDoneButton' and method 'onDoneClick'");
        // The done button is both stored in a field and wired to onDoneClick, so its lookup
        // description names both.
        target.mDoneButton = view;
        // DebouncingOnClickListener suppresses further clicks until the current one has been
        // handled, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneClick();
            }
        });
        view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton'");
        target.mSearchButton = finder.castView(view, R.id.search_button, "field 'mSearchButton'");
        // The back and settings buttons are only wired to handlers and never stored in fields, so
        // unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = finder.findRequiredView(source, R.id.partner_settings_button, "method 'onSettingsClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSettingsClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the base fields first, then this fragment's six.
        super.unbind(target);
        target.mPartnerFeedsList = null;
        target.mPartnerIcon = null;
        target.mPartnerName = null;
        target.mPartnerDesc = null;
        target.mDoneButton = null;
        target.mSearchButton = null;
    }
}
