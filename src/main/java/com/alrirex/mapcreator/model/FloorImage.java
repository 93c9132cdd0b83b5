/*
 * Records a floor image's url, file name, format, pixel size and a growing list of Marker objects.
 * The three constructors fill the url and fileName fields differently. Every one of them creates
 * an empty marker list, so addMarker and getMarkerCount work on any instance.
 */
package com.alrirex.mapcreator.model;

import com.alrirex.communication.cmn$GraphicsImage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FloorImage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String format;
	private int width;
	private int height;
	private ArrayList markers;
	private String fileName;

	/**
	 * The message URL is stored as both fileName and url.
	 */
	public FloorImage(cmn$GraphicsImage proto){
		this.markers = new ArrayList();
		// Without a url, both url and fileName stay null; when absent, format, width and height
		// keep null, 0 and 0.
		if(proto.hasUrl()){
			this.setFileName(proto.getUrl());
			this.url = proto.getUrl();
		}
		if(proto.hasFormat()){
			this.setFormat(proto.getFormat());
		}
		if(proto.hasWidth()){
			this.setWidth(proto.getWidth());
		}
		if(proto.hasHeight()){
			this.setHeight(proto.getHeight());
		}
	}

	/**
	 * The url argument goes into both url and fileName here.
	 */
	public FloorImage(String url, String format, int width, int height) {
		this.fileName = url;
		this.url = url;
		this.format = format;
		this.width = width;
		this.height = height;
		this.markers = new ArrayList();
	}

	/**
	 * Here the first argument goes into url instead.
	 */
	public FloorImage(String fileName, ImageFormat format, int w, int h) {
		// fileName is never assigned on this path and stays null.
		this.url = fileName;
		switch (format) {
		case PNG:
			this.format = "png";
			break;
		case JPG:
			this.format = "jpg";
			break;
		default:
			this.format = "png";
			break;
		}

		this.width = w;
		this.height = h;
		this.markers = new ArrayList();
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void addMarker(Marker marker) {
		markers.add(marker);
	}

	public String getUrl() {
		return url;
	}

	public String getFormat() {
		return format;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Returns the internal list itself, so markers added through it are counted by getMarkerCount.
	 */
	public List getMarkers() {
		return markers;
	}

	public int getMarkerCount() {
		return markers.size();
	}

	public String getFileName() {
		return fileName;
	}
}
