package com.zaltatro.common.module.ringtone.model;

import java.io.Serializable;

/**
 * The colour ringtone (ringback tone) chosen on the operator's side.
 */
public class ColorRingtones implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
