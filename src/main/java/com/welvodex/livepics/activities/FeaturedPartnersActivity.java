package com.welvodex.livepics.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.welvodex.livepics.R;
import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.GetFeaturedPartnersRequest;
import com.welvodex.livepics.networking.models.responses.AddPartnerResponse;
import com.welvodex.livepics.networking.models.responses.GetFeaturedPartnersResponse;
import com.welvodex.livepics.networking.models.responses.utils.FeaturedPartnerModel;
import com.welvodex.livepics.persistence.DatabaseProvider;
import com.welvodex.livepics.persistence.models.Partner;
import com.welvodex.livepics.persistence.models.PartnerOrder;
import com.welvodex.livepics.persistence.models.PartnerOrderDao;
import com.welvodex.livepics.tools.bus.webevents.AddPartnerBusEvent;
import com.welvodex.livepics.tools.partner.PartnersManager;
import com.welvodex.livepics.tools.user.CurrentUser;
import com.welvodex.livepics.ui.adapters.FeaturedPartnersAdapter;
import com.welvodex.livepics.utils.DeviceUtils;
import com.welvodex.livepics.utils.DialogUtils;
import com.welvodex.livepics.utils.ServerErrorUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Shows featured partners page by page and lets the user add them. When it is opened from sign-up,
 * the user can leave only after a partner has been added, and leaving then opens
 * PartnersListActivity.
 */
public class FeaturedPartnersActivity extends BaseActivity
{
    // data
    private boolean mStartedFromSignUpScreen = false;
    private List<FeaturedPartnerModel> mFeaturedPartners;
    private FeaturedPartnersAdapter mFeaturedPartnersAdapter;

    // data binders / views
    @Bind(R.id.fragment_featured_partners_list_id) RecyclerView mRecyclerView;

    public static final String PARTNER_ID_KEY = "partner_id";
    public static final String STARTED_FROM_SIGN_UP = "started_from_sign_up_screen";
    private static final int NEED_REFRESH_REQUEST_CODE = 1;


    // manage pagination
    private int mCurrentPageNumber = 0;
    private int mNumberOfAlreadyFetched = 0;
    private boolean mFetching = false;
    /**
     * Set once the count fetched so far equals the total the server reports; the scroll listener
     * stops asking for pages after that.
     */
    private boolean mEndIsReached = false;

    // if Internet connection is missing while the activity starts - when the connection is available to refetch data
    private boolean mPreviousOffline = false;

    // mutable state
    private TreeMap<String, String> mMapWithAddedPartners;

    private LinearLayoutManager mRecyclerViewLayoutManager;

    private PartnerOrderDao mPartnerOrderDao;
    /**
     * Read from the DAO once, then decremented after each insert, so each partner added here gets
     * a lower order value than the one added before it.
     */
    private int mNextValidOrderPosition;
    private boolean mPartnerAdded = false;
    private String mLastAddedPartnerId;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_featured_partners;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        initAddedPartners();

        mPartnerOrderDao = DatabaseProvider.getInstance().getPartnerOrderDao();
        mNextValidOrderPosition = mPartnerOrderDao.getNextValidOrderPosition();

        mStartedFromSignUpScreen = getIntent().getBooleanExtra(STARTED_FROM_SIGN_UP, false);

        mRecyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mRecyclerViewLayoutManager);

        mFeaturedPartnersAdapter = new FeaturedPartnersAdapter(FeaturedPartnersActivity.this);
        mRecyclerView.setAdapter(mFeaturedPartnersAdapter);
        mRecyclerView.addOnScrollListener(getOnScrollListener());

        // Sends nothing while offline. The page number then stays 0, which lets onResume fetch the
        // first page once the connection is back.
        fetchNextPageWithPartners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Responses are delivered to the @Subscribe handlers only between onResume and onPause.
        WSwipeApplication.getWebServiceBus().register(this);

        if (!isDataConnected())
        {
            mPreviousOffline = true;
        }
        else
        {
            // if come back from offline to online and for the first page
            if (mPreviousOffline && 0 == mCurrentPageNumber)
            {
                fetchNextPageWithPartners();
            }

            mPreviousOffline = false;
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();

        WSwipeApplication.getWebServiceBus().unregister(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // hide all dialogs
        DialogUtils.getInstance().dismissDialogs(getClass().getName());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (NEED_REFRESH_REQUEST_CODE == requestCode && RESULT_OK == resultCode && data != null)
        {
            // The added-partners map ignores case, so the same id in another case counts as
            // already added.
            String partnerId = data.getStringExtra(PARTNER_ID_KEY);
            if (partnerId != null && partnerId.length() > 0)
            {
                // add the new partner in the map with added partnerId
                mMapWithAddedPartners.put(partnerId, partnerId);

                // refresh buttons state
                refreshAddPartnerState();

                // notify the adapter
                mFeaturedPartnersAdapter.notifyDataSetChanged();

                // put new partner in order table
                mLastAddedPartnerId = partnerId;
                putNewPartnerInOrderTable();

                // just a flag for what to do when pressing back button
                mPartnerAdded = true;
            }
        }
    }

    @Override
    public void onBackPressedUI()
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        if (mStartedFromSignUpScreen)
        {
            // From sign-up, back does nothing until a partner has been added in this screen.
            if (mPartnerAdded)
            {
                Intent intent = new Intent(this, PartnersListActivity.class);
                startActivity(intent);

                super.onBackPressed();
            }
            else
            {
                // disable back button
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.featured_partners_use_code_id)
    void onClickUseCodeBtn()
    {
        Intent intent = new Intent(this, AddPartnerActivity.class);
        startActivityForResult(intent, NEED_REFRESH_REQUEST_CODE);
    }

    @OnClick(R.id.featured_partners_done_id)
    void onClickDoneBtn()
    {
        onBackPressed();
    }

    @Subscribe
    public void onAddPartnerResponse(AddPartnerResponse response)
    {
        hideProgressOverlay();

        if (response.ResponseStatus.getErrorCode().equals("Success"))
        {
            mPartnerAdded = true;

            // add the new partner in the map with added partnerId
            mMapWithAddedPartners.put(mLastAddedPartnerId, mLastAddedPartnerId);

            // refresh buttons state
            refreshAddPartnerState();

            // notify the adapter
            mFeaturedPartnersAdapter.notifyDataSetChanged();

            // put new partner in order table
            putNewPartnerInOrderTable();

            // show dialog for partner added successfully
            String formattedMessage = getString(R.string.warning_partner_successfully_added, response.getDisplayName());
            DialogUtils.getInstance().showMessageDialog(this, formattedMessage);
        }
        else
        {
            // For add responses the error text is looked up from the message, not the error code.
            int errStrId = ServerErrorUtils.getServerErrorId(response.ResponseStatus.getMessage());

            if (errStrId == R.string.warning_partner_already_added)
            {
                String formattedMessage = getString(R.string.warning_partner_already_added, response.getDisplayName());
                DialogUtils.getInstance().showMessageDialog(this, formattedMessage);
            }
            else
            {
                DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title, getString(errStrId));
            }
        }
    }

    @Subscribe
    public void onFetchNextPageWithPartnersResponse(GetFeaturedPartnersResponse aResponse)
    {
        if (aResponse.ResponseStatus.getErrorCode().equals("Success"))
        {
            // make sure the list is allocated for the case when coming from pagination
            if (null == mFeaturedPartners)
            {
                mFeaturedPartners = new ArrayList<>();
            }

            List<FeaturedPartnerModel> newPartners = aResponse.getFeaturedPartners();

            if (newPartners != null)
            {
                mNumberOfAlreadyFetched += newPartners.size();
                // Exact equality. For example, pages of 20, 20 and 5 with a reported count of 45
                // reach the end after the third page.
                mEndIsReached = (mNumberOfAlreadyFetched == aResponse.getPartnersCount());

                mFeaturedPartners.addAll(newPartners);
                // Runs after addAll so the newly arrived rows also get their added flag.
                refreshAddPartnerState();

                mFeaturedPartnersAdapter.setPartners(mFeaturedPartners);
                mFeaturedPartnersAdapter.notifyDataSetChanged();
            }

            fetchNextPageWithPartnersCompleted();
        }
        else
        {
            int errStrId = ServerErrorUtils.getServerErrorId(aResponse.ResponseStatus.getErrorCode());

            // show dialog
            DialogUtils.getInstance().showInfoDialog(this, R.string.dialog_error_title, getString(errStrId));

            hideProgressOverlay();
            mFetching = false;
            // The failed page is asked for again on the next scroll.
            mCurrentPageNumber -= 1;
        }
    }


    /**
     * Sends the request to add the partner with the given id
     */
    public void addPartner(String aPartnerId)
    {
        // Empty ids and offline state return without any dialog.
        if (aPartnerId == null || aPartnerId.length() == 0 || !isDataConnected())
        {
            return;
        }

        // user token
        String authToken = CurrentUser.getInstance().getAuthToken();
        // Upper-cased with a fixed locale so the code sent does not depend on the device language.
        // The stored id keeps its original case.
        String partnerCode = aPartnerId.toUpperCase(Locale.ENGLISH);

        if (partnerCode.length() > 0 && authToken.length() > 0)
        {
            showProgressOverlay();

            // The original id is kept for the map and the order table once the response arrives.
            mLastAddedPartnerId = aPartnerId;
            WSwipeApplication.getWebServiceBus().post(new AddPartnerBusEvent(authToken, partnerCode));
        }
        else
        {
            DialogUtils.getInstance().showMessageDialog(this, getString(R.string.warning_enter_new_partner_id));
        }
    }

    /**
     * Init the list with the partners that are already added by the user.
     * This info is used to make a specific row in the list can be added or not
     */
    private void initAddedPartners()
    {
        // NOTE: use case insensitive comparator for keys
        mMapWithAddedPartners = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        PartnersManager manager = PartnersManager.getInstance();
        List<Partner> localPartners = manager.getLocalPartners();

        for (Partner partnerModel : localPartners)
        {
            // The id is used as both key and value; only key lookups are made.
            mMapWithAddedPartners.put(partnerModel.getPartnerId(), partnerModel.getPartnerId());
        }
    }

    /**
     * Make the request to get next partners page
     */
    private void fetchNextPageWithPartners()
    {
        // mFetching blocks a second request while one is pending. The page number grows only when
        // a request is actually sent.
        if (!mFetching && DeviceUtils.isDataConnected(this))
        {
            mCurrentPageNumber += 1;
            showProgressOverlay();

            WSwipeApplication.getWebServiceBus().post(new GetFeaturedPartnersRequest(mCurrentPageNumber));

            mFetching = true;
        }
    }

    /**
     * Makes a mapping between the codes of current partners and the ids of added partners.
     * After that is setups a flag for each partner, in order to know later if it can be added
     */
    private void refreshAddPartnerState()
    {
        // make sure the lists are allocated first
        if (mFeaturedPartners == null || mFeaturedPartners.size() == 0 || mMapWithAddedPartners == null || mMapWithAddedPartners.size() == 0)
        {
            // Nothing to mark when either collection is missing or empty.
            return;
        }

        for (FeaturedPartnerModel partnerModel : mFeaturedPartners)
        {
            // A featured partner's code is matched against added partner ids without regard to
            // case.
            final boolean added = mMapWithAddedPartners.containsKey(partnerModel.getCode());

            partnerModel.setAdded(added);
        }
    }

    /**
     * Logic for when to fetch the next page based on the scroll position
     */
    private RecyclerView.OnScrollListener getOnScrollListener()
    {
        // create an anonymous instance of the scroll listener
        return new RecyclerView.OnScrollListener()
        {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolling can trigger the next page.
                if (dy > 0)
                {
                    int visibleItemCount = mRecyclerViewLayoutManager.getChildCount();
                    int totalItemCount = mRecyclerViewLayoutManager.getItemCount();
                    int pastVisibleItems = mRecyclerViewLayoutManager.findFirstVisibleItemPosition();

                    if (!mFetching && !mEndIsReached)
                    {
                        // For example, 10 visible rows starting at position 35 with 45 rows in
                        // total gives 45 >= 45, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount)
                        {
                            mFetching = false;
                            fetchNextPageWithPartners();
                        }
                    }
                }
            }
        };
    }

    /**
     * Called when a new page of partners is successfully added.
     * Hide progress and notify the adapter
     */
    private void fetchNextPageWithPartnersCompleted()
    {
        mFeaturedPartnersAdapter.notifyDataSetChanged();

        hideProgressOverlay();
        mFetching = false;
    }

    /**
     * Last added partner should be inserted in order table with the lowest value related to its order position
     */
    private void putNewPartnerInOrderTable()
    {
        // A partner that already has an order record keeps its existing position.
        PartnerOrder partnerOrderRecord = mPartnerOrderDao.load(mLastAddedPartnerId);
        if (partnerOrderRecord == null)
        {
            mPartnerOrderDao.insert(new PartnerOrder(mLastAddedPartnerId, mNextValidOrderPosition));
            // For example, if the DAO returned 5, the first partner added here gets 5 and the next
            // gets 4.
            mNextValidOrderPosition--;
        }
    }
}
