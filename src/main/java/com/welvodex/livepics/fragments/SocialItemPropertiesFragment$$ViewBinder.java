/*
 * Wires the views of the SocialItemPropertiesFragment layout into that fragment's fields and click
 * handlers. super.bind runs first, then each id is looked up as a required view and cast to the
 * field's declared type. The add-tags, search and back buttons also get debouncing listeners that
 * forward to the fragment's matching methods. unbind clears the same eleven fields after the
 * parent's unbind, so the fragment must not touch them between unbind and the next bind.
 */
package com.welvodex.livepics.fragments;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welvodex.livepics.R;
import com.welvodex.livepics.ui.views.NoteView;

/**
 * This class is generated code from Butter Knife. Do not modify!
 */
public class SocialItemPropertiesFragment$$ViewBinder<T extends com.welvodex.livepics.fragments.SocialItemPropertiesFragment> extends com.welvodex.livepics.fragments.BaseFragment$$ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first so whatever BaseFragment declares is bound before the
        // subclass fields below.
        super.bind(finder, target, source);

        // One local is reused for every lookup, so each listener is attached to the view just
        // found rather than to the typed field.
        View view;
        // findRequiredView fails with the quoted description if the inflated layout lacks this id,
        // so a renamed id shows up at bind time rather than as a later null field.
        view = finder.findRequiredView(source, R.id.partner_feeds_list, "field 'mItemPropertiesList'");
        // castView casts the found view to the field's declared type, here a RecyclerView, and
        // reports the same description if the types do not match.
        target.mItemPropertiesList = finder.castView(view, R.id.partner_feeds_list, "field 'mItemPropertiesList'");
        view = finder.findRequiredView(source, R.id.partner_name, "field 'mPartnerName'");
        target.mPartnerName = finder.castView(view, R.id.partner_name, "field 'mPartnerName'");
        view = finder.findRequiredView(source, R.id.partner_desc, "field 'mPartnerDesc'");
        target.mPartnerDesc = finder.castView(view, R.id.partner_desc, "field 'mPartnerDesc'");
        view = finder.findRequiredView(source, R.id.desc_note, "field 'mDescNote'");
        target.mDescNote = finder.castView(view, R.id.desc_note, "field 'mDescNote'");
        view = finder.findRequiredView(source, R.id.partner_icon, "field 'mPartnerIcon'");
        target.mPartnerIcon = finder.castView(view, R.id.partner_icon, "field 'mPartnerIcon'");
        // The description names both the field and the handler because this single view feeds
        // both.
        view = finder.findRequiredView(source, R.id.add_tags_button, "field 'mAddTagsButton' and method 'onAddTagsClick'");
        target.mAddTagsButton = finder.castView(view, R.id.add_tags_button, "field 'mAddTagsButton'");
        // The debouncing listener drops quick repeat taps, so a double tap starts the tag search
        // screen once.
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onAddTagsClick();
            }
          });
        view = finder.findRequiredView(source, R.id.partner_settings_button, "field 'mPartnerSettingsButton'");
        target.mPartnerSettingsButton = finder.castView(view, R.id.partner_settings_button, "field 'mPartnerSettingsButton'");
        view = finder.findRequiredView(source, R.id.feed_count, "field 'mFeedCount'");
        target.mFeedCount = finder.castView(view, R.id.feed_count, "field 'mFeedCount'");
        view = finder.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'onSearchClick'");
        target.mSearchButton = finder.castView(view, R.id.search_button, "field 'mSearchButton'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onSearchClick();
            }
          });
        view = finder.findRequiredView(source, R.id.controls_container, "field 'mControlsContainer'");
        target.mControlsContainer = finder.castView(view, R.id.controls_container, "field 'mControlsContainer'");
        view = finder.findRequiredView(source, R.id.search_by_name, "field 'mSearchByName'");
        target.mSearchByName = finder.castView(view, R.id.search_by_name, "field 'mSearchByName'");
        // back_button has no field in the fragment; it is looked up only to attach the onBackClick
        // listener.
        view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
        view.setOnClickListener(
          new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
              target.onBackClick();
            }
          });
    }

    /**
     * Nulls each field bound above so the fragment holds no references into a layout that is going
     * away. back_button has no field, so it needs no entry here.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mItemPropertiesList = null;
        target.mPartnerName = null;
        target.mPartnerDesc = null;
        target.mDescNote = null;
        target.mPartnerIcon = null;
        target.mAddTagsButton = null;
        target.mPartnerSettingsButton = null;
        target.mFeedCount = null;
        target.mSearchButton = null;
        target.mControlsContainer = null;
        target.mSearchByName = null;
    }
}
