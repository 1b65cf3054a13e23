package com.ralmenix.talkback.manager;

/**
 * An action CallManager defers until the call in the way (the backward call) is held or
 * released: 1 answer the forward call by voice, 2 answer it with video, 3 unhold it.
 */
public class ForwardQuest {
	private final int questType;
	private final int backwardHandleID;
	private final int forwardHandleID;

	public ForwardQuest(int questType, int backwardHandleID, int forwardHandleID) {
		this.questType = questType;
		this.backwardHandleID = backwardHandleID;
		this.forwardHandleID = forwardHandleID;
	}

	public int getQuestType() {
		return questType;
	}

	public int getBackwardHandleID() {
		return backwardHandleID;
	}

	public int getForwardHandleID() {
		return forwardHandleID;
	}
}
