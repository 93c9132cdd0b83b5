/*
 * Serializable level of a building, built either from a cmn$Level message or from a name and a
 * level number. Each chained setter stores its value and raises its has flag; the defaults stand
 * until then. The venue link is kept apart from this scheme: it has no flag and only setVenue sets
 * it.
 */
package com.alrirex.mapcreator.model;

import com.alrirex.communication.cmn$Level;

import java.io.Serializable;

/**
 * Level whose "has" flags record which fields were explicitly assigned, so defaults ("" or 0) can
 * be told apart from set values.
 */
public class Level implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private boolean hasId;
	private String url = "";
	private boolean hasUrl;
	private String name = "";
	private boolean hasName;
	/**
	 * 0 is both the default and a valid level number, so only hasLevelNum shows whether a value
	 * was given.
	 */
	private int levelNum = 0;
	private boolean hasLevelNum;
	private String graphicsUrl = "";
	private boolean hasGraphicsUrl;
	/**
	 * Held as a plain reference, so serializing a Level also serializes this Building.
	 */
	private Building venue;

    /**
     * Copies only the fields present in the message. venue is never filled from the message and
     * stays null.
     */
    public Level(cmn$Level proto) {
      // Because the values go through the setters, the has flags rise for exactly the fields the
      // message carries; e.g. a message with only a name and a level number leaves id, url and
      // graphicsUrl at "" with their flags false.
      if (proto.hasId()) {
        this.setId(proto.getId());
      }
      if (proto.hasUrl()) {
        this.setUrl(proto.getUrl());
      }
      if (proto.hasName()) {
        this.setName(proto.getName());
      }
      if (proto.hasLevelNum()) {
        this.setLevelNum(proto.getLevelNum());
      }
      if (proto.hasGraphicsUrl()) {
        this.setGraphicsUrl(proto.getGraphicsUrl());
      }
    }

    /**
     * id, url and graphicsUrl stay "" with their flags false, and venue stays null until setVenue.
     */
    public Level(String name, int levelNum) {
		// setName stores the name as given, including null.
		setName(name);
		setLevelNum(levelNum);
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public int getLevelNum() {
		return this.levelNum;
	}

	public Building getVenue() {
		return venue;
	}

	public Level setId(String id) {
		this.hasId = true;
		this.id = id;
		return this;
	}
	
	
	  public Level setUrl(String url) {
	    this.hasUrl = true;
	    this.url = url;
	    return this;
	  }

	  public Level setName(String name) {
	    this.hasName = true;
	    this.name = name;
	    return this;
	  }

	  public Level setLevelNum(int levelNum) {
	    this.hasLevelNum = true;
	    this.levelNum = levelNum;
	    return this;
	  }
	  
	    /**
	     * Unlike the other setters, this keeps no flag and returns nothing, so it cannot be
	     * chained.
	     */
	    public void setVenue(Building venue) {
        this.venue = venue;
      }

	  public Level setGraphicsUrl(String graphicsUrl) {
	    this.hasGraphicsUrl = true;
	    this.graphicsUrl = graphicsUrl;
	    return this;
	  }

}
