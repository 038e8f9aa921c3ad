/*
 * Lets the user reorder the locally stored partners by dragging and then saves the new order.
 * initViews builds the list from PartnersManager's local partners, leaving out the Facebook and
 * Instagram entries, and sets up dragging by grip or by long press. The save button passes the
 * adapter's current order to PartnersManager and closes the screen.
 */
package com.welvodex.livepics.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.ui.adapters.DragSortListAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.TouchViewDraggableManager;

import java.util.ArrayList;
import java.util.List;

public class SortPartnersActivity extends BaseActivity
{
    @Bind(R.id.drag_sort_list) DynamicListView mDragSortList;
    private PartnersManager mPartnersManager;
    private DragSortListAdapter mDragListAdapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_sort_partners;
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        final List<Partner> partnersList = PartnersManager.getInstance().getLocalPartners();
        final List<Partner> dynamicPartners = new ArrayList<>();

        for(final Partner partner : partnersList)
        {
            // Partners with id "Facebook" or "Instagram" are left out, so they are neither shown
            // nor passed to savePartnerOrder.
            if(!partner.getPartnerId().equals("Facebook") && !partner.getPartnerId().equals("Instagram"))
            {
                dynamicPartners.add(partner);
            }
        }

        mDragListAdapter = new DragSortListAdapter(dynamicPartners);
        mDragSortList.setAdapter(mDragListAdapter);
        mDragSortList.enableDragAndDrop();
        // Touching the view with id grip_view starts a drag, and the long-click listener below
        // offers a second way.
        mDragSortList.setDraggableManager(new TouchViewDraggableManager(R.id.grip_view));
        mDragSortList.setOnItemLongClickListener(new MyOnItemLongClickListener(mDragSortList));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPartnersManager = PartnersManager.getInstance();
    }

    @OnClick(R.id.sort_partners_save_btn_id)
    void onClickSaveBtn()
    {
        final List<Partner> sortedPartners = mDragListAdapter.getItems();

        // A null or empty list is not saved, but the screen still closes.
        if (sortedPartners != null && sortedPartners.size() != 0)
        {
            mPartnersManager.savePartnerOrder(sortedPartners);
        }

        finish();
    }

    private static class MyOnItemLongClickListener implements AdapterView.OnItemLongClickListener
    {

        private final DynamicListView mListView;

        MyOnItemLongClickListener(final DynamicListView listView)
        {
            mListView = listView;
        }

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id)
        {
            if (mListView != null)
            {
                // The long-press position counts header views, so the header count is subtracted
                // to get the adapter index; with one header, a press at position 3 drags item 2.
                mListView.startDragging(position - mListView.getHeaderViewsCount());
            }
            // Returning true consumes the long press, so no further long-click handling runs.
            return true;
        }

    }
}
