/*
 * Holds one entry of VideoCallUserModel's stun_server list as three plain strings, url, unm and
 * psw, which are stored and returned unchanged.
 */
package com.zalvazo.videocallcoin.models;

public class StunServerModel {

    private String psw;
    private String unm;
    private String url;

    public String getPsw() {
        return psw;
    }

    public String getUnm() {
        return unm;
    }

    public String getUrl() {
        return url;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setUnm(String unm) {
        this.unm = unm;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
