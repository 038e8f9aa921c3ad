/*
 * Binds SocialItemsFragment's fields and click handlers after the BaseFragment binder has bound
 * its own. Six views become fields. The done, add-tags, settings and back buttons get debouncing
 * listeners that forward to the fragment's click methods. Add-tags, settings and back are looked
 * up only to attach a listener and have no field, so unbind clears just the six fields.
 */
package com.welvodex.livepics.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.ui.views.NoteView;

/**
 * This class is generated code from Butter Knife. Do not modify!
 */
public class SocialItemsFragment$$ViewBinder<T extends com.welvodex.livepics.fragments.SocialItemsFragment> extends com.welvodex.livepics.fragments.BaseFragment$$ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each required lookup fails with its quoted description if the layout lacks the id; the
        // fragment inflates fragment_partner_properties, so every id here must exist there.
        view = finder.findRequiredView(source, R.id.partner_feeds_list, "field 'mPartnerItemsList'");
        target.mPartnerItemsList = finder.castView(view, R.id.partner_feeds_list, "field 'mPartnerItemsList'");
        view = finder.findRequiredView(source, R.id.partner_icon, "field 'mPartnerIcon'");
        target.mPartnerIcon = finder.castView(view, R.id.partner_icon, "field 'mPartnerIcon'");
        view = finder.findRequiredView(source, R.id.partner_name, "field 'mPartnerName'");
        target.mPartnerName = finder.castView(view, R.id.partner_name, "field 'mPartnerName'");
        view = finder.findRequiredView(source, R.id.partner_desc, "field 'mPartnerDesc'");
        target.mPartnerDesc = finder.castView(view, R.id.partner_desc, "field 'mPartnerDesc'");
        view = finder.findRequiredView(source, R.id.desc_note, "field 'mDescNote'");
        target.mDescNote = finder.castView(view, R.id.desc_note, "field 'mDescNote'");
        // The done button is both stored and clickable, because the fragment also toggles its
        // visibility.
        view = finder.findRequiredView(source, R.id.done_button, "field 'mDoneButton' and method 'onDoneClick'");
        target.mDoneButton = finder.castView(view, R.id.done_button, "field 'mDoneButton'");
        // The debouncing listener drops quick repeat taps, so a burst of taps on done is handled
        // once.
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onDoneClick();
            }
          });
        // Listener-only lookups still use findRequiredView, so removing add_tags_button from the
        // layout breaks binding even though no field refers to it.
        view = finder.findRequiredView(source, R.id.add_tags_button, "method 'onAddTagsClick'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onAddTagsClick();
            }
          });
        view = finder.findRequiredView(source, R.id.partner_settings_button, "method 'onSettingsClick'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onSettingsClick();
            }
          });
        view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onBackClick();
            }
          });
    }

    /**
     * The parent's fields are cleared first, then the six fields bound above; the listener-only
     * buttons need nothing here.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mPartnerItemsList = null;
        target.mPartnerIcon = null;
        target.mPartnerName = null;
        target.mPartnerDesc = null;
        target.mDescNote = null;
        target.mDoneButton = null;
    }
}
