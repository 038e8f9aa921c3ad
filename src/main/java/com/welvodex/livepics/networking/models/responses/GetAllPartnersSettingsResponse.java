/*
 * Holds a consumer's partner settings reply: the settings as one raw string, an active flag and a
 * version number, on top of the BaseResponse status.
 */
package com.welvodex.livepics.networking.models.responses;

public class GetAllPartnersSettingsResponse extends BaseResponse {

    private String ConsumerSettings;

    /**
     * Lowercase unlike the other fields here, so keep that spelling when matching incoming keys.
     */
    private Boolean active;

    /**
     * This and active are wrapper types that may be null, so unboxing them unchecked throws
     * NullPointerException.
     */
    private Integer SettingsVersion;

    public String getConsumerSettings() {
        return ConsumerSettings;
    }

    public void setConsumerSettings(String consumerSettings) {
        ConsumerSettings = consumerSettings;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Integer getSettingsVersion() {
        return SettingsVersion;
    }

    public void setSettingsVersion(Integer settingsVersion) {
        SettingsVersion = settingsVersion;
    }

}
