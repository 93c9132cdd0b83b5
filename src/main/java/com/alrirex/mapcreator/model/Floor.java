/*
 * Describes one floor plan graphic: a name, id, Level, FloorImage and TransformConfigBuilder.
 * Instances come from a cmn$Graphic object, from the four-argument constructor, or from
 * parseFloor. parseFloor reads a level JSON object and a floor JSON object, turns the floor's
 * markers into SiteMeasurement samples, and derives a scale ratio from them for the
 * transformations.
 */
package com.alrirex.mapcreator.model;

import com.alrirex.communication.cmn$Graphic;
import com.alrirex.internal.model.GeoPoint;
import com.alrirex.internal.model.Location2D;
import com.alrirex.internal.model.SiteMeasurement;
import com.alrirex.internal.scan.TriangleRatioSolver;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Floor implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private Level level;
	private FloorImage image;
	private String id;
	private String url;
	private TransformConfigBuilder transformations;
	private String statusMessage;

	/**
	 * Only fields the cmn$Graphic reports as present are set; level and statusMessage always stay
	 * null on this path.
	 */
	public Floor(cmn$Graphic proto){
		if(proto.hasId()){
			this.setId(proto.getId());
		}
		if(proto.hasUrl()){
			this.setUrl(proto.getUrl());
		}
		if(proto.hasName()){
			this.setName(proto.getName());
		}
		if(proto.hasImage()){
			this.setImage(new FloorImage(proto.getImage()));
		}
		if(proto.hasTransformations()){
			this.setTransformations(new TransformConfigBuilder(proto.getTransformations()));
		}
	}

	public Floor(String name, Level level, FloorImage image, String id) {
		this.name = name;
		this.level = level;
		this.image = image;
		this.id = id;
	}
	
	
	/**
	 * Requires jslevel to carry floorNumber, name and venue.id, and jsfloor to carry dimensions,
	 * url, markers, name and id. A missing key or wrong type throws JSONException before any Floor
	 * is built.
	 */
	public static Floor parseFloor(JSONObject jslevel, JSONObject jsfloor) throws JSONException {
		int floorNumber = jslevel.getInt("floorNumber");
		String venueId = jslevel.getJSONObject("venue").getString("id");

		JSONArray dimensions = jsfloor.getJSONArray("dimensions");
		
		Level level = new Level(jslevel.getString("name"), floorNumber);
		// The venue id is stored as the id of a Building.
		level.setVenue(new Building().setId(venueId));
		// dimensions holds the width at index 0 and the height at index 1, and the image format is
		// fixed to png.
		FloorImage image = new FloorImage(jsfloor.getString("url"), "png", dimensions.getInt(0), dimensions.getInt(1));
		
		SiteMeasurement[] markers = parseMarkers(jsfloor);
		
		// The solver's double ratio is narrowed to float before it seeds the
		// TransformConfigBuilder.
		float ratio = (float) TriangleRatioSolver.fromSamples(markers).ratio;
		
		TransformConfigBuilder config = new TransformConfigBuilder(ratio);
		
		Floor floor = new Floor(jsfloor.getString("name"), level, image, jsfloor.getString("id"));
		floor.setTransformations(config);
		
		return floor;
	}

	/**
	 * Builds one SiteMeasurement per entry of the markers array, in array order; an empty array
	 * yields a zero-length result.
	 */
	private static SiteMeasurement[] parseMarkers(JSONObject jsfloor) throws JSONException {
		JSONArray jsmarkers = jsfloor.getJSONArray("markers");
		SiteMeasurement[] markers = new SiteMeasurement[jsmarkers.length()];
		
		for (int i = 0; i < markers.length; i++) {
			JSONObject marker = jsmarkers.getJSONObject(i);
			JSONArray geo = marker.getJSONArray("geo");
			JSONArray floorplan = marker.getJSONArray("floorplan");
			// The geo pair goes into a Location2D and the floorplan pair into a single-element
			// GeoPoint array.
			markers[i] = new SiteMeasurement(new Location2D(geo.getDouble(0), geo.getDouble(1)),
					new GeoPoint[]{new GeoPoint(floorplan.getDouble(0), floorplan.getDouble(1))});
		}
		return markers;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public void setImage(FloorImage image) {
		this.image = image;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTransformations(TransformConfigBuilder transformations) {
		this.transformations = transformations;
	}

	public String getName() {
		return name;
	}

	public Level getLevel() {
		return level;
	}

	public FloorImage getImage() {
		return image;
	}

	public String getId() {
		return id;
	}

	public TransformConfigBuilder getTransformations() {
		return transformations;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

}
