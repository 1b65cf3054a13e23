package com.ralmenix.talkback.xml.common;

import java.util.concurrent.atomic.AtomicLong;

/** Sequence numbers of the talkback XML requests (MsgSeq): 1, 2, 3 … for this run of the app. */
public class SeqGenerator {
	private static final AtomicLong seq = new AtomicLong();

	public static long next() {
		return seq.incrementAndGet();
	}
}
