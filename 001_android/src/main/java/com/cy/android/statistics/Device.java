package com.cy.android.statistics;

import java.io.Serializable;

/**
 * 设备及应用信息。StatisticsLog serializes it to the "device_info" file and compares the stored
 * copy with the current one to know when the log's base info must be rebuilt.
 */
public class Device implements Serializable {

    /**
     * Fixed at 1 so a copy stored by an earlier build can still be read after fields are added;
     * they come back as null or 0, which isChanged reports as a change. Changing this number makes
     * every stored copy unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String app_version_name;
    private int app_version_code;
    private String app_package;
    private String app_channel;
    private String device_id;
    private String device_model;
    private int device_resolution_height;
    private int device_resolution_width;
    private String device_vendor;
    /**
     * Part of the comparison, so a switch between Wi-Fi and mobile also counts as a change.
     */
    private String device_networking;
    private String device_operators;
    private String device_system;
    private int device_system_code;
    /**
     * Also compared, so signing in, signing out or switching accounts all count as a change.
     */
    private String user_id;
    private String device_imei;
    private String device_mac;
    private String device_android_id;

    /**
     * True when any field differs from the other device (null counts as a value of its own).
     */
    public boolean isChanged(Device other) {
        // No stored copy yet, so the base info is always built the first time.
        if (other == null) {
            return true;
        }
        // Every field has to be listed here. A field that is added to the class but left out of
        // this expression never triggers a rebuild.
        return app_version_code != other.app_version_code
                || device_resolution_height != other.device_resolution_height
                || device_resolution_width != other.device_resolution_width
                || device_system_code != other.device_system_code
                || !same(app_version_name, other.app_version_name)
                || !same(app_package, other.app_package)
                || !same(app_channel, other.app_channel)
                || !same(device_id, other.device_id)
                || !same(device_model, other.device_model)
                || !same(device_vendor, other.device_vendor)
                || !same(device_networking, other.device_networking)
                || !same(device_operators, other.device_operators)
                || !same(device_system, other.device_system)
                || !same(user_id, other.user_id)
                || !same(device_imei, other.device_imei)
                || !same(device_mac, other.device_mac)
                || !same(device_android_id, other.device_android_id);
    }

    private static boolean same(String a, String b) {
        // Two nulls are equal, but null and "" are not, so a value that goes from unknown to empty
        // counts as a change.
        return a == null ? b == null : a.equals(b);
    }

    public void setApp_version_name(String app_version_name) {
        this.app_version_name = app_version_name;
    }

    public void setApp_version_code(int app_version_code) {
        this.app_version_code = app_version_code;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public void setApp_channel(String app_channel) {
        this.app_channel = app_channel;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_resolution_height(int device_resolution_height) {
        this.device_resolution_height = device_resolution_height;
    }

    public void setDevice_resolution_width(int device_resolution_width) {
        this.device_resolution_width = device_resolution_width;
    }

    public void setDevice_vendor(String device_vendor) {
        this.device_vendor = device_vendor;
    }

    public void setDevice_networking(String device_networking) {
        this.device_networking = device_networking;
    }

    public void setDevice_operators(String device_operators) {
        this.device_operators = device_operators;
    }

    public void setDevice_system(String device_system) {
        this.device_system = device_system;
    }

    public void setDevice_system_code(int device_system_code) {
        this.device_system_code = device_system_code;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public void setDevice_android_id(String device_android_id) {
        this.device_android_id = device_android_id;
    }
}
