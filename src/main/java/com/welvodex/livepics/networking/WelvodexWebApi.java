/*
 * Retrofit description of the Welvodex calls that NetworkProvider makes. POST methods send their
 * request object as a JSON body through the Gson converter. GET methods send the authentication
 * token and any version or partner name as query parameters instead. Several paths are shared by a
 * read and a write that differ only in HTTP method, so changing a path here can affect two calls.
 */
package com.welvodex.livepics.networking;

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
import com.welvodex.livepics.networking.models.responses.GetAllPartnersSettingsResponse;
import com.welvodex.livepics.networking.models.responses.GetFeaturedPartnersResponse;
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

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Endpoints on the Welvodex service. Every path starts with "/", so Retrofit resolves it against the
 * host alone and drops the path of the base URL. The "/app/api2" prefix therefore has to stay in
 * each path here.
 */
public interface WelvodexWebApi {

    /**
     * Ad batches POST to SubjectBatch, which is a different endpoint from the
     * BlueTomatoSubjectBatch path that subjectBatch uses below.
     */
    @POST("/app/api2/json/syncreply/SubjectBatch")
    Call<AdBatchResponse> adBatch(@Body AdBatchRequest aRequest);

    /**
     * Adds a partner with a GET, so the token and the partner code both go in the query string and
     * no body is sent.
     */
    @GET("/app/api2/json/syncreply/BlueTomatoSetConsumerSocialProvider")
    Call<AddPartnerResponse> addPartner(@Query("AuthenticationToken") String aAuthToken, @Query("SocialProviderName") String aPartnerCode);

    /**
     * Same path as updateAllPartnerSettings, with GET reading what the POST writes. The int
     * version is converted to text, so 7 is sent as SettingsVersion=7.
     */
    @GET("/app/api2/json/syncreply/BlueTomatoConsumerPartnerSettings")
    Call<GetAllPartnersSettingsResponse> getAllPartnersSettings(@Query("AuthenticationToken") String aAuthToken, @Query("SettingsVersion") int aSettingsVersion);

    @POST("/app/api2/json/syncreply/SocialProviderChannelListRequest")
    Call<GetFeaturedPartnersResponse> getFeaturedPartners(@Body GetFeaturedPartnersRequest aRequest);

    @POST("/app/api2/json/syncreply/GetPartnerSettings")
    Call<PartnerSettingsResponse> getPartnerSettings(@Body PartnerSettingsRequest aRequest);

    /**
     * Takes the same token and version query keys as getAllPartnersSettings, but on a separate
     * endpoint.
     */
    @GET("/app/api2/json/syncreply/BlueTomatoGetActivePartnersColors")
    Call<PartnerSkinsResponse> getPartnerSkins(@Query("AuthenticationToken") String aAuthToken, @Query("SettingsVersion") int aSettingsVersion);

    /**
     * Reads user info with GET on the path that updateUserInfo writes with POST.
     */
    @GET("/app/api2/json/syncreply/BlueTomatoUserService")
    Call<GetUserInfoResponse> getUserInfo(@Query("AuthenticationToken") String aAuthToken);

    @POST("/app/api2/json/syncreply/InitializeSocialProviderRequest")
    Call<InitializeSocialProviderResponse> initializeSocialProvider(@Body InitializeSocialProviderRequest aRequest);

    @POST("/app/api2/json/syncreply/Login")
    Call<LoginResponse> login(@Body LoginRequest aRequest);

    @POST("/app/api2/json/syncreply/BlueTomatoRegistration")
    Call<RegistrationResponse> registerUser(@Body RegistrationRequest aRequest);

    /**
     * Removal also uses GET, with the partner id sent under the SocialProviderName key that
     * addPartner uses.
     */
    @GET("/app/api2/json/syncreply/BlueTomatoRemoveConsumerSocialProviderRequest")
    Call<RemovePartnerResponse> removePartner(@Query("AuthenticationToken") String aAuthToken, @Query("SocialProviderName") String aPartnerId);

    @POST("/app/api2/json/syncreply/PasswordRequest")
    Call<ResetPasswordResponse> resetPassword(@Body ResetPasswordRequest aRequest);

    @POST("/app/api2/json/syncreply/BlueTomatoSubjectBatch")
    Call<SubjectBatchResponse> subjectBatch(@Body SubjectBatchRequest aRequest);

    /**
     * POST on the path that getAllPartnersSettings reads with GET; the whole request object
     * becomes the JSON body.
     */
    @POST("/app/api2/json/syncreply/BlueTomatoConsumerPartnerSettings")
    Call<UpdateAllPartnersResponse> updateAllPartnerSettings(@Body UpdateAllPartnersRequest aRequest);

    @POST("/app/api2/json/syncreply/BlueTomatoUserService")
    Call<UpdateUserInfoResponse> updateUserInfo(@Body UpdateUserInfoRequest aRequest);

    /**
     * The interface method name ends in Request, but it maps to the VerifySocialProviderOAuthToken
     * endpoint with the request object as the body.
     */
    @POST("/app/api2/json/syncreply/VerifySocialProviderOAuthToken")
    Call<VerifyOAuthTokenResponse> verifyOAuthTokenRequest(@Body VerifyOAuthTokenRequest aRequest);
}
