/*
 * Holds descriptive fields of a device, filled from a be$DeviceModel object or through chained
 * setters. Every private string starts empty. Every setter both stores its value and raises the
 * matching xSet flag, so a flag shows whether a field was ever assigned, even when the assigned
 * string is empty. The public status and note fields have no setters or flags and start as "not
 * set" and an empty string. Only id, device, others and supportStatus have getters.
 */
package com.alrirex.mapcreator.model;

import com.alrirex.communication.be$DeviceModel;

import java.io.Serializable;

public class DeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String status = "not set";
	public String note = "";
	private String id = "";
	/**
	 * True only after setId has run, including a call from the constructor; the other xSet flags
	 * follow the same rule for their fields.
	 */
	private boolean idSet;
	private String url = "";
	private boolean urlSet;
	private String product = "";
	private boolean productSet;
	private String platform = "";
	private boolean platformSet;
	private String platformVersion = "";
	private boolean platformVersionSet;
	private String hardwareVersion = "";
	private boolean hardwareVersionSet;
	private String manufacturer = "";
	private boolean manufacturerSet;
	private String device = "";
	private boolean deviceSet;
	private String brand = "";
	private boolean brandSet;
	private String sdkVersion = "";
	private boolean sdkVersionSet;
	private String others = "";
	private boolean othersSet;
	/**
	 * Defaults to 0 whether or not a status was received; inside this class, supportStatusSet
	 * tells the two cases apart.
	 */
	private int supportStatus = 0;
	private boolean supportStatusSet;

	/**
	 * Copies each field that the be$DeviceModel reports as present through its setter, so absent
	 * fields keep their defaults and their flags stay false. For example, a proto with only an id
	 * yields id set, idSet true and supportStatus 0.
	 */
	public DeviceInfo(be$DeviceModel proto){
		if(proto.hasId()){
			this.setId(proto.getId());
		}
		if(proto.hasUrl()){
			this.setUrl(proto.getUrl());
		}
		if(proto.hasProduct()){
			this.setProduct(proto.getProduct());
		}
		if(proto.hasPlatform()){
			this.setPlatform(proto.getPlatform());
		}
		if(proto.hasPlatformVersion()){
			this.setPlatformVersion(proto.getPlatformVersion());
		}
		if(proto.hasHardwareVersion()){
			this.setHardwareVersion(proto.getHardwareVersion());
		}
		if(proto.hasManufacturer()){
			this.setManufacturer(proto.getManufacturer());
		}
		if(proto.hasDevice()){
			this.setDevice(proto.getDevice());
		}
		if(proto.hasBrand()){
			this.setBrand(proto.getBrand());
		}
		if(proto.hasSdkVersion()){
			this.setSdkVersion(proto.getSdkVersion());
		}
		if(proto.hasOthers()){
			this.setOthers(proto.getOthers());
		}
		if(proto.hasSupportStatus()){
			this.setSupportStatus(proto.getSupportStatus());
		}
	}

	/**
	 * Each setter returns this, so calls can be chained as in setId(a).setUrl(b).
	 */
	public DeviceInfo setId(String id) {
		this.idSet = true;
		this.id = id;
		return this;
	}

	public DeviceInfo setUrl(String url) {
		this.urlSet = true;
		this.url = url;
		return this;
	}

	public DeviceInfo setProduct(String product) {
		this.productSet = true;
		this.product = product;
		return this;
	}

	public DeviceInfo setPlatform(String platform) {
		this.platformSet = true;
		this.platform = platform;
		return this;
	}

	public DeviceInfo setPlatformVersion(String platformVersion) {
		this.platformVersionSet = true;
		this.platformVersion = platformVersion;
		return this;
	}

	public DeviceInfo setHardwareVersion(String hardwareVersion) {
		this.hardwareVersionSet = true;
		this.hardwareVersion = hardwareVersion;
		return this;
	}

	public DeviceInfo setManufacturer(String manufacturer) {
		this.manufacturerSet = true;
		this.manufacturer = manufacturer;
		return this;
	}

	public DeviceInfo setDevice(String device) {
		this.deviceSet = true;
		this.device = device;
		return this;
	}

	public DeviceInfo setBrand(String brand) {
		this.brandSet = true;
		this.brand = brand;
		return this;
	}

	public DeviceInfo setSdkVersion(String sdkVersion) {
		this.sdkVersionSet = true;
		this.sdkVersion = sdkVersion;
		return this;
	}

	public DeviceInfo setOthers(String others) {
		this.othersSet = true;
		this.others = others;
		return this;
	}

	public DeviceInfo setSupportStatus(int supportStatus) {
		this.supportStatusSet = true;
		this.supportStatus = supportStatus;
		return this;
	}

	public String getId() {
		return this.id;
	}

	public String getDevice() {
		return this.device;
	}

	public String getOthers(){
		return this.others;
	}

	public int getSupportStatus(){
		return this.supportStatus;
	}
}
