/*
 * Turns request events from a shared bus into HTTP calls and posts each reply back onto that bus.
 * A lazily created singleton builds two Retrofit clients, one for the Welvodex service with
 * 15-second timeouts and one for Instagram, and both share a Gson with a custom Date adapter. Each
 * @Subscribe handler receives a request or event object, builds a Call through WelvodexWebApi or
 * InstagramWebApi, and enqueues it. Its callback later posts the response body, a substitute
 * object, or a NetworkFailureBusEvent. Handlers return before the reply arrives, and nothing
 * posted back names the request it answers.
 */
package com.welvodex.livepics.networking;

import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.requests.AdBatchRequest;
import com.welvodex.livepics.networking.models.requests.GetFeaturedPartnersRequest;
import com.welvodex.livepics.networking.models.requests.InitializeSocialProviderRequest;
import com.welvodex.livepics.networking.models.requests.LoginRequest;
import com.welvodex.livepics.networking.models.requests.PartnerSettingsRequest;
import com.welvodex.livepics.networking.models.requests.RegistrationRequest;
import com.welvodex.livepics.networking.models.requests.ResetPasswordRequest;
import com.welvodex.livepics.networking.models.requests.SubjectBatchRequest;
import com.welvodex.livepics.networking.models.requests.UpdateAllPartnersRequest;
import com.welvodex.livepics.networking.models.requests.UpdateUserInfoRequest;
import com.welvodex.livepics.networking.models.requests.VerifyOAuthTokenRequest;
import com.welvodex.livepics.networking.models.responses.AdBatchResponse;
import com.welvodex.livepics.networking.models.responses.AddPartnerResponse;
import com.welvodex.livepics.networking.models.responses.AllPartnersSettingsResponseWrapper;
import com.welvodex.livepics.networking.models.responses.GetAllPartnersSettingsResponse;
import com.welvodex.livepics.networking.models.responses.GetFeaturedPartnersResponse;
import com.welvodex.livepics.networking.models.responses.GetInstagramTagsResponse;
import com.welvodex.livepics.networking.models.responses.GetUserInfoResponse;
import com.welvodex.livepics.networking.models.responses.InitializeSocialProviderResponse;
import com.welvodex.livepics.networking.models.responses.LoginResponse;
import com.welvodex.livepics.networking.models.responses.PartnerSettingsResponse;
import com.welvodex.livepics.networking.models.responses.PartnerSkinsResponse;
import com.welvodex.livepics.networking.models.responses.RegistrationResponse;
import com.welvodex.livepics.networking.models.responses.RemovePartnerResponse;
import com.welvodex.livepics.networking.models.responses.ResetPasswordResponse;
import com.welvodex.livepics.networking.models.responses.SubjectBatchResponse;
import com.welvodex.livepics.networking.models.responses.UpdateAllPartnersResponse;
import com.welvodex.livepics.networking.models.responses.UpdateUserInfoResponse;
import com.welvodex.livepics.networking.models.responses.VerifyOAuthTokenResponse;
import com.welvodex.livepics.tools.bus.SafeBus;
import com.welvodex.livepics.tools.bus.localevents.GetInstagramTagsLocalEvent;
import com.welvodex.livepics.tools.bus.webevents.AddPartnerBusEvent;
import com.welvodex.livepics.tools.bus.webevents.GetAllPartnersSettingsBusEvent;
import com.welvodex.livepics.tools.bus.webevents.GetPartnerSkinsBusEvent;
import com.welvodex.livepics.tools.bus.webevents.GetUserInfoBusEvent;
import com.welvodex.livepics.tools.bus.webevents.NetworkFailureBusEvent;
import com.welvodex.livepics.tools.bus.webevents.RemovePartnerBusEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Handlers fire only while this instance is registered with the bus that delivers the request
 * events, and nothing in this class registers it, so a caller has to register getInstance() there.
 */
public class NetworkProvider {
    /**
     * Set on the first getInstance call and never cleared here; the private constructor makes this
     * the only instance.
     */
    private static NetworkProvider sInstance = null;

    /**
     * Default Welvodex base URL. The system property welvodex.url replaces it, but only when the
     * constructor runs.
     */
    public static final String WELVODEX_BASE_URL = "https://www.media-api.example/app/api2";
    /**
     * The trailing slash matters: InstagramWebApi's relative path tags/search resolves under it to
     * the v1/tags/search path, while without the slash the v1 segment would be replaced.
     */
    public static final String INSTAGRAM_BASE_URL = "https://api.instagram.com/v1/";

    /**
     * Kept as a field only to be configured in the constructor; it carries the Welvodex timeouts.
     */
    private OkHttpClient mWelvodexHttpClient;
    private WelvodexWebApi mWelvodexWebApi;
    private InstagramWebApi mInstagramWebApi;

    /**
     * Every reply, substitute object and failure event from the callbacks below is posted to this
     * one bus.
     */
    private SafeBus mWebServiceBus;

    /**
     * synchronized so that two threads calling for the first time at once cannot each construct a
     * provider and build duplicate clients.
     */
    public static synchronized NetworkProvider getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkProvider();
        }
        return sInstance;
    }

    private NetworkProvider() {
        mWelvodexHttpClient = new OkHttpClient();
        // These 15-second read and connect limits apply only to Welvodex calls. The Instagram client
        // is built without this OkHttpClient, so Retrofit supplies it a default client with none
        // of these settings.
        mWelvodexHttpClient.setReadTimeout(15L, TimeUnit.SECONDS);
        mWelvodexHttpClient.setConnectTimeout(15L, TimeUnit.SECONDS);

        // One Gson feeds both converters, so its Date adapter applies to every Date field sent to
        // or read from either service. The manual parse in onGetAllPartnerSettingsEvent does not
        // use it.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new CustomDateSerializer())
                .create();
        // The property is read only here, so setting welvodex.url before the first getInstance
        // call redirects every Welvodex request, and setting it later has no effect.
        Retrofit welvodexClient = new Retrofit.Builder()
                .baseUrl(System.getProperty("welvodex.url", WELVODEX_BASE_URL))
                .client(mWelvodexHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // The instagram.url property overrides this base in the same way, and also only at
        // construction.
        Retrofit instagramClient = new Retrofit.Builder()
                .baseUrl(System.getProperty("instagram.url", INSTAGRAM_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        // Retrofit generates implementations from the interface annotations, and every handler
        // below calls these objects.
        mWelvodexWebApi = welvodexClient.create(WelvodexWebApi.class);
        mInstagramWebApi = instagramClient.create(InstagramWebApi.class);
        // The bus reference is read once, so if the application later returned a different bus,
        // this provider would keep posting to the old one.
        mWebServiceBus = WSwipeApplication.getWebServiceBus();
    }

    /** Posts the reply's body, or a NetworkFailureBusEvent when an HTTP error status left it null. */
    private void postBody(Response<?> response) {
        // The error body and status code are dropped, so subscribers cannot tell a 401 from a 500
        // and only see a NetworkFailureBusEvent.
        mWebServiceBus.post(response.body() != null ? response.body() : new NetworkFailureBusEvent());
    }

    @Subscribe
    public void onRegistrationRequest(RegistrationRequest aRequest) {
        // Retrofit calls onResponse for any HTTP reply, including error statuses, where body() is
        // null and a NetworkFailureBusEvent is posted instead. onFailure runs only when no usable
        // reply arrives, such as on a timeout or I/O error. The same holds for every handler below.
        registerUser(aRequest).enqueue(new Callback<RegistrationResponse>() {
            @Override
            public void onResponse(Response<RegistrationResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }


    /**
     * Only builds the Call; nothing is sent until the handler enqueues it.
     */
    private Call<RegistrationResponse> registerUser(RegistrationRequest aRequest) {
        return mWelvodexWebApi.registerUser(aRequest);
    }

    @Subscribe
    public void onLoginRequest(LoginRequest aRequest) {
        // Same pattern as registration: a body is posted as-is, and a missing body or a transport
        // error becomes a NetworkFailureBusEvent.
        login(aRequest).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<LoginResponse> login(LoginRequest aRequest) {
        return mWelvodexWebApi.login(aRequest);
    }

    /**
     * Unlike onLoginRequest, returns the unsent Call. The caller chooses execute() or enqueue(),
     * and the reply is neither posted to the bus nor turned into a failure event.
     */
    public Call<LoginResponse> reauthenticate(LoginRequest aRequest) {
        return mWelvodexWebApi.login(aRequest);
    }

    @Subscribe
    public void onResetPasswordRequest(ResetPasswordRequest aRequest) {
        // Calls the API without a private builder method, but it posts the same way as the
        // wrapper-based handlers.
        mWelvodexWebApi.resetPassword(aRequest).enqueue(new Callback<ResetPasswordResponse>() {
            @Override
            public void onResponse(Response<ResetPasswordResponse> aResponse, Retrofit aRetrofit) {
                postBody(aResponse);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    @Subscribe
    public void onVerifyOAuthTokenEvent(VerifyOAuthTokenRequest aRequest) {
        verifyOAuthToken(aRequest).enqueue(new Callback<VerifyOAuthTokenResponse>() {

            @Override
            public void onResponse(Response<VerifyOAuthTokenResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<VerifyOAuthTokenResponse> verifyOAuthToken(VerifyOAuthTokenRequest aRequest) {
        return mWelvodexWebApi.verifyOAuthTokenRequest(aRequest);
    }

    @Subscribe
    public void onInitializeSocialProviderEvent(InitializeSocialProviderRequest aRequest) {
        initSocialProvider(aRequest).enqueue(new Callback<InitializeSocialProviderResponse>() {
            @Override
            public void onResponse(Response<InitializeSocialProviderResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<InitializeSocialProviderResponse> initSocialProvider(InitializeSocialProviderRequest aRequest) {
        return mWelvodexWebApi.initializeSocialProvider(aRequest);
    }

    @Subscribe
    public void onUpdatePartnerSettingsEvent(UpdateAllPartnersRequest aRequest) {
        // The request object is sent unchanged as the JSON body of a POST to the path that
        // getAllPartnersSettings reads with GET.
        updatePartnerSettings(aRequest).enqueue(new Callback<UpdateAllPartnersResponse>() {
            @Override
            public void onResponse(Response<UpdateAllPartnersResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<UpdateAllPartnersResponse> updatePartnerSettings(UpdateAllPartnersRequest aRequest) {
        return mWelvodexWebApi.updateAllPartnerSettings(aRequest);
    }

    @Subscribe
    public void onGetAllPartnerSettingsEvent(final GetAllPartnersSettingsBusEvent aEvent) {
        getAllPartnerSettings(aEvent).enqueue(new Callback<GetAllPartnersSettingsResponse>() {
            @Override
            public void onResponse(Response<GetAllPartnersSettingsResponse> response, Retrofit retrofit) {
                // The consumer settings arrive as JSON text nested inside the JSON reply, so they
                // need this second parse into the wrapper.
                if (response != null && response.body() != null && response.body().getConsumerSettings() != null) {
                    // A plain Gson, without the Date adapter registered in the constructor.
                    Gson gson = new Gson();
                    AllPartnersSettingsResponseWrapper getAllPartnersResponse = gson.fromJson(response.body().getConsumerSettings(), AllPartnersSettingsResponseWrapper.class);
                    // An empty or blank string parses to null, which stands for no settings.
                    if (getAllPartnersResponse == null) {
                        getAllPartnersResponse = new AllPartnersSettingsResponseWrapper();
                    }
                    // The version sits outside the nested JSON, so it is copied onto the wrapper,
                    // including one just created for empty settings.
                    getAllPartnersResponse.setSettingsVersion(response.body().getSettingsVersion());
                    mWebServiceBus.post(getAllPartnersResponse);
                } else {
                    // setSettingsVersion is not called here, so the wrapper keeps whatever version
                    // its class defaults to.
                    mWebServiceBus.post(new AllPartnersSettingsResponseWrapper());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<GetAllPartnersSettingsResponse> getAllPartnerSettings(GetAllPartnersSettingsBusEvent aEvent) {
        // Both values go out as GET query parameters; for example, version 3 becomes
        // SettingsVersion=3.
        return mWelvodexWebApi.getAllPartnersSettings(aEvent.getAuthToken(), aEvent.getSettingsVersion());
    }

    @Subscribe
    public void onGetPartnerSettingsEvent(PartnerSettingsRequest aRequest) {
        getPartnerSettings(aRequest).enqueue(new Callback<PartnerSettingsResponse>() {
            @Override
            public void onResponse(Response<PartnerSettingsResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<PartnerSettingsResponse> getPartnerSettings(PartnerSettingsRequest aRequest) {
        return mWelvodexWebApi.getPartnerSettings(aRequest);
    }

    @Subscribe
    public void onAddPartnerEvent(AddPartnerBusEvent aEvent) {
        addPartner(aEvent).enqueue(new Callback<AddPartnerResponse>() {
            @Override
            public void onResponse(Response<AddPartnerResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<AddPartnerResponse> addPartner(AddPartnerBusEvent aEvent) {
        // The partner code is sent as the SocialProviderName query parameter.
        return mWelvodexWebApi.addPartner(aEvent.getAuthToken(), aEvent.getPartnerCode());
    }

    @Subscribe
    public void onSubjectBatchEvent(SubjectBatchRequest aRequest) {
        subjectBatch(aRequest).enqueue(new Callback<SubjectBatchResponse>() {
            @Override
            public void onResponse(Response<SubjectBatchResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    /**
     * Public like reauthenticate: a caller that runs this Call directly gets the reply itself and
     * bypasses the bus, while onSubjectBatchEvent uses it for the bus path.
     */
    public Call<SubjectBatchResponse> subjectBatch(SubjectBatchRequest aRequest) {
        return mWelvodexWebApi.subjectBatch(aRequest);
    }

    @Subscribe
    public void onAdBatchRequestEvent(AdBatchRequest aRequest) {
        // Goes to the SubjectBatch endpoint, not the BlueTomatoSubjectBatch endpoint that
        // subjectBatch uses.
        adBatch(aRequest).enqueue(new Callback<AdBatchResponse>() {
            @Override
            public void onResponse(Response<AdBatchResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<AdBatchResponse> adBatch(AdBatchRequest aRequest) {
        return mWelvodexWebApi.adBatch(aRequest);
    }

    @Subscribe
    public void onGetPartnerSkinsEvent(GetPartnerSkinsBusEvent aEvent) {
        getPartnerSkins(aEvent).enqueue(new Callback<PartnerSkinsResponse>() {
            @Override
            public void onResponse(Response<PartnerSkinsResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<PartnerSkinsResponse> getPartnerSkins(GetPartnerSkinsBusEvent aEvent) {
        return mWelvodexWebApi.getPartnerSkins(aEvent.getAuthToken(), aEvent.getSettingsVersion());
    }

    @Subscribe
    public void onGetUserInfoEvent(GetUserInfoBusEvent aEvent) {
        getUserInfo(aEvent).enqueue(new Callback<GetUserInfoResponse>() {
            @Override
            public void onResponse(Response<GetUserInfoResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    @Subscribe
    public void onUpdateUserInfoEvent(UpdateUserInfoRequest aRequest) {
        // POSTs to BlueTomatoUserService, the same path that getUserInfo reads with GET.
        mWelvodexWebApi.updateUserInfo(aRequest).enqueue(new Callback<UpdateUserInfoResponse>() {
            @Override
            public void onResponse(Response<UpdateUserInfoResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<GetUserInfoResponse> getUserInfo(GetUserInfoBusEvent aEvent) {
        // Only the auth token is sent, as the AuthenticationToken query parameter.
        return mWelvodexWebApi.getUserInfo(aEvent.getAuthToken());
    }

    @Subscribe
    public void onGetInstagramTagsEvent(final GetInstagramTagsLocalEvent event) {
        getInstagramTags(event).enqueue(new Callback<GetInstagramTagsResponse>() {
            @Override
            public void onResponse(Response<GetInstagramTagsResponse> response, Retrofit retrofit) {
                if (response.body() != null) {
                    mWebServiceBus.post(response.body());
                } else {
                    mWebServiceBus.post(new GetInstagramTagsResponse());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Instagram failures post the same NetworkFailureBusEvent as Welvodex failures, so
                // the event alone does not say which service failed.
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    private Call<GetInstagramTagsResponse> getInstagramTags(GetInstagramTagsLocalEvent event) {
        // The Instagram token is sent as the access_token query parameter; this call uses the
        // default client, without the Welvodex timeouts.
        return mInstagramWebApi.getInstagramTags(event.getSearchedTag(), event.getInstagramToken());
    }

    @Subscribe
    public void onGetFeaturedPartnersRequest(GetFeaturedPartnersRequest aRequest) {
        // The request object itself becomes the POST body sent to
        // SocialProviderChannelListRequest.
        mWelvodexWebApi.getFeaturedPartners(aRequest).enqueue(new Callback<GetFeaturedPartnersResponse>() {
            @Override
            public void onResponse(Response<GetFeaturedPartnersResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

    @Subscribe
    public void removePartner(RemovePartnerBusEvent aRemovePartnerBusEvent) {
        // The partner id is sent under SocialProviderName, the same query key that addPartner
        // fills with a partner code.
        mWelvodexWebApi.removePartner(aRemovePartnerBusEvent.getAuthToken(), aRemovePartnerBusEvent.getPartnerId()).enqueue(new Callback<RemovePartnerResponse>() {
            @Override
            public void onResponse(Response<RemovePartnerResponse> response, Retrofit retrofit) {
                postBody(response);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mWebServiceBus.post(new NetworkFailureBusEvent());
            }
        });
    }

}
