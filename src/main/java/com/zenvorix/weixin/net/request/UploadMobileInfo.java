/*
 * Carries a snapshot of the device for upload: the user's openid with hardware, Bluetooth, Wi-Fi,
 * network, SIM, system and installed-app details. Every field is a String with no initial value,
 * so anything the caller does not set stays null, and flags or measures such as root state or CPU
 * frequency travel as text. The class only stores values: each getter returns what its setter
 * received, and nothing is checked or derived.
 */
package com.zenvorix.weixin.net.request;

import java.io.Serializable;

public class UploadMobileInfo implements Serializable {

    /**
     * openid
     */
    private String openid;

    /**
     * mobileIsRoot
     */
    private String mobileIsRoot;
    /**
     * 设备蓝牙地址
     */
    private String mobileBtMacAddress;

    /**
     * 设备蓝牙名字
     */
    private String mobileBtName;
    /**
     * 设备Mac地址
     */
    private String mobileWifiMacAddress;
    /**
     * 设备WiFi IP地址
     */
    private String mobileWifiIpAddress;
    /**
     * 设备AP Name
     */
    private String mobileWifiSSID;
    /**
     * 设备AP Mac地址
     */
    private String mobileWifiBSSID;
    /**
     * 设备CPU型号
     */
    private String mobileCPUModel;
    /**
     * 设备CPU频率
     */
    private String mobileCPUFrequency;
    /**
     * 设备网络类型
     */
    private String mobileNetworkType;
    /**
     * 设备产品名称
     */
    private String mobileProduct;
    /**
     * 设备品牌信息
     */
    private String mobileBrand;
    /**
     * 设备机型信息
     */
    private String mobileModel;
    /**
     * 设备IMEI (国际移动设备身份码)
     */
    private String mobileDeviceId;
    /**
     * 设备IMSI（国际移动用户身份码）
     */
    private String mobileSubscriberId;
    /**
     * 手机号码
     */
    private String mobileLineNumber;
    /**
     * 运行商名称
     */
    private String simOperatorName;
    /**
     * 安装app列表
     */
    private String mobileInstallAppList;
    /**
     * 移动端ip
     */
    private String mobileip;
    /**
     * 移动端系统
     */
    private String mobilesystem;
    /**
     * Android ID
     */
    private String androidId;
    /**
     * smid
     */
    private String smid;


    /**
     * Unlike UploadADClickRequest, openid is not pre-filled from UserSession; it stays null until
     * setOpenid is called.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Root state is text rather than a boolean, so its wording is whatever the setter received.
     */
    public String getMobileIsRoot() {
        return mobileIsRoot;
    }

    public void setMobileIsRoot(String mobileIsRoot) {
        this.mobileIsRoot = mobileIsRoot;
    }

    /**
     * Bluetooth address and name are kept as given; no format check is made on the address.
     */
    public String getMobileBtMacAddress() {
        return mobileBtMacAddress;
    }

    public void setMobileBtMacAddress(String mobileBtMacAddress) {
        this.mobileBtMacAddress = mobileBtMacAddress;
    }

    public String getMobileBtName() {
        return mobileBtName;
    }

    public void setMobileBtName(String mobileBtName) {
        this.mobileBtName = mobileBtName;
    }

    /**
     * The Wi-Fi MAC, IP, SSID and BSSID are independent fields, so one can be set while the others
     * stay null.
     */
    public String getMobileWifiMacAddress() {
        return mobileWifiMacAddress;
    }

    public void setMobileWifiMacAddress(String mobileWifiMacAddress) {
        this.mobileWifiMacAddress = mobileWifiMacAddress;
    }

    public String getMobileWifiIpAddress() {
        return mobileWifiIpAddress;
    }

    public void setMobileWifiIpAddress(String mobileWifiIpAddress) {
        this.mobileWifiIpAddress = mobileWifiIpAddress;
    }

    public String getMobileWifiSSID() {
        return mobileWifiSSID;
    }

    public void setMobileWifiSSID(String mobileWifiSSID) {
        this.mobileWifiSSID = mobileWifiSSID;
    }

    public String getMobileWifiBSSID() {
        return mobileWifiBSSID;
    }

    public void setMobileWifiBSSID(String mobileWifiBSSID) {
        this.mobileWifiBSSID = mobileWifiBSSID;
    }

    public String getMobileCPUModel() {
        return mobileCPUModel;
    }

    public void setMobileCPUModel(String mobileCPUModel) {
        this.mobileCPUModel = mobileCPUModel;
    }

    /**
     * CPU frequency is a String, so the unit and number format are up to the caller that sets it.
     */
    public String getMobileCPUFrequency() {
        return mobileCPUFrequency;
    }

    public void setMobileCPUFrequency(String mobileCPUFrequency) {
        this.mobileCPUFrequency = mobileCPUFrequency;
    }


    /**
     * Network type is free text; no set of allowed values is enforced here.
     */
    public String getMobileNetworkType() {
        return mobileNetworkType;
    }

    public void setMobileNetworkType(String mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public String getMobileProduct() {
        return mobileProduct;
    }

    public void setMobileProduct(String mobileProduct) {
        this.mobileProduct = mobileProduct;
    }


    public String getMobileBrand() {
        return mobileBrand;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getMobileDeviceId() {
        return mobileDeviceId;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    public String getMobileSubscriberId() {
        return mobileSubscriberId;
    }

    public void setMobileSubscriberId(String mobileSubscriberId) {
        this.mobileSubscriberId = mobileSubscriberId;
    }

    public String getMobileLineNumber() {
        return mobileLineNumber;
    }

    public void setMobileLineNumber(String mobileLineNumber) {
        this.mobileLineNumber = mobileLineNumber;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    /**
     * The whole installed-app list travels as one String, so its separator and order are decided
     * by whoever builds it.
     */
    public String getMobileInstallAppList() {
        return mobileInstallAppList;
    }

    public void setMobileInstallAppList(String mobileInstallAppList) {
        this.mobileInstallAppList = mobileInstallAppList;
    }


    /**
     * mobileip is set separately from mobileWifiIpAddress, so the two fields may hold different
     * addresses.
     */
    public String getMobileip() {
        return mobileip;
    }

    public void setMobileip(String mobileip) {
        this.mobileip = mobileip;
    }

    public String getMobilesystem() {
        return mobilesystem;
    }

    public void setMobilesystem(String mobilesystem) {
        this.mobilesystem = mobilesystem;
    }

    /**
     * Android ID and smid are plain strings set by the caller; nothing in this class reads them
     * from the device.
     */
    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }
}
