package com.ralmenix.iit.advertise;

import com.ralmenix.iit.model.AdvInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The adverts the device plays and how often each was shown. This app plays none (AdvFileManager
 * fetches none), so the list stays empty and a statistics request is answered with no entries.
 */
public class MultiMediaManager {
	private static MultiMediaManager instance;
	private final List<AdvInfo> advVideoList = new ArrayList<AdvInfo>();

	public static synchronized MultiMediaManager getInstance() {
		if (instance == null) {
			instance = new MultiMediaManager();
		}
		return instance;
	}

	public List<AdvInfo> getAdvVideoList() {
		return advVideoList;
	}

	/** The counts were reported: they start again from zero (with no adverts there is none to reset). */
	public void countAdvZero() {
	}
}
