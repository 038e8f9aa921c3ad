package com.welvodex.livepics.networking.models.responses;

/**
 * This class represents model class for response from web service for updating
 * settings of all social providers.
 */
public class UpdateAllPartnersResponse extends BaseResponse {

	/**
	 * Boxed, so null means no version came back; unboxing it unchecked throws
	 * NullPointerException.
	 */
	private Integer SettingsVersion;

	/**
	 * Gets settings version.
	 *
	 * @return the settings version
	 */
	public Integer getSettingsVersion() {
		return SettingsVersion;
	}

	/**
	 * Sets settings version.
	 *
	 * @param settingsVersion
	 *            the settings version
	 */
	public void setSettingsVersion(Integer settingsVersion) {
		SettingsVersion = settingsVersion;
	}

}
