/*
 * Holds a video call user's state: status and block flags, two counts, a room id, a demo video
 * address, a user id and a list of StunServerModel entries. Unlike the ads models, its fields
 * carry no @SerializedName, so any JSON mapping depends on the field names matching the keys
 * exactly. Until they are set, booleans are false, ints are 0 and references are null.
 */
package com.zalvazo.videocallcoin.models;

import java.util.ArrayList;

public class VideoCallUserModel {

    private boolean status;
    private boolean block_status;
    private int app_call;
    private int video_count;
    private String room_id;
    private String demo_video;
    private String user_id;
    private ArrayList<StunServerModel> stun_server;

    public boolean isStatus() {
        return status;
    }

    public boolean isBlock_status() {
        return block_status;
    }

    public int getApp_call() {
        return app_call;
    }

    public int getVideo_count() {
        return video_count;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getDemo_video() {
        return demo_video;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it change this
     * object.
     */
    public ArrayList<StunServerModel> getStun_server() {
        return stun_server;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setBlock_status(boolean block_status) {
        this.block_status = block_status;
    }

    public void setApp_call(int app_call) {
        this.app_call = app_call;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setDemo_video(String demo_video) {
        this.demo_video = demo_video;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setStun_server(ArrayList<StunServerModel> stun_server) {
        this.stun_server = stun_server;
    }
}
