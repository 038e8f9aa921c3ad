/*
 * Binds the featured partners screen's views for its activity. bind first runs the parent binding,
 * then looks up the list view and two buttons in source, stores the list in the target's field,
 * and routes each button's clicks to a target handler. unbind clears that field after the parent
 * unbinds.
 */
package com.welvodex.livepics.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welvodex.livepics.R;

public class FeaturedPartnersActivity$$ViewBinder<T extends FeaturedPartnersActivity> extends BaseActivity$$ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // Parent bindings run first, so base-screen views are ready before these.
        super.bind(finder, target, source);

        View view;
        // A required lookup, so a missing view fails here during binding.
        view = finder.findRequiredView(source, R.id.fragment_featured_partners_list_id, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.fragment_featured_partners_list_id, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.featured_partners_use_code_id, "method 'onClickUseCodeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View p0)
            {
                target.onClickUseCodeBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.featured_partners_done_id, "method 'onClickDoneBtn'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {

            @Override
            public void doClick(View p0)
            {
                target.onClickDoneBtn();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        super.unbind(target);
        // Only the list field is cleared; the button listeners stay attached to their views.
        target.mRecyclerView = null;
    }
}
