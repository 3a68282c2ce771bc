/*
 * Serializable record of one ringtone: its id, name, audio file path, whether it is picked as the
 * call, message or alarm sound, and a download state that can be set but has no getter.
 */
package com.zaltatro.common.module.ringtone.model;

import java.io.Serializable;

/**
 * A ringtone, its audio file and the types (call, message, alarm) it is chosen for.
 */
public class Ringtone implements Serializable {

	/**
	 * Ringtones are saved and read back with Java serialization through RingUtils, whose
	 * readObject returns null when that fails, so changing this value makes earlier saved files
	 * read as absent.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * RingtoneSetter uses this only when it names an existing file; otherwise it returns false and
	 * changes nothing.
	 */
	private String filePath;
	private boolean callEnabled;
	private boolean messageEnabled;
	private boolean alarmEnabled;
	private int downloadState;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Path of the audio file.
	 */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isCallEnabled() {
		return callEnabled;
	}

	public void setCallEnabled(boolean callEnabled) {
		this.callEnabled = callEnabled;
	}

	public boolean isMessageEnabled() {
		return messageEnabled;
	}

	public void setMessageEnabled(boolean messageEnabled) {
		this.messageEnabled = messageEnabled;
	}

	public boolean isAlarmEnabled() {
		return alarmEnabled;
	}

	public void setAlarmEnabled(boolean alarmEnabled) {
		this.alarmEnabled = alarmEnabled;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}
}
