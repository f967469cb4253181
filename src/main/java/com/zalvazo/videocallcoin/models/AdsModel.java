/*
 * Wraps the ads response: Gson sets status from "status" and parses "data" into an AdsDataModel,
 * leaving dataModel null when that key is absent, so callers must check it.
 */
package com.zalvazo.videocallcoin.models;

import com.google.gson.annotations.SerializedName;

public class AdsModel {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private AdsDataModel dataModel = null;

    public boolean isStatus() {
        return status;
    }

    public AdsDataModel getDataModel() {
        return dataModel;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setDataModel(AdsDataModel dataModel) {
        this.dataModel = dataModel;
    }

}
