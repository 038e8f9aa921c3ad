/*
 * Handles taps in the options popup. The clicked position is matched against the OptionsAdapter
 * constants, and the hosting activity then starts the matching screen, an invite, or a feedback
 * email. The popup is dismissed afterwards. Profile first checks for a data connection and shows a
 * no-network dialog instead when there is none. Because the switch relies on row order, it stays
 * correct only while the adapter lists its items in the constants' order.
 */
package com.welvodex.livepics.ui.adapters.options;

import android.content.Intent;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvodex.livepics.R;
import com.welvodex.livepics.activities.BaseActivity;
import com.welvodex.livepics.activities.InfoActivity;
import com.welvodex.livepics.activities.PartnersListActivity;
import com.welvodex.livepics.activities.ProfileActivity;
import com.welvodex.livepics.activities.SettingsActivity;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.EmailUtils;
import com.welvodex.livepics.utils.ShareUtils;

public class OptionsClickListener implements AdapterView.OnItemClickListener {
    private BaseActivity mContext;
    private ListPopupWindow mOptionsWindow;

    public OptionsClickListener(BaseActivity context, ListPopupWindow optionsWindow) {
        mContext = context;
        mOptionsWindow = optionsWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The switch uses the position; getItemId returns the same number, so id would give the
        // same result.
        switch (position) {
            case OptionsAdapter.FEEDS_LIST:
                Intent partnersListIntent = new Intent(mContext, PartnersListActivity.class);
                mContext.startActivity(partnersListIntent);
                break;
            case OptionsAdapter.SETTINGS:
                Intent settingsIntent = new Intent(mContext, SettingsActivity.class);
                mContext.startActivity(settingsIntent);
                break;
            case OptionsAdapter.PROFILE:
                // Without a data connection no activity starts; only the no-network dialog
                // appears.
                if (DeviceUtils.isDataConnected(mContext)) {
                    Intent profileIntent = new Intent(mContext, ProfileActivity.class);
                    mContext.startActivity(profileIntent);
                } else {
                    DialogUtils.getInstance().showNoNetworkDialog(mContext);
                }
                break;
            case OptionsAdapter.INVITE:
                ShareUtils.invite();
                break;
            case OptionsAdapter.FEEDBACK:
                // The subject is the app name, the feedback title and the current user's consumer
                // id joined by single spaces, for example "A B 42" for name A, title B and id 42.
                EmailUtils.sendEmail(mContext, mContext.getString(R.string.feedback_email), mContext.getString(R.string.app_name) + " "
                        + mContext.getString(R.string.subject_feedback_title) + " " + CurrentUser.getInstance().getConsumerId(), null);
                break;

            case OptionsAdapter.INFO:
                Intent intent = new Intent(mContext, InfoActivity.class);
                mContext.startActivity(intent);
                break;
            // Only positions outside the six constants reach this branch.
            default:
                Toast.makeText(mContext, "TODO", Toast.LENGTH_SHORT).show();
                break;
        }
        // This runs after every branch, including the no-network case, so the popup always closes
        // once an item is tapped.
        mOptionsWindow.dismiss();

    }
}
