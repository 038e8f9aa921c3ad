/*
 * Binds the partner settings screen's layout views into the activity's fields, wires the delete
 * button's click, and clears those fields again on unbind. bind runs the parent binder first, then
 * for each field looks up a required view by id and casts it to the field's type. The delete
 * button gets a debouncing click listener that forwards to onClickBtnDeletePartner. unbind calls
 * the parent and then nulls the seven view fields that bind filled.
 */
package com.welvodex.livepics.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;
import com.welvodex.livepics.ui.views.NoteView;

public class PartnerSettingsActivity$$ViewBinder<T extends PartnerSettingsActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first so the base activity's views are bound before this
        // subclass's own fields.
        super.bind(finder, target, source);

        View view;
        // The quoted description names the field in the error ButterKnife raises when the id is
        // missing from the inflated layout, so a missing view fails at bind time instead of later
        // as a null field.
        view = finder.findRequiredView(source, R.id.active_disable_toggle_button, "field 'mActiveToggleButton'");
        target.mActiveToggleButton = finder.castView(view, R.id.active_disable_toggle_button, "field 'mActiveToggleButton'");
        view = finder.findRequiredView(source, R.id.partner_icon, "field 'mPartnerIcon'");
        target.mPartnerIcon = finder.castView(view, R.id.partner_icon, "field 'mPartnerIcon'");
        view = finder.findRequiredView(source, R.id.partner_name, "field 'mPartnerName'");
        target.mPartnerName = finder.castView(view, R.id.partner_name, "field 'mPartnerName'");
        view = finder.findRequiredView(source, R.id.partner_desc, "field 'mPartnerDesc'");
        target.mPartnerDesc = finder.castView(view, R.id.partner_desc, "field 'mPartnerDesc'");
        view = finder.findRequiredView(source, R.id.settings_status_text, "field 'mSettingsStatusText'");
        target.mSettingsStatusText = finder.castView(view, R.id.settings_status_text, "field 'mSettingsStatusText'");
        view = finder.findRequiredView(source, R.id.delete_channel_layout, "field 'mDeleteChannelContainer'");
        target.mDeleteChannelContainer = finder.castView(view, R.id.delete_channel_layout, "field 'mDeleteChannelContainer'");
        view = finder.findRequiredView(source, R.id.desc_note, "field 'mNoteView'");
        target.mNoteView = finder.castView(view, R.id.desc_note, "field 'mNoteView'");
        // The delete button is looked up only to attach a listener; no field keeps a reference to
        // it.
        view = finder.findRequiredView(source, R.id.delete_channel_button, "method 'onClickBtnDeletePartner'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one is handled,
        // so a double tap opens one confirmation dialog, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBtnDeletePartner();
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        // Nulling the references lets the views be collected after teardown; the click listener
        // set in bind stays on the button.
        target.mActiveToggleButton = null;
        target.mPartnerIcon = null;
        target.mPartnerName = null;
        target.mPartnerDesc = null;
        target.mSettingsStatusText = null;
        target.mDeleteChannelContainer = null;
        target.mNoteView = null;
    }
}
