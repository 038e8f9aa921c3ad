package com.welvodex.livepics.tools.partner;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.PartnerSettingsRequest;
import com.welvodex.livepics.networking.models.requests.UpdateAllPartnersRequest;
import com.welvodex.livepics.networking.models.responses.AllPartnersSettingsResponseWrapper;
import com.welvodex.livepics.networking.models.responses.PartnerSettingsResponse;
import com.welvodex.livepics.networking.models.responses.UpdateAllPartnersResponse;
import com.welvodex.livepics.networking.models.responses.utils.CachedValue;
import com.welvodex.livepics.networking.models.responses.utils.Item;
import com.welvodex.livepics.networking.models.responses.utils.PartnerSetting;
import com.welvodex.livepics.networking.models.responses.utils.Provider;
import com.welvodex.livepics.persistence.DatabaseProvider;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.PartnerCachedValue;
import com.welvodex.livepics.persistence.models.PartnerCachedValueDao;
import com.welvodex.livepics.persistence.models.PartnerDao;
import com.welvodex.livepics.persistence.models.PartnerItem;
import com.welvodex.livepics.persistence.models.PartnerItemDao;
import com.welvodex.livepics.persistence.models.PartnerOrder;
import com.welvodex.livepics.persistence.models.PartnerOrderDao;
import com.welvodex.livepics.tools.bus.BusProvider;
import com.welvodex.livepics.tools.bus.localevents.GetPartnerSettingsLocalEvent;
import com.welvodex.livepics.tools.bus.localevents.GetPartnersLocalEvent;
import com.welvodex.livepics.tools.bus.webevents.GetAllPartnersSettingsBusEvent;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.PartnerUpdateRequestUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * This holds partner state for the app: local rows through greenDAO DAOs, global flags in default
 * SharedPreferences, and web requests and results through the bus.
 */
public class PartnersManager {

    private static PartnersManager sInstance;


    private static final String IS_GLOBAL_ACTIVE_KEY = "is_global_active_key";
    private static final String SETTINGS_VERSION_KEY = "settings_version_key";


    private PartnerDao mPartnerDao;
    private PartnerCachedValueDao mPartnerCachedValuesDao;
    private PartnerItemDao mPartnerItemsDao;
    private PartnerOrderDao mPartnerOrderDao;
    private SharedPreferences mSharedPrefs;

    // Temp var to use as reference in partner settings response event
    @SuppressWarnings("FieldCanBeLocal")
    private String mTempPartnerId;

    private boolean mIsGlobalActive;
    private int mSettingsVersion;

    /**
     * This is the dirty flag for local partner changes. Every mutating method sets it, and
     * updateRemotePartners clears it.
     */
    private boolean shouldPostUpdateToBackEnd = false;

    /**
     * The DAOs and the persisted global-active and version values are read once, when the instance
     * is created.
     */
    private PartnersManager() {
        mPartnerDao = DatabaseProvider.getInstance().getPartnerDao();
        mPartnerCachedValuesDao = DatabaseProvider.getInstance().getPartnerCachedValueDao();
        mPartnerItemsDao = DatabaseProvider.getInstance().getPartnerItemsDao();
        mPartnerOrderDao = DatabaseProvider.getInstance().getPartnerOrderDao();

        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(WSwipeApplication
                .getContext());
        // Global active defaults to true until a value has been saved.
        mIsGlobalActive = mSharedPrefs.getBoolean(IS_GLOBAL_ACTIVE_KEY, true);
        // -1 marks that no settings version has been stored yet.
        mSettingsVersion = mSharedPrefs.getInt(SETTINGS_VERSION_KEY, -1);
    }

    /**
     * This is a lazily created singleton. It is synchronized so concurrent first calls build only
     * one instance.
     */
    public synchronized static PartnersManager getInstance() {
        if (sInstance == null) {
            sInstance = new PartnersManager();
        }
        return sInstance;
    }


    /*
    * ------------------------------------------------------
    * Partners cached values methods
    * ------------------------------------------------------
    */

    /**
     * Method is called after user checks or unchecks a partner setting.
     * Saves the value to the local db and sets the shouldPostUpdateToBackEnd flag to true.
     * Actual saving of the new value to the backend happens at a later synchronization session.
     * @param feed    PartnerCachedValue that was checked or unchecked by the user.
     */
    public void saveFeedChange(PartnerCachedValue feed) {
        // This write is synchronous on the caller's thread. The backend only learns of it at the
        // next updateRemotePartners call.
        mPartnerCachedValuesDao.insertOrReplace(feed);
        shouldPostUpdateToBackEnd = true;
    }

    /**
     * Method loads and returns a Partner from the local db with it's string id.
     * @param partnerId string id of the partner.
     * @return the found partner, or NULL if none matching the given string is found.
     */
    public Partner getPartnerById(String partnerId) {
        return mPartnerDao.load(partnerId);
    }

    public PartnerItem getPartnerItemByIdAndName(String partnerId, String itemName) {
        return mPartnerItemsDao.getPartnerItemByIdAndName(partnerId, itemName);
    }

    /**
     * Method is called after user selects an Instagram hashtag.
     * Only caches the selected hashtag to local db. Actual saving of the new value to
     * the backend happens at a later synchronization session.
     * @param instagramTag    PartnerCachedValue holding the data for the Instagram tag user selected.
     */
    // TODO: This must be refactored to have no dependency on PartnerCachedValues.
    public void saveInstagramTag(PartnerCachedValue instagramTag) {
        // This runs in an async greenDAO session, so the method returns before the tag is stored
        // and the flag is set.
        mPartnerCachedValuesDao.getSession().startAsyncSession().callInTx(()
                -> {
                    mPartnerCachedValuesDao.insertOrReplaceInTx(instagramTag);
                    shouldPostUpdateToBackEnd = true;
                    return null;
                });
    }

    /**
     * Removes previously cached Instagram hashtag.
     */
    public void removeInstagramTag(PartnerCachedValue value) {
        mPartnerCachedValuesDao.delete(value);
        shouldPostUpdateToBackEnd = true;
    }

    /**
     * Method responds to partner active state change.
     * It changes the active state of all feeds belonging to the partner to it's active state.
     * @param partner    the changed Partner.
     */
    public void partnerActiveStateChanged(Partner partner) {
        if (partner != null) {
            List<PartnerCachedValue> partnerFeeds = partner.getCachedValues();
            if (partnerFeeds != null && partnerFeeds.size() > 0) {
                for (PartnerCachedValue feed : partnerFeeds) {
                    // Every feed is set to the partner's own active state, which overwrites any
                    // individual check the user made.
                    feed.setIsChecked(partner.getActive());
                }

                // Update found partner feeds in local db.
                mPartnerCachedValuesDao.insertOrReplaceInTx(partnerFeeds);
            } else {
                Timber.d("Active state changed for partner with no feed sources.");
            }
            // The flag is set even when the partner has no feeds, so the active state itself still
            // gets synced.
            shouldPostUpdateToBackEnd = true;
        } else {
            Timber.e("Active state changed for NULL partner!");
        }
    }



    /*
    * ------------------------------------------------------
    * Partner CRUD methods
    * ------------------------------------------------------
    */

    public void updatePartner(Partner partner) {
        mPartnerDao.update(partner);
        shouldPostUpdateToBackEnd = true;
    }

    /**
     * Deletes the partner record with local db's assigned id
     * @param partnerId    id of the partner to be deleted.
     */
    public void deletePartnerById(String partnerId) {
        mPartnerDao.deleteByKey(partnerId);
        shouldPostUpdateToBackEnd = true;
    }

    @SuppressWarnings("ConstantConditions")
    public List<Partner> getLocalPartners() {
        return mPartnerDao.loadAllSorted();
    }

    /**
     * Persists the order of partners in wSwipe.
     * @param aPartners    List of partners in their new order.
     */
    public void savePartnerOrder(List<Partner> aPartners) {
        mPartnerOrderDao.savePartnerOrder(aPartners);
        shouldPostUpdateToBackEnd = true;
    }

    public int getPartnersCount() {
        // This returns the count of all stored partners, which is 0 when the table is empty.
        return mPartnerDao.loadAll().size();
    }



    /*
    * ------------------------------------------------------
    * Partner settings methods
    * ------------------------------------------------------
    */


    /**
     * Method Returns a single partner's settings from server if data connection is available
     * or from local db if no data connection is present.
     * @param partnerId    the id of the partner.
     */
    public void getPartnerSettings(String partnerId) {
        mTempPartnerId = partnerId;
        // When online, the result arrives later through onPartnerSettingsResponse. When offline,
        // it comes from the local db on an async session.
        if (DeviceUtils.isDataConnected(WSwipeApplication.getContext())) {
            WSwipeApplication.getWebServiceBus().post(getPartnerSettingsRequest(partnerId));
        } else {
            //noinspection unchecked
            mPartnerDao.getSession().startAsyncSession().callInTx(() -> {
                Partner partner = mPartnerDao.load(partnerId);
                if (partner != null) {
                    // The cached list is reset so the event carries values read from the db, not a
                    // list the partner loaded earlier.
                    partner.resetCachedValues();
                    BusProvider.toolsPostOnMain(new GetPartnerSettingsLocalEvent(
                            partner.getCachedValues(), partner));
                } else {
                    Timber.e("No partner in local db for those settings.");
                    BusProvider.toolsPostOnMain(new GetPartnerSettingsLocalEvent());
                }
                return null;
            });
        }
    }

    @Subscribe
    public void onPartnerSettingsResponse(PartnerSettingsResponse response) {
        // Update the partner's cached values with the latest names and second names.
        if (response != null) {
            // The response carries no partner id, so the id stored by the most recent
            // getPartnerSettings call is used.
            updateCachedValues(mTempPartnerId, response);
        }
    }


    private void updateCachedValues(final String partnerId,
                                    final PartnerSettingsResponse partnerSettings) {
        //noinspection unchecked
        mPartnerDao.getSession().startAsyncSession().callInTx(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Get partner from local db
                Partner partner = mPartnerDao.load(partnerId);

                if (partner != null) {
                    // Iterate through partner's settings, update the matching cached values.
                    List<PartnerCachedValue> affectedCachedValues = new ArrayList<>();

                    // Settings whose id matches no cached value of this partner are skipped. If
                    // none match, an empty list is written.
                    for (PartnerSetting setting : partnerSettings.getPartnerSettings()) {
                        PartnerCachedValue cachedValue = partner
                                .getCachedValueByNameId(setting.getId());

                        // If the returned setting is also present in partner's cached values
                        // then update the names of the cached value and add it to the list of
                        // affected cached values.
                        if (cachedValue != null) {
                            cachedValue.setName(setting.getDisplayName());
                            cachedValue.setSecondName(setting.getInfoText());

                            affectedCachedValues.add(cachedValue);

                            partner.resetCachedValueByName();
                        }
                    }

                    mPartnerCachedValuesDao.insertOrReplaceInTx(affectedCachedValues);
                    // The partner's cached list is reset so getCachedValues below reads the rows
                    // just written, not the list loaded earlier.
                    partner.resetCachedValues();
                    BusProvider.toolsPostOnMain(
                            new GetPartnerSettingsLocalEvent(partner.getCachedValues(), partner));
                } else {
                    Timber.e("No partner in local db for those settings.");
                    BusProvider.toolsPostOnMain(new GetPartnerSettingsLocalEvent());
                }
                return null;
            }
        });
    }


    /**
     * Updates the partners if it is necessary.
     * @return true if updating the partners on the server occurred, false otherwise.
     */
    public boolean updateRemotePartners() {
        boolean didUpdatedBackEnd = false;
        // The flag is cleared as soon as the request is posted, not when the response arrives. Any
        // change made after this call sets it again.
        if (shouldPostUpdateToBackEnd) {
            WSwipeApplication.getWebServiceBus()
                    .post(getUpdatePartnersRequest());
            shouldPostUpdateToBackEnd = false;
            didUpdatedBackEnd = true;
        }

        return didUpdatedBackEnd;
    }

    @Subscribe
    public void onUpdateRemotePartnersResponse(UpdateAllPartnersResponse response) {
        // Only a non-null response stores the version. The dirty flag is not touched here.
        if (response != null) {
            // Partners sync is successful, save the new settings version
            setSettingsVersion(response.getSettingsVersion());
        }
    }



    /*
    * ------------------------------------------------------
    * Get all partners methods
    * ------------------------------------------------------
    */

    public void getPartners() {
        // The stored settings version goes with the request. It is -1 until a response has saved
        // one.
        if (DeviceUtils.isDataConnected(WSwipeApplication.getContext())) {
            // Get all partners settings
            GetAllPartnersSettingsBusEvent allPartnersRequest =
                    new GetAllPartnersSettingsBusEvent(CurrentUser.getInstance()
                            .getAuthToken(), getSettingsVersion());
            WSwipeApplication.getWebServiceBus().post(allPartnersRequest);
        } else {
            BusProvider.toolsPostOnMain(new GetPartnersLocalEvent(mPartnerDao.loadAllSorted()));
        }
    }

    @Subscribe
    public void onGetAllPartnersResponse(AllPartnersSettingsResponseWrapper responseWrapper) {
        // A null wrapper is ignored and no event is posted. A wrapper missing providers or the
        // active flag falls back to the partners already in the local db.
        if (responseWrapper != null) {
            // Success of request is indicated by providers and active boolean not being null.
            if (responseWrapper.getProviders() != null && responseWrapper.getActive() != null) {
                // setGlobalActive also sets shouldPostUpdateToBackEnd, so every successful fetch
                // marks the settings for a later update post.
                setGlobalActive(responseWrapper.getActive());
                setSettingsVersion(responseWrapper.getSettingsVersion());
                savePartners(responseWrapper.getProviders());
            } else {
                // Use local partners.
                BusProvider.toolsPostOnMain(new GetPartnersLocalEvent(mPartnerDao.loadAllSorted()));
            }
        }
    }


    /**
     * Saves the given list of partners in the local db.
     * Before committing to db encapsulates them in partner beans.
     * @param providers    the network model beans of partners received from backend.
     */
    private void savePartners(final Collection<Provider> providers) {
        //noinspection unchecked
        mPartnerDao.getSession()
                .startAsyncSession()
                .callInTx(() -> {
            // Convert a list of Provider objects to Partners.
            // Also simultaneously collect all the cached values of all the partners
            // in a list before committing to db.
            List<Partner> partners = new ArrayList<>();
            List<PartnerCachedValue> partnersCachedValues = new ArrayList<>();
            List<PartnerItem> partnersItems = new ArrayList<>();

            // Everything from the previous sync is dropped and rebuilt from the response inside
            // this one transaction. Partner order records are not deleted, so a user's ordering
            // survives a refresh and only new partners get a position.
            mPartnerCachedValuesDao.deleteAll();
            mPartnerItemsDao.deleteAll();
            mPartnerDao.deleteAll();

            // New partners take positions counting down from this value. For example, if it is 5
            // and two providers have no order record yet, they get 5 and 4, in response order.
            int nextValidPosition = mPartnerOrderDao.getNextValidOrderPosition();
            for (Provider provider : providers) {

                // Convert partner
                Partner partner = convertToDbPartner(provider);

                // Convert partner's items
                for (Item item : provider.getItems()) {
                    PartnerItem partnerItem = new PartnerItem();
                    partnerItem.setItemId(item.getId());
                    partnerItem.setPartnerId(provider.getId());
                    partnerItem.setName(item.getName());
                    partnerItem.setIsGroup(item.getIsGroup());
                    partnerItem.setIsFilterEnabled(item.getIsFilterEnabled());
                    partnerItem.setIsShowSettingsButton(item.getIsShowSettingsBtn());
                    partnersItems.add(partnerItem);
                    partnersCachedValues
                            .addAll(convertToDbCachedValues(
                                    provider.getId(),
                                    item.getCheckedIds(),
                                    item.getCachedValues(),
                                    item.getName()));
                }

                // Convert cached values.
                partnersCachedValues.addAll(convertToDbCachedValues(
                        provider.getId(),
                        provider.getCheckedIds(),
                        provider.getCachedValues(),
                        ""));

                // For the Facebook and Instagram partners, store the partner's token,
                // user id and user name on the current user.
                if (partner.getPartnerId().equals("Facebook")) {
                    CurrentUser.getInstance()
                            .setUserFacebookAccessToken(partner.getToken());
                    CurrentUser.getInstance()
                            .setUserFacebookId(partner.getUserId());

                    CurrentUser.getInstance()
                            .setUserFacebookEmail(partner.getUserName());

                } else if (partner.getPartnerId().equals("Instagram")) {
                    CurrentUser.getInstance()
                            .setUserInstagramAccessToken(partner.getToken());
                    CurrentUser.getInstance()
                            .setUserInstagramId(partner.getUserId());

                    CurrentUser.getInstance()
                            .setUserInstagramEmail(partner.getUserName());
                }

                // Add the partner to the list of partners.
                partners.add(partner);

                // Also if this is the first time we're saving this partner, then save it's
                // default ordering along with it. Otherwise, ignore.
                PartnerOrder partnerOrderRecord = mPartnerOrderDao.load(provider.getId());
                // Only a partner with no order record gets one, so an existing position is never
                // overwritten here.
                if (partnerOrderRecord == null) {
                    mPartnerOrderDao.insert(new PartnerOrder(provider.getId(), nextValidPosition));
                    nextValidPosition--;
                }
            }

            // Partners, cached values and items are written in the same transaction as the deletes
            // above. The event below is posted only after all of them are stored.
            mPartnerDao.insertOrReplaceInTx(partners);
            mPartnerCachedValuesDao.insertOrReplaceInTx(partnersCachedValues);
            mPartnerItemsDao.insertOrReplaceInTx(partnersItems);


            // Generate an event to load all the partners for the app
            // after all are persisted in local db.
            BusProvider.toolsPostOnMain(new GetPartnersLocalEvent(mPartnerDao.loadAllSorted()));
            return null;
        });
    }


    /**
     * Builds a Partner bean from the given Provider bean.
     * @param provider    the partner data response from the backend.
     * @return    the partner to be persisted to local db.
     */
    private Partner convertToDbPartner(Provider provider) {

        return new Partner(provider.getId(),
                provider.getActive(),
                provider.getName(),
                provider.getIsGroup(),
                provider.getIsFilterEnabled(),
                provider.getIsShowSettingsBtn(),
                provider.getLogo(),
                provider.getToken(),
                provider.getDeactivated(),
                provider.getUserId(),
                provider.getUsername());

    }

    /**
     * Builds a list of PartnerCachedValue beans to be committed to db from the given partner id,
     * allowed item ids and cached values from the backend.
     * @param partnerId    id of the partner.
     * @param allowedIds    list of ids which are checked for this partner.
     * @param cachedValues    list of all cached values coming from the backend.
     * @param itemName    name of the item the cached values belong to.
     * @return    the list of PartnerCachedValue beans to be committed to db.
     */
    private List<PartnerCachedValue> convertToDbCachedValues(
            String partnerId,
            List<String> allowedIds,
            List<CachedValue> cachedValues,
            String itemName) {

        List<PartnerCachedValue> partnerCachedValues = new ArrayList<>();
        // A null or empty list yields an empty result, never null.
        if (cachedValues != null && cachedValues.size() > 0) {

            for (CachedValue cachedValue : cachedValues) {

                PartnerCachedValue partnerCachedValue = new PartnerCachedValue();
                partnerCachedValue.setPartnerId(partnerId);
                partnerCachedValue.setNameId(cachedValue.getId());
                partnerCachedValue.setName(cachedValue.getName());
                partnerCachedValue.setSecondName(cachedValue.getFullname());
                partnerCachedValue.setPictureUrl(cachedValue.getProfilePicUrl());
                // A value is checked only when its id appears in the checked ids sent for this
                // partner or item.
                partnerCachedValue.setIsChecked(allowedIds.contains(cachedValue.getId()));
                partnerCachedValue.setItemName(itemName);

                partnerCachedValues.add(partnerCachedValue);
            }
        }

        return partnerCachedValues;
    }



    public void setGlobalActive(boolean aIsActive) {
        mIsGlobalActive = aIsActive;
        // The field is updated first so getters see the new value at once. apply() writes the
        // preference asynchronously.
        mSharedPrefs.edit().putBoolean(IS_GLOBAL_ACTIVE_KEY, mIsGlobalActive).apply();

        shouldPostUpdateToBackEnd = true;
    }

    public boolean getGlobalActive() {
        return mIsGlobalActive;
    }



    public void setSettingsVersion(int aSettingsVersion) {
        mSettingsVersion = aSettingsVersion;
        // The field is updated first so getters see the new value at once. apply() writes the
        // preference asynchronously.
        mSharedPrefs.edit().putInt(SETTINGS_VERSION_KEY, mSettingsVersion).apply();
    }

    public int getSettingsVersion() {
        return mSettingsVersion;
    }

    private UpdateAllPartnersRequest getUpdatePartnersRequest() {
        UpdateAllPartnersRequest request = new UpdateAllPartnersRequest();
        JSONObject consumerSettingsJson = new JSONObject();
        try {
            // The body has the shape {"active": bool, "provider": [...]}. It holds every partner
            // in load order, not sorted order.
            consumerSettingsJson.put("active", mIsGlobalActive);
            JSONArray array = new JSONArray();
            List<Partner> partners = mPartnerDao.loadAll();
            for(Partner partner : partners){
                array.put(PartnerUpdateRequestUtils.getSerializedPartner(partner));
            }

            consumerSettingsJson.put("provider", array);
        } catch (Exception e) {
            Timber.e(e, "Error while serializing partners for update request");
            return null;
        }

        request.setAuthenticationToken(CurrentUser.getInstance().getAuthToken());
        request.setConsumerSettings(consumerSettingsJson.toString());
        // The update request always sends an empty selected partner id and a false initial flag.
        request.setSelectedPartnerId("");
        request.setSetInitialPartnerId(false);
        return request;
    }


    private PartnerSettingsRequest getPartnerSettingsRequest(String partnerId) {
        PartnerSettingsRequest request = new PartnerSettingsRequest();
        request.setPartnerId(partnerId);
        // The request carries the device language as its language key.
        request.setLanguageKey(DeviceUtils.getPhoneLanguage());
        return request;
    }
}
