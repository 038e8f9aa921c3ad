package com.welvodex.livepics.networking.models.responses;

import com.welvodex.livepics.networking.models.responses.utils.Skin;

import java.util.ArrayList;
import java.util.List;

/**
 * Response model for the partner colours service: one skin per partner.
 */
public class PartnerSkinsResponse extends BaseResponse {
    private List<Skin> Skins = new ArrayList<Skin>();

    public List<Skin> getSkins() {
        return Skins;
    }

    public void setSkins(List<Skin> skins) {
        Skins = skins;
    }
}
