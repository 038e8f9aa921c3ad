/*
 * Keeps a process-wide singleton that turns stored campaign activities into a server payload and
 * later deletes the rows it sent. getCampaignActivities reads every row from the DAO, converts
 * each into an ActivityDataItem and records its id in mLastSendActivities. clearLastSendActivities
 * then deletes exactly those recorded ids, so rows inserted after the read are kept.
 * getNextValidCampaignActivityId hands out increasing ids persisted in the default
 * SharedPreferences.
 */
package com.welvodex.livepics.lockscreen.processors;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvodex.livepics.networking.models.requests.utils.ActivityData;
import com.welvodex.livepics.networking.models.requests.utils.ActivityDataItem;
import com.welvodex.livepics.networking.models.requests.utils.ActivityType;
import com.welvodex.livepics.persistence.DatabaseProvider;
import com.welvodex.livepics.persistence.models.CampaignActivity;
import com.welvodex.livepics.persistence.models.CampaignActivityDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class CampaignActivityProcessor
{
    /**
     * One hour in milliseconds, used to turn the zone offset into whole hours.
     */
    private static final long MILLIS_IN_HOUR = 3600000;
    private static final String NEXT_VALID_CAMPAIGN_ACTIVITY_ID_KEY = "nextValidCampaignActivityId";
    private static CampaignActivityProcessor mInstance;
    /**
     * Ids of rows collected by getCampaignActivities; it accumulates across calls until
     * clearLastSendActivities empties it.
     */
    private List<Long> mLastSendActivities;

    public static CampaignActivityProcessor getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new CampaignActivityProcessor();
        }
        return mInstance;
    }

    public long getNextValidCampaignActivityId(Context aAppContext)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(aAppContext);
        SharedPreferences.Editor editor = pref.edit();
        // Starts from -1 when nothing is stored, so the first id returned is 0; each later call
        // returns the previous value plus one, e.g. stored 4 gives 5.
        long nextId = pref.getLong(NEXT_VALID_CAMPAIGN_ACTIVITY_ID_KEY, -1);
        nextId += 1;
        // commit writes synchronously, so the incremented value is stored before the id is
        // returned and the next call continues from it.
        editor.putLong(NEXT_VALID_CAMPAIGN_ACTIVITY_ID_KEY, nextId).commit();
        return nextId;
    }

    /**
     * Collects stored activities for sending to server and remembers their ids for later removal
     * @return List of activities to send or null if no activities
     */
    public ActivityData getCampaignActivities()
    {
        if (mLastSendActivities == null)
        {
            mLastSendActivities = new ArrayList<Long>();
        }
        // Stays null when loadAll yields null or an empty list; a payload object is created only
        // when there is something to send.
        ActivityData activitiesData = null;
        CampaignActivityDao campaignActivityDao = DatabaseProvider.getInstance().getCampaignActivityDao();

        List<CampaignActivity> savedActivities = campaignActivityDao.loadAll();
        // process if exists
        if (savedActivities != null && savedActivities.size() > 0)
        {
            activitiesData = new ActivityData();

            Calendar cal = new GregorianCalendar();
            TimeZone timeZone = cal.getTimeZone();
            // Offset of the default zone at the current instant, daylight saving included; it is
            // applied to every row, even rows stored under a different offset.
            int offset = timeZone.getOffset(System.currentTimeMillis());

            for (CampaignActivity savedActivity : savedActivities)
            {
                // Recorded before conversion so that clearLastSendActivities deletes this row.
                mLastSendActivities.add(savedActivity.getId());

                ActivityDataItem dataItem = new ActivityDataItem();
                dataItem.ActivityType = ActivityType.forValue(savedActivity.getFeedbackType());

                // Sequence is used as activity id
                dataItem.Sequence = (int)savedActivity.getId();
                dataItem.Subject = savedActivity.getSubjectId();
                // The stored date is treated as local wall time; subtracting the offset gives UTC,
                // e.g. at an offset of 7,200,000 ms the time moves back two hours.
                dataItem.EventTime = new Date(savedActivity.getDate() - offset);
                dataItem.EventTimeLocal = new Date(savedActivity.getDate());
                // Whole hours only: a +5:30 offset of 19,800,000 ms becomes 5 because the long
                // division truncates.
                dataItem.TimeZone = (int) (offset / MILLIS_IN_HOUR);
                dataItem.CurrentCredit = 0;
                dataItem.Parameters = null;
                dataItem.IsValidActivity = savedActivity.getIsValidActivity();

                activitiesData.Items.add(dataItem);
            }
        }
        return activitiesData;
    }

    public void clearLastSendActivities()
    {
        // Nothing to delete before any collection or right after a previous clear.
        if (mLastSendActivities == null || mLastSendActivities.size() == 0)
            return;

        CampaignActivityDao campaignActivityDao = DatabaseProvider.getInstance().getCampaignActivityDao();
        //remove old
        for (long idx : mLastSendActivities)
        {
            campaignActivityDao.deleteByKey(idx);
        }
        // Emptied so that a later clear without a new collection does nothing.
        mLastSendActivities.clear();
    }
}
