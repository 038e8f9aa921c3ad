/*
 * Holds an Instagram tag list reply as an array of tags, each with a name and a media count.
 */
package com.welvodex.livepics.networking.models.responses;

/**
 * Response object for GetInstagramTags service.
 */
public class GetInstagramTagsResponse extends InstagramBaseResponse {

	/**
	 * Starts as an empty array, so getData returns zero elements rather than null when nothing
	 * assigns it.
	 */
	private Data[] data = new Data[0];

	public Data[] getData() {
		return data;
	}

	/**
	 * Inner, non-static class, so each instance is tied to an enclosing response object.
	 */
	public class Data {

		private int media_count;
		private String name;

		public int getMediaCount() {
			return media_count;
		}

		public String getName() {
			return name;
		}

	}

}
