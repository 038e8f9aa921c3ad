/*
 * Shared constants: asset font paths, provider and key names, a Picasso disk cache size, a list of
 * permission names and a network timeout value.
 */
package com.welvodex.livepics.utils;

import java.util.Arrays;
import java.util.List;

public class Constants {

	public static final String FONT_BACKPACK = "fonts/Backpack_PersonalUse.ttf";
	public static final String FONT_ANTENNA_LIGHT = "fonts/AntennaCond-Light.otf";
	
	public static final String STATIC_PROVIDER_FACEBOOK = "Facebook";
	public static final String STATIC_PROVIDER_INSTAGRAM = "Instagram";
    public static final String STATIC_PROVIDER_INSTAGRAM_MY_STREAM_ID = "instagram_my_stream";
	public static final String STATIC_PROVIDER_INSTAGRAM_TAGS_NAME = "Tags";
	
	public static final String SOURCE_ALLOCATION_KEY = "SourceAllocation";
	public static final String EXCLUSIVE_CONTENT_NAME = "ExclusiveContent";
	public static final String AUTH_ERROR_PARTNER_ID = "AuthErrorPartnerId";

	/**
	 * The product is 52,428,800, which is fifty mebibytes when read as bytes.
	 */
	public static final int PICASSO_DISK_CACHE = 50 * 1024 * 1024;

    /**
     * Arrays.asList returns a fixed-size list, so add or remove throw
     * UnsupportedOperationException; final does not stop set() from replacing an element.
     */
    public static final List<String> FACEBOOK_PERMISSIONS = Arrays.asList("public_profile", "user_likes", "email", "user_friends", "user_photos");

    public static final int NETWORK_REQUESTS_TIMEOUT = 15;
    
}
