/*
 * Carries an ad batch reply on top of the BaseResponse status: the server's UTC time as raw text,
 * a config block and an ad list, each behind a plain getter and setter.
 */
package com.welvodex.livepics.networking.models.responses;

import com.welvodex.livepics.networking.models.responses.utils.AdList;
import com.welvodex.livepics.networking.models.responses.utils.ConfigData;

/**
 * Response model for the service.
 */
public class AdBatchResponse extends BaseResponse {
	/**
	 * Kept as the unparsed string; nothing here converts it to a date.
	 */
	private String ServerUtcTime;
	private ConfigData ConfigData;
	/**
	 * Unlike the photo list in SubjectBatchResponse, this has no default and stays null until
	 * assigned.
	 */
	private AdList SubjectList;

	public String getServerUtcTime() {
		return ServerUtcTime;
	}

	public void setServerUtcTime(String serverUtcTime) {
		ServerUtcTime = serverUtcTime;
	}

	public ConfigData getConfigData() {
		return ConfigData;
	}

	public void setConfigData(ConfigData configData) {
		ConfigData = configData;
	}

	public AdList getSubjectList() {
		return SubjectList;
	}

	public void setSubjectList(AdList subjectList) {
		SubjectList = subjectList;
	}
}
