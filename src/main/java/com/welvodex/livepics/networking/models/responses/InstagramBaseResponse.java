/*
 * Base for Instagram replies, holding a meta block with an error type and a code.
 */
package com.welvodex.livepics.networking.models.responses;

public class InstagramBaseResponse {

	/**
	 * Null until assigned; nothing in this class creates it.
	 */
	public Meta meta;

	public class Meta {

        public String error_type;
		public String code;

	}
}
