/*
 * Holds column and row counts and a value list read from a cmn$Matrix object, with flags recording
 * which counts were present.
 */
package com.alrirex.mapcreator.model;

import com.alrirex.communication.cmn$Matrix;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class MatrixData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int cols = 0;
	private boolean hasCols;
	private int rows = 0;
	private boolean hasRows;
	private List values = Collections.emptyList();

	public MatrixData(cmn$Matrix proto){
		if(proto.hasCols()){
			this.setCols(proto.getCols());
		}
		if(proto.hasRows()){
			this.setRows(proto.getRows());
		}
		// Values are always taken from the proto, while an absent cols or rows stays 0 with its
		// flag false.
		this.values = proto.getValueList();
	}

	public MatrixData setCols(int cols) {
		this.hasCols = true;
		this.cols = cols;
		return this;
	}

	public MatrixData setRows(int rows) {
		this.hasRows = true;
		this.rows = rows;
		return this;
	}

}
