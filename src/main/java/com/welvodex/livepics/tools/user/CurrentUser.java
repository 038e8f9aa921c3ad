/*
 * Keeps the signed-in user's session and profile in one instance for the whole process, holding
 * each value both in a field and in the default SharedPreferences. The first getInstance call
 * builds the instance, and its constructor fills every field from the store through loadUser.
 * After that the getters return only the fields and never re-read the store. Each setter updates
 * its field and then commits the matching key synchronously, so field and store agree once it
 * returns. The three setUserAfter methods copy a server response through those setters and then
 * push the consumer id and email to Crashlytics; clearUserData resets the stored values and
 * reloads the fields.
 */
package com.welvodex.livepics.tools.user;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvodex.livepics.application.WSwipeApplication;
import com.welvodex.livepics.networking.models.responses.LoginResponse;
import com.welvodex.livepics.networking.models.responses.RegistrationResponse;
import com.welvodex.livepics.networking.models.responses.VerifyOAuthTokenResponse;
import com.crashlytics.android.Crashlytics;

import java.util.Date;

public class CurrentUser
{	
	/**
	 * Preference keys for the stored values; if one is renamed, loadUser no longer finds values
	 * saved under the old name and falls back to its defaults for them.
	 */
	private static final String AUTH_TOKEN_KEY = "authentication_token_key";
	private static final String CONSUMER_ID_KEY = "consumer_id_key";
	private static final String REAUTH_TOKEN_KEY = "reauthentication_token_key";
	private static final String AUTH_TOKEN_EXPIRES_AT_KEY = "authentication_token_expires_at_key";
	private static final String IS_EMAIL_VERIFIED_KEY = "is_email_verified_key";
	private static final String IS_TERMS_ACCEPTED_KEY = "is_terms_accepted_key";
	private static final String TERMS_VERSION_KEY = "terms_version_key";
	private static final String USER_EMAIL_KEY = "user_email_key";
	private static final String USER_FACEBOOK_EMAIL_KEY = "user_facebook_email_key";
	private static final String USER_FACEBOOK_ACCESS_TOKEN_KEY = "user_facebook_access_key";
	private static final String USER_FACEBOOK_ID_KEY = "user_facebook_id_key";
	private static final String USER_INSTAGRAM_ACCESS_TOKEN_KEY = "user_instagram_access_key";
	private static final String USER_INSTAGRAM_ID_KEY = "user_instagram_id_key";
	private static final String USER_INSTAGRAM_EMAIL_KEY = "user_instagram_email_key";
	private static final String INITIAL_SELECTION_KEY = "initial_selection_key";
	
	/**
	 * Created lazily by getInstance and kept for the life of the process; nothing here resets it
	 * to null.
	 */
	private static CurrentUser sInstance;
	
	private String mAuthToken;
	private String mConsumerId;
	private String mReauthToken;
	private Date mAuthTokenExpiresAt;
	private boolean mIsEmailVerified;
	private boolean mIsInitialSelectionPassed;
	private boolean mIsTermsAccepted;
	private String mTermsVersion;
	private String mUserEmail;
	private String mUserFacebookEmail;
	private String mUserFacebookAccessToken;
	private String mUserFacebookId;
	private String mUserInstagramAccessToken;
	private String mUserInstagramId;
	private String mUserInstagramEmail;
	
	/**
	 * Field initializers run before the constructor body, so this store is ready by the time the
	 * constructor calls loadUser.
	 */
	private SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(WSwipeApplication.getContext());
	
	/************************************************************************/
	/*** Constructors and singleton methods ***/
	/************************************************************************/
	
	public static synchronized CurrentUser getInstance() 
	{
        // The method is synchronized, so two threads calling it at once still get one instance;
        // the lock covers only this creation check, not the getters and setters.
        if (sInstance == null) { sInstance = new CurrentUser(); }
        
        return sInstance;
    }
	
	private CurrentUser()
	{		
		// The constructor is private, so getInstance is the only way to get an instance, and
		// loading here means the first caller already sees the persisted session.
		loadUser();
	}
	
	/**
	 * Missing keys read back as empty strings, false or Date(0), which are the same values
	 * clearUserData writes, so a cleared store loads like a fresh install. The Instagram keys,
	 * which clearUserData does not touch, read back as null when missing, as before any setter ran.
	 */
	private void loadUser()
	{
		mAuthToken = mSharedPrefs.getString(AUTH_TOKEN_KEY, "");
		mConsumerId = mSharedPrefs.getString(CONSUMER_ID_KEY, "");
		mReauthToken = mSharedPrefs.getString(REAUTH_TOKEN_KEY, "");
		mAuthTokenExpiresAt = new Date(mSharedPrefs.getLong(AUTH_TOKEN_EXPIRES_AT_KEY, 0));
		mIsEmailVerified = mSharedPrefs.getBoolean(IS_EMAIL_VERIFIED_KEY, false);
		mIsTermsAccepted = mSharedPrefs.getBoolean(IS_TERMS_ACCEPTED_KEY, false);
		mTermsVersion = mSharedPrefs.getString(TERMS_VERSION_KEY, "");
		mUserEmail = mSharedPrefs.getString(USER_EMAIL_KEY, "");
		mUserFacebookEmail = mSharedPrefs.getString(USER_FACEBOOK_EMAIL_KEY, "");
		mUserFacebookAccessToken = mSharedPrefs.getString(USER_FACEBOOK_ACCESS_TOKEN_KEY, "");
		mUserFacebookId = mSharedPrefs.getString(USER_FACEBOOK_ID_KEY, "");
		mUserInstagramAccessToken = mSharedPrefs.getString(USER_INSTAGRAM_ACCESS_TOKEN_KEY, null);
		mUserInstagramId = mSharedPrefs.getString(USER_INSTAGRAM_ID_KEY, null);
		mUserInstagramEmail = mSharedPrefs.getString(USER_INSTAGRAM_EMAIL_KEY, null);
		mIsInitialSelectionPassed = mSharedPrefs.getBoolean(INITIAL_SELECTION_KEY, false);
	}
	
	/**
	 * Resets the stored copies, then reloads the fields from them, so the getters return the
	 * cleared values too. Each line is its own synchronous commit, so stopping part-way leaves a
	 * mix of reset and old values. The Instagram keys are not touched.
	 */
	public void clearUserData()
	{
		mSharedPrefs.edit().putString(AUTH_TOKEN_KEY, "").commit();
		mSharedPrefs.edit().putString(CONSUMER_ID_KEY, "").commit();
		mSharedPrefs.edit().putString(REAUTH_TOKEN_KEY, "").commit();
		mSharedPrefs.edit().putLong(AUTH_TOKEN_EXPIRES_AT_KEY, 0).commit();
		mSharedPrefs.edit().putBoolean(IS_EMAIL_VERIFIED_KEY, false).commit();
		mSharedPrefs.edit().putBoolean(IS_TERMS_ACCEPTED_KEY, false).commit();
		mSharedPrefs.edit().putString(TERMS_VERSION_KEY, "").commit();
		mSharedPrefs.edit().putString(USER_EMAIL_KEY, "").commit();
		mSharedPrefs.edit().putString(USER_FACEBOOK_EMAIL_KEY, "").commit();
		mSharedPrefs.edit().putString(USER_FACEBOOK_ACCESS_TOKEN_KEY, "").commit();
		mSharedPrefs.edit().putString(USER_FACEBOOK_ID_KEY, "").commit();
		mSharedPrefs.edit().putBoolean(INITIAL_SELECTION_KEY, false).commit();
		loadUser();
	}
	
	/** *****************************************************************************
	 * 
	 * Setting user methods
	 * 
	 *  ***************************************************************************/
	
	public void setUserAfterVerifyOAuth(VerifyOAuthTokenResponse verifyOAuthResponse)
	{
		// Each setter commits on its own, so the store is updated key by key. The Crashlytics call
		// comes last because it reads mConsumerId and mUserEmail, which hold the new values only
		// after setConsumerId and setUserEmail have run.
		setAuthToken(verifyOAuthResponse.getAuthenticationToken());
		setConsumerId(verifyOAuthResponse.getConsumerId());
		setAuthExpiresAt(verifyOAuthResponse.getAuthenticationTokenExpiresAt());
		setReauthToken(verifyOAuthResponse.getReAuthenticationToken());
		setTermsVersion(verifyOAuthResponse.getTermsVersion());
		setUserEmail(verifyOAuthResponse.getEmail());
		setEmailVerified(verifyOAuthResponse.getIsEmailVerified());
		setTermsAccepted(verifyOAuthResponse.getIsTermsAccepted());
		
		setupCrashlyticsData();
	}
	
	/**
	 * This sets the same fields as the OAuth path in a different order. The order among the
	 * setters does not matter because each writes its own key; only setupCrashlyticsData must stay
	 * after them.
	 */
	public void setUserAfterLogin(LoginResponse loginResponse)
	{
		setAuthToken(loginResponse.getAuthenticationToken());
		setConsumerId(loginResponse.getConsumerId());
		setReauthToken(loginResponse.getReAuthenticationToken());
		setAuthExpiresAt(loginResponse.getAuthenticationTokenExpiresAt());
		setEmailVerified(loginResponse.getIsEmailVerified());
		setTermsAccepted(loginResponse.getIsTermsAccepted());
		setTermsVersion(loginResponse.getTermsVersion());
		setUserEmail(loginResponse.getEmail());
		
		setupCrashlyticsData();
	}
	
	/**
	 * Unlike the other two paths, the email comes from the caller rather than from the response,
	 * and that address is what gets stored and sent to Crashlytics.
	 */
	public void setUserAfterRegistration(RegistrationResponse registrationResponse, String userEmail)
	{
		setAuthToken(registrationResponse.getAuthenticationToken());
		setConsumerId(registrationResponse.getConsumerId());
		setReauthToken(registrationResponse.getReAuthenticationToken());		
		setAuthExpiresAt(registrationResponse.getAuthenticationTokenExpiresAt());
		setEmailVerified(registrationResponse.getIsEmailVerified());
		setTermsAccepted(registrationResponse.getIsTermsAccepted());
		setTermsVersion(registrationResponse.getTermsVersion());
		setUserEmail(userEmail);
		
		setupCrashlyticsData();
	}
	
	/** *****************************************************************************
	 * 
	 * Crashlytics
	 * 
	 *  ***************************************************************************/
	
	public void setupCrashlyticsData()
	{
		// This sends whatever is in memory, so called right after clearUserData it sends empty
		// strings. The consumer id becomes the user identifier, and the email fills both the email
		// and the name.
		Crashlytics.setUserIdentifier(mConsumerId);
		Crashlytics.setUserEmail(mUserEmail);
		Crashlytics.setUserName(mUserEmail);
	}
	
	/** *****************************************************************************
	 * 
	 * Auth and Reauth tokens
	 * 
	 *  ***************************************************************************/
	
	public void setAuthToken(String authToken)
	{
		mAuthToken = authToken;
		// The field is set first, then the store. commit writes before returning.
		// SharedPreferences treats putString with null as a remove, so passing null leaves the
		// field null now, while a later reload reads back the empty-string default.
		mSharedPrefs.edit().putString(AUTH_TOKEN_KEY, authToken).commit();
	}
	
	public String getAuthToken()
	{
		// Returns the in-memory copy; values written to the same preferences by other code are not
		// seen until clearUserData reloads the fields.
		return mAuthToken;
	}
	
	public void setConsumerId(String consumerId)
	{
		mConsumerId = consumerId;
		mSharedPrefs.edit().putString(CONSUMER_ID_KEY, consumerId).commit();
	}
	
	public String getConsumerId()
	{
		return mConsumerId;
	}
	
	public void setReauthToken(String reauthToken)
	{
		mReauthToken = reauthToken;				
		mSharedPrefs.edit().putString(REAUTH_TOKEN_KEY, reauthToken).commit();
	}
	
	public String getReauthToken()
	{
		return mReauthToken;
	}
	
	public void setAuthExpiresAt(Date authExpiresAt)
	{
		// Stored as milliseconds since the epoch, which loadUser turns back into a Date, so a
		// missing key becomes Date(0). The argument must be non-null because getTime is called on
		// it.
		mAuthTokenExpiresAt = authExpiresAt;
		
		SharedPreferences.Editor editor = mSharedPrefs.edit();
		editor.putLong(AUTH_TOKEN_EXPIRES_AT_KEY, authExpiresAt.getTime()).commit();
	}
	
	public Date getAuthTokenExpiresAt()
	{
		// Returns the same Date object held in the field, so a caller that mutates it changes the
		// cached expiry but not the stored one.
		return mAuthTokenExpiresAt;
	}
	
	/** *****************************************************************************
	 * 
	 * Email and terms status
	 * 
	 *  ***************************************************************************/
	
	public void setEmailVerified(boolean isEmailVerified)
	{
		mIsEmailVerified = isEmailVerified;
		mSharedPrefs.edit().putBoolean(IS_EMAIL_VERIFIED_KEY, isEmailVerified).commit();
	}
	
	public boolean isEmailVerified()
	{
		return mIsEmailVerified;
	}
	
	public void setTermsAccepted(boolean isTermsAccepted)
	{
		// clearUserData writes false for this key, and so does a fresh store via loadUser's
		// default, so a cleared user reads as not having accepted the terms.
		mIsTermsAccepted = isTermsAccepted;
		mSharedPrefs.edit().putBoolean(IS_TERMS_ACCEPTED_KEY, isTermsAccepted).commit();
	}
	
	public boolean isTermsAccepted()
	{
		return mIsTermsAccepted;
	}
	
	public void setTermsVersion(String termsVersion)
	{
		mTermsVersion = termsVersion;
		mSharedPrefs.edit().putString(TERMS_VERSION_KEY, termsVersion).commit();
	}
	
	public String getTermsVersion()
	{
		return mTermsVersion;
	}
	
	/** *****************************************************************************
	 * 
	 * User info
	 * 
	 *  ***************************************************************************/
	
	public void setUserEmail(String userEmail)
	{
		mUserEmail = userEmail;
		mSharedPrefs.edit().putString(USER_EMAIL_KEY, userEmail).commit();
	}
	
	public String getUserEmail()
	{
		return mUserEmail;
	}

	
	public void setUserFacebookEmail(String userFacebookEmail)
	{
		mUserFacebookEmail = userFacebookEmail;
		// clearUserData resets the three Facebook values to empty strings, unlike the Instagram
		// ones.
		mSharedPrefs.edit().putString(USER_FACEBOOK_EMAIL_KEY, userFacebookEmail).commit();
	}
	
	public String getUserFacebookEmail()
	{
		return mUserFacebookEmail;
	}
	
	public void setUserFacebookAccessToken(String userFacebookAccessToken)
	{
		mUserFacebookAccessToken = userFacebookAccessToken;
		mSharedPrefs.edit().putString(USER_FACEBOOK_ACCESS_TOKEN_KEY, userFacebookAccessToken).commit();
	}
	
	public String getUserFacebookAccessToken()
	{
		return mUserFacebookAccessToken;
	}

	
	public void setUserFacebookId(String userFacebookId)
	{
		mUserFacebookId = userFacebookId;
		mSharedPrefs.edit().putString(USER_FACEBOOK_ID_KEY, userFacebookId).commit();
	}
	
	public String getUserFacebookId()
	{
		return mUserFacebookId;
	}
	
	public boolean isInitialSelectionPassed()
	{
		return mIsInitialSelectionPassed;
	}
	
	public void setInitialSelectionPassed(boolean isInitialSelectionPassed)
	{
		// Defaults to false on a fresh or cleared store, because clearUserData also writes false
		// for this key.
		mIsInitialSelectionPassed = isInitialSelectionPassed;
		mSharedPrefs.edit().putBoolean(INITIAL_SELECTION_KEY, isInitialSelectionPassed).commit();
	}
	
	/** *****************************************************************************
	 * 
	 * Instagram
	 * 
	 *  ***************************************************************************/
	
	public void setUserInstagramAccessToken(String userInstagramAccessToken)
	{
		mUserInstagramAccessToken = userInstagramAccessToken;
		// Passing null removes the key, and loadUser's default for these three keys is also null,
		// so a null value comes back as null after a reload.
		mSharedPrefs.edit().putString(USER_INSTAGRAM_ACCESS_TOKEN_KEY, userInstagramAccessToken).commit();
	}
	
	public String getUserInstagramAccessToken()
	{
		return mUserInstagramAccessToken;
	}
	
	public void setUserInstagramId(String userInstagramId)
	{
		mUserInstagramId = userInstagramId;
		mSharedPrefs.edit().putString(USER_INSTAGRAM_ID_KEY, userInstagramId).commit();
	}
	
	public String getUserInstagramId()
	{
		return mUserInstagramId;
	}
	
	public void setUserInstagramEmail(String userInstagramEmail)
	{
		mUserInstagramEmail = userInstagramEmail;
		mSharedPrefs.edit().putString(USER_INSTAGRAM_EMAIL_KEY, userInstagramEmail).commit();
	}
	
	public String getUserInstagramEmail()
	{
		return mUserInstagramEmail;
	}
}
