package com.ralmenix.iit.base;

import com.ralmenix.talkback.jni.PhoneParam;

/**
 * A call as the screens see it (BaseEngine.getPhoneCall); CallManager keeps one per handle.
 */
public interface PhoneCall {

	/** Kind of talk: voice or video between two users, or a door unit's talk or monitoring. */
	enum TalkBackType {
		UNDIFINED, VOICE_TALK, VIDEO_TALK, DOOR_TALK, DOOR_MONITORING
	}

	/** Life of a call slot: IDLE until dialled or called, TERMINATE once ended until released. */
	enum State {
		IDLE, INCOMING, WAITING, DIALING, ALERTING, TALKING, HOLDING, HELD, TERMINATE;

		/** An incoming call not answered yet (WAITING rings while another call talks). */
		public boolean isRinging() {
			return this == INCOMING || this == WAITING;
		}

		/** An outgoing call not answered yet. */
		public boolean isDialing() {
			return this == DIALING || this == ALERTING;
		}

		/** A call that has not ended: there is something to hang up. */
		public boolean isAlive() {
			return this != IDLE && this != TERMINATE;
		}

		/** A call that has ended or was never set up. */
		public boolean isIdle() {
			return !isAlive();
		}
	}

	PhoneParam getPhoneParam();

	State getState();

	TalkBackType getTalkbackType();

	int getHandleId();

	String getNumber();

	long getDate();

	long getBase();

	int getDuration();

	boolean isIncoming();

	boolean isVideoCall();
}
