package com.welvodex.livepics.tools.partner;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvodex.livepics.application.WSwipeApplication;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Queue of partner codes, persisted in shared preferences.
 */
public class PartnerQueueHelper
{
  /**
   * Cached after the first call; the preferences file and the stored key share the same name.
   */
  private static SharedPreferences mSharedPreferences;
  private static final String KEY_PARTNER_QUEUE = "KEY_PARTNER_QUEUE";

  private static SharedPreferences getSharedPreferences()
  {
    if (mSharedPreferences == null)
    {
      mSharedPreferences = WSwipeApplication.getContext().getSharedPreferences(KEY_PARTNER_QUEUE,
          Context.MODE_PRIVATE);
    }
    return mSharedPreferences;
  }

  public static boolean updateQueue(Set<String> queue)
  {
    // Returns true only when both commits succeed; if clearing the key fails, the new set is never
    // written.
    return (getSharedPreferences().edit().remove(KEY_PARTNER_QUEUE).commit() && getSharedPreferences().edit()
        .putStringSet(KEY_PARTNER_QUEUE, queue).commit());
  }

  public static Set<String> getPartnerQueue()
  {
    return getSharedPreferences().getStringSet(KEY_PARTNER_QUEUE, null);
  }

  public static boolean hasPartnersInQueue()
  {
    // Null means nothing has been stored yet; an empty stored set also counts as no partners.
    return getPartnerQueue() != null && getPartnerQueue().size() > 0;
  }

  /**
   * @param partnerCode
   *     The code of partner in string format.
   * @return True if added successfully, false otherwise.
   */
  public static boolean putPartnerInQueue(String partnerCode)
  {
    Set<String> queue = getPartnerQueue();
    if (queue == null)
    {
      queue = new HashSet<>();
    }

    // add returns false for a duplicate code, so nothing is written and the method reports false.
    boolean result = queue.add(partnerCode);

    if (result)
    { // if not added successfully due to already existing, don't update queue
      result = updateQueue(queue);
    }

    return result;
  }

  /**
   * Removes a partner code from the queue.
   *
   * @return The removed code of partner, or null if the queue is empty.
   */
  public static String popFirstPartner()
  {
    String partner = null;

    if (hasPartnersInQueue())
    {
      Set<String> queue = getPartnerQueue();

      // The stored set keeps no order, so "first" is whatever the iterator yields, not the oldest
      // code queued.
      Iterator<String> itr = queue.iterator();
      partner = itr.next();

      queue.remove(partner);
      // The code is returned whether or not this write succeeds.
      updateQueue(queue);
      Log.d("zxc", "popFirstPartner: " + partner);
    }

    return partner;
  }

}
