/*
 * Drives a glucose meter over an audio modem: it raises the music stream to full volume, tunes the
 * demodulator for the phone model, then sends framed commands byte by byte through a sender and
 * parses frames handed back by a receive worker. A single lazily built instance holds the sender,
 * receiver and worker, while the protocol state lives in static fields, chiefly currentState,
 * which both the public entry points and the frame parser move forward. processReceivedValue
 * filters a raw buffer into a frame, lets parseReceivedType classify it and advance the state,
 * checks checksums for measurement frames, decodes values and reports them through
 * TransfManager.onCallback. Failed or unparseable frames make resendCommand repeat whatever the
 * current state expects, up to a bounded count before a no-response callback. Callers start
 * through getInstance and then call entry points such as getClientState, setTestType or startTest,
 * each of which sets the state the next reply is read against.
 */
package com.zalvilix.blood.transf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

/**
 * Keeps the modem pipeline per instance but the protocol state in statics; the constructor resets
 * currentState on a rebuild, while resendCount, lastState and dripRetryFlag carry over from the
 * previous session.
 */
public class BloodGlucoseInterface {

	private static final String TAG = "BloodGlucoseInterface";

	static int pendingCount = 0;
	/**
	 * Set to 1 by resendCommand the first time a resend happens while waiting for blood; no method
	 * here clears it.
	 */
	static int dripRetryFlag = 0;

	/**
	 * Message codes serve three roles: the type argument of sendCommand and sendFeedbackCmd, the
	 * classification returned by parseReceivedType, and the second argument passed to
	 * TransfManager.onCallback.
	 */
	private static final int MESG_SN_REQUEST = 26;
	private static final int MESG_CRC_ERROR = 25;
	private static final int MESG_TEMP_ERROR = 24;
	/**
	 * Never produced by parsing; processReceivedValue reports it only after the resend limit is
	 * reached.
	 */
	private static final int MESG_NO_RESPONSE = 23;
	private static final int MESG_NO_STRIP = 22;
	private static final int MESG_STRIP_NO_BLOOD = 21;
	private static final boolean LOG_ENABLED = true;
	Context context;

	ModemListener modemListener;

	/**
	 * Zero also means nothing to report: parseReceivedType returns it for ignored repeats, and
	 * processReceivedValue routes it to the resend path.
	 */
	private static final int MESG_INVALID = 0;
	private static final int MESG_DEV_STATUS = 1;
	private static final int MESG_ENV_TEMP = 2;
	private static final int MESG_MODE_ACK = 3;
	private static final int MESG_REAL_DATA = 4;
	private static final int MESG_GET_SN = 5;
	private static final int MESG_WRONG_POSITION = 6;
	private static final int MESG_SET_MODE_REQ = 7;
	private static final int MESG_DATA_CURRENT = 8;
	private static final int MESG_DATA_TEMP = 9;
	private static final int MESG_STRIP_INSERT = 10;
	private static final int MESG_DRIP_REQ = 11;
	private static final int MESG_TEST_DONE = 12;
	private static final int MESG_RESERVED_13 = 13;
	private static final int MESG_RESERVED_14 = 14;
	private static final int MESG_RESERVED_15 = 15;
	private static final int MESG_CMD_16 = 16;
	private static final int MESG_CMD_17 = 17;
	private static final int MESG_STRIP_TIMEOUT = 18;
	private static final int MESG_ERROR = 19;
	private static final int MESG_PULL_STRIP = 20;

	private static final int MESG_NO_DATA = 0;
	private static final int MESG_DEV_STATUS_ACK = 1;
	private static final int MESG_ENV_TEMP_ACK = 2;

	private static BloodGlucoseInterface INSTANCE = null;

	private static final boolean FLAG_SET = true;
	private static final boolean FLAG_CLEAR = false;

	/**
	 * Shared protocol state read by parseReceivedType, processReceivedValue and resendCommand;
	 * entry points set it for the expected reply, and parseReceivedType advances it as frames
	 * arrive.
	 */
	static DeviceState currentState = DeviceState.STATE_NONE;

	private SignalSender signalSender;

	private SignalReceiver signalReceiver;

	private ReceiveWorker receiveWorker;

	static byte receiveBuffer[] = new byte[20];

	public static int commandSendCount = 0;
	/**
	 * Read by processReceivedValue as the index of the last received byte: bytes before it are
	 * filtered into the frame and the byte at it is appended as is; a value of 5 or more also
	 * keeps waiting states off the short-reply path.
	 */
	public static int receiveIndex = 0;

	/**
	 * Consecutive failed replies in one state; compared with 7 in processReceivedValue and reset
	 * to 0 on any good message.
	 */
	public static int resendCount = 0;

	public static boolean clientStateReady = false;

	/**
	 * State at the previous failure, so processReceivedValue counts only failures that repeat in
	 * the same state.
	 */
	private static DeviceState lastState = DeviceState.STATE_NONE;

	/**
	 * Every construction resets the shared state to STATE_READY, including the rebuild that
	 * follows closeTest.
	 */
	public BloodGlucoseInterface() {
		currentState = DeviceState.STATE_READY;
	}

	/**
	 * The first call builds the instance and must set context before initAudio, which fetches the
	 * audio service from it, and initAudio runs before initModules; later calls only swap in the
	 * new context, which processReceivedValue later passes to TransfManager.getInstance.
	 */
	public static BloodGlucoseInterface getInstance(Context cxt) {

		if (INSTANCE == null) {
			INSTANCE = new BloodGlucoseInterface();
			INSTANCE.context = cxt;
			INSTANCE.initAudio();
			INSTANCE.initModules();

		}
		INSTANCE.context = cxt;
		return INSTANCE;

	}

	/**
	 * Returns the uppercase hex digit for the low four bits and ignores the high nibble: 0x3C
	 * gives 'C' and 0x07 gives '7'. Callers use it to spell checksum nibbles and value digits.
	 */
	public byte toAsciiChar(byte data) {
		byte ascii = 0;
		data = (byte) (data & 0x0f);
		if (data < 10) {
			ascii = (byte) (data + '0');
		} else {
			switch (data) {
			case 10:
				ascii = 'A';
				break;
			case 11:
				ascii = 'B';
				break;
			case 12:
				ascii = 'C';
				break;
			case 13:
				ascii = 'D';
				break;
			case 14:
				ascii = 'E';
				break;
			case 15:
				ascii = 'F';
				break;
			default:
				DebugLog.log(TAG, "convert_to_asicii--data convert to ascii wrong");
				break;

			}
		}

		return ascii;

	}

	/**
	 * Reads the two feature characters at buff[1] and buff[2] into one 16-bit code, so a frame
	 * with '0' then 'A' equals '0'*256+'A'. Besides returning a message code it moves currentState
	 * and, for several codes, sends an acknowledgement at once, so calling it twice on one frame
	 * repeats those side effects.
	 */
	public int parseReceivedType(byte buff[]) {
		int mesg = 0;
		char feature = 0;

		feature += buff[1];
		feature = (char) (feature << 8);// MSB
		feature += buff[2]; // LSB

		// Repeats of the frame that put the meter into the current state are ignored with 0 and no
		// state change; in the two measurement states only the 08, 09 and 15 codes get through, so
		// a stray frame cannot pull the session out of data reception.
		if ((currentState == DeviceState.STATE_STRIP_INSERT) && (feature == '0' * 256 + 'A')) {
			return mesg;
		} else if ((currentState == DeviceState.STATE_PULL_TEST_STRIP) && (feature == '1' * 256 + '5')) {
			return mesg;
		} else if ((currentState == DeviceState.STATE_SET_DETECT_MODE) && (feature == '1' * 256 + '5')) {
			return mesg;
		} else if (((currentState == DeviceState.STATE_DATA_CURRENT)
				|| (currentState == DeviceState.STATE_DATA_TEMP))
				&& !(feature == '0' * 256 + '8' || feature == '0' * 256 + '9' || feature == '1' * 256 + '5')) {
			return mesg;
		} else {

			switch (feature) {
			// This is the feature processReceivedValue synthesizes for short replies, so its
			// meaning depends on state alone: mode request, then strip insert, then drip request,
			// and an error once current data is awaited. In any other state it returns 0.
			case '0' * 256 + '0':
				if (currentState == DeviceState.STATE_SET_DETECT_MODE) {
					mesg = MESG_SET_MODE_REQ;
					currentState = DeviceState.STATE_REQUEST_STRIP_INSERT;
					sendFeedbackCmd(MESG_SET_MODE_REQ);
				} else if (currentState == DeviceState.STATE_REQUEST_STRIP_INSERT) {
					mesg = MESG_STRIP_INSERT;
					currentState = DeviceState.STATE_STRIP_INSERT;
					sendFeedbackCmd(MESG_STRIP_INSERT);
				} else if ((currentState == DeviceState.STATE_REQUEST_DRIP_BLOOD)) {
					currentState = DeviceState.STATE_WAIT_DATA_CURRENT;
					mesg = MESG_DRIP_REQ;
				}

				else if ((currentState == DeviceState.STATE_WAIT_DATA_CURRENT)) {
					mesg = MESG_ERROR;
				}

				break;
			// A status frame is ignored while strip insertion is awaited, returning 0.
			case '0' * 256 + '1':
				if (currentState != DeviceState.STATE_REQUEST_STRIP_INSERT) {
					mesg = MESG_DEV_STATUS;
				}
				break;
			case '0' * 256 + '2':
				mesg = MESG_ENV_TEMP;
				break;
			case '0' * 256 + '3':
				mesg = MESG_MODE_ACK;
				break;
			case '0' * 256 + '7':
				mesg = MESG_SET_MODE_REQ;
				currentState = DeviceState.STATE_REQUEST_STRIP_INSERT;
				sendFeedbackCmd(MESG_SET_MODE_REQ);
				break;
			case '0' * 256 + '8':
				mesg = MESG_DATA_CURRENT;
				currentState = DeviceState.STATE_DATA_CURRENT;
				break;
			case '0' * 256 + '9':
				mesg = MESG_DATA_TEMP;
				currentState = DeviceState.STATE_DATA_TEMP;
				break;
			case '0' * 256 + 'A':
				mesg = MESG_STRIP_INSERT;
				currentState = DeviceState.STATE_STRIP_INSERT;
				sendFeedbackCmd(MESG_STRIP_INSERT);
				break;
			case '0' * 256 + 'B':
				currentState = DeviceState.STATE_WAIT_DATA_CURRENT;
				mesg = MESG_DRIP_REQ;
				break;
			case '0' * 256 + 'C':
				mesg = MESG_TEST_DONE;
				currentState = DeviceState.STATE_TEST_COMPLETE;
				break;
			case '1' * 256 + '3':
				mesg = MESG_STRIP_TIMEOUT;
				currentState = DeviceState.STATE_TEST_STRIP_OVERTIME;
				sendFeedbackCmd(MESG_STRIP_TIMEOUT);
				break;
			case '1' * 256 + '4':
				mesg = MESG_ERROR;
				break;
			case '1' * 256 + '5':
				mesg = MESG_PULL_STRIP;
				currentState = DeviceState.STATE_PULL_TEST_STRIP;
				sendFeedbackCmd(MESG_PULL_STRIP);
				break;
			// The no-blood and no-strip codes are honoured only in the state that waits for blood
			// or for the strip; elsewhere they return 0 and leave the state alone.
			case '1' * 256 + '6':
				if (currentState == DeviceState.STATE_REQUEST_DRIP_BLOOD) {
					mesg = MESG_STRIP_NO_BLOOD;
					currentState = DeviceState.STATE_STRIP_NO_BLOOD;
					sendFeedbackCmd(MESG_STRIP_NO_BLOOD);
				}
				break;
			case '1' * 256 + '7':
				if (currentState == DeviceState.STATE_REQUEST_STRIP_INSERT) {
					mesg = MESG_NO_STRIP;
					currentState = DeviceState.STATE_NO_STRIP;
					sendFeedbackCmd(MESG_NO_STRIP);
				}
				break;
			// Three feature codes share the serial-number path; processReceivedValue later tells
			// them apart by buff[2].
			case '2' * 256 + '8':
			case '2' * 256 + '9':
			case '2' * 256 + 'C':
				mesg = MESG_SN_REQUEST;
				currentState = DeviceState.STATE_REGULATE_MODE_GET_SN;
				sendFeedbackCmd(MESG_SN_REQUEST);
				break;

			// While blood is awaited, any unknown code is taken as the meter's drip request, the
			// same as the 0B code.
			default:
				if (currentState == DeviceState.STATE_REQUEST_DRIP_BLOOD) {
					currentState = DeviceState.STATE_WAIT_DATA_CURRENT;
					mesg = MESG_DRIP_REQ;
				} else
					DebugLog.log(TAG, "get_received_type--return wrong feature code:" + feature);
				break;
			}
			DebugLog.log(TAG, "get_received_type--return mesg:" + mesg);
		}
		return mesg;
	}

	/**
	 * Splits hex[3..6] into two four-digit decimals: the high nibbles form to[0] and the low
	 * nibbles form to[1], with a high nibble of 12 counted as 0. Example: 0x31, 0xC2, 0x33, 0x34
	 * gives to[0] = 3033 and to[1] = 1234. to needs room for two ints, and the return value is
	 * always 0.
	 */
	public int parseTemperatureAndCurrent(byte hex[], int to[]) {

		byte tempData[] = new byte[4];
		for (int i = 0; i < 4; i++) {
			tempData[i] = (byte) ((hex[i + 3] & 0xf0) >> 4);
			if (tempData[i] == 12)
				tempData[i] = 0;
		}

		to[0] = tempData[0] * 1000 + tempData[1] * 100 + tempData[2] * 10 + tempData[3];

		for (int i = 0; i < 4; i++) {
			tempData[i] = (byte) (hex[i + 3] & 0xf);
		}
		to[1] = tempData[0] * 1000 + tempData[1] * 100 + tempData[2] * 10 + tempData[3];

		DebugLog.log(TAG, "new way get data temperature " + to[0] + " current " + to[1]);
		return 0;
	}

	/**
	 * Builds the fixed frame for the type, sends it one byte at a time through signalSender, and
	 * returns SUCCESS whenever a frame was built. Types without a frame (13 to 15, 17 and unknown
	 * values) or a bad mode parameter return FAIL. An exception while sending is only logged, and
	 * because temp_cmd is already set the result is still SUCCESS.
	 */
	public CommandResult sendCommand(int type, int param) {
		int i;
		CommandResult deal_return = CommandResult.SUCCESS;
		byte temp_cmd[] = null;
		commandSendCount = 0;
		try {

			switch (type) {

			case MESG_DEV_STATUS:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x30, (byte) 0x31, (byte) 0x36, (byte) 0x31, (byte) 0x03,

				};
				break;
			case MESG_ENV_TEMP:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x30, (byte) 0x32, (byte) 0x36, (byte) 0x32, (byte) 0x03,

				};
				break;
			case MESG_MODE_ACK:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x30, (byte) 0x33, (byte) 0x36, (byte) 0x33, (byte) 0x03,

				};
				break;
			case MESG_REAL_DATA:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x30, (byte) 0x34, (byte) 0x36, (byte) 0x34, (byte) 0x03,

				};
				break;
			case MESG_GET_SN:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x30, (byte) 0x35, (byte) 0x36, (byte) 0x35, (byte) 0x03,

				};
				break;
			case MESG_WRONG_POSITION:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x30, (byte) 0x36, (byte) 0x36, (byte) 0x36, (byte) 0x03,

				};
				break;

			case MESG_SET_MODE_REQ:
				// param picks one of three mode frames; only 1 and 2 have their two checksum
				// characters recomputed in place.
				switch (param) {
				case 0:
					temp_cmd = new byte[] { (byte) 0x02, (byte) 0x30, (byte) 0x37, (byte) 0x30, (byte) 0x31,
							(byte) 0x43, (byte) 0x38, (byte) 0x03 };
					break;
				case 1:
					temp_cmd = new byte[8];
					temp_cmd[0] = 2;
					temp_cmd[1] = 48;
					temp_cmd[2] = 55;
					temp_cmd[3] = 48;
					temp_cmd[4] = 50;
					temp_cmd[5] = 67;
					temp_cmd[6] = 57;
					temp_cmd[7] = 3;
					// calculateRegulateCode sums bytes 1 to 4 and writes the two hex characters of
					// the sum's low byte into indexes 5 and 6, overwriting the literal values
					// there; a false return drops the frame, so FAIL is returned.
					if (!calculateRegulateCode(temp_cmd, 4)) {
						temp_cmd = null;
					}
					break;
				case 2:
					temp_cmd = new byte[8];
					temp_cmd[0] = 2;
					temp_cmd[1] = 48;
					temp_cmd[2] = 55;
					temp_cmd[3] = 48;
					temp_cmd[4] = 51;
					temp_cmd[5] = 67;
					temp_cmd[6] = 65;
					temp_cmd[7] = 3;
					if (!calculateRegulateCode(temp_cmd, 4)) {
						temp_cmd = null;
					}
					break;
				default:
					DebugLog.log(TAG, "param err!! in get_cmd():type=TYPE_SET_DETECT_MODE,param=" + param);
					break;
				}
				break;
			case MESG_RESERVED_13:
				break;
			case MESG_RESERVED_14:
				break;
			case MESG_RESERVED_15:
				break;
			case MESG_CMD_16:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x31, (byte) 0x30, (byte) 0x36, (byte) 0x31, (byte) 0x03,

				};
				break;
			case MESG_CMD_17:
				break;
			case MESG_ERROR:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x31, (byte) 0x34, (byte) 0x30, (byte) 0x30, (byte) 0x43,
						(byte) 0x35, (byte) 0x03 };
				break;
			case MESG_SN_REQUEST:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x32, (byte) 0x38, (byte) 0x30, (byte) 0x30, (byte) 0x43,
						(byte) 0x41, (byte) 0x03 };
				break;

			default:
				DebugLog.log(TAG, "get_cmd(),type err.type=" + type);
				break;
			}

			if (temp_cmd != null) {
				DebugLog.log(TAG, "gyx-send_cmd type=" + type + ",length=" + temp_cmd.length);
				for (i = 0; i < temp_cmd.length; i++) {
					signalSender.sendByte(temp_cmd[i]);
				}
				DebugLog.log(TAG, "send command complete.length=" + temp_cmd.length);
			} else {
				DebugLog.logWarning(TAG, "gyx-send_cmd:temp_cmd is null.ERR!!!");
			}

		} catch (Exception e) {
			DebugLog.log(TAG, "string copy err!! in get_cmd():type=" + type);
		}

		// FAIL here means that no frame was chosen, not that the meter rejected it.
		if (temp_cmd != null) {
			deal_return = CommandResult.SUCCESS;
		} else {
			DebugLog.log(TAG, "get_cmd FAIL!!temp_cmd is null.");
			deal_return = CommandResult.FAIL;
		}
		return deal_return;
	}

	public void onResume() {

	}

	public void onTick(int data) {

	}

	public void onReset(int wParam) {

	}

	/**
	 * Logs the system and music stream ranges, then raises music to its maximum with flags 0, so
	 * no volume UI is shown; the modem listener and BellModem are set up after the volume change.
	 * context must be set before this runs.
	 */
	public void initAudio() {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		DebugLog.logWarning(
				"SYSTEM",
				"max : " + am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM) + " current : "
						+ am.getStreamVolume(AudioManager.STREAM_SYSTEM));

		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		DebugLog.logWarning("MUSIC", "max : " + max + " current : " + am.getStreamVolume(AudioManager.STREAM_MUSIC));
		am.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);

		modemListener = new ModemListener(this);

		BellModem.BellInit(BellModem.recordSampleRate);

	}

	/**
	 * Sums data[1..length] and writes the sum's low byte as two hex characters into data[length+1]
	 * and data[length+2]; the masks drop any higher bits. Example: a sum of 0x1A7 writes 'A' then
	 * '7'. data must hold at least length+3 bytes.
	 */
	public boolean calculateRegulateCode(byte data[], int length)
	{
		int i = 0;
		boolean ret = true;
		byte ch1, ch2;
		int sum = 0;
		for (i = 1; i < length + 1; i++) {
			sum += data[i];// bitwise sum of the bytes, only the low byte is used
		}
		ch1 = toAsciiChar((byte) ((sum & 0xf0) >> 4));
		ch2 = toAsciiChar((byte) ((sum & 0xf)));
		if ((ch1 > 0) && (ch2 > 0)) {
			data[length + 1] = ch1;
			data[length + 2] = ch2;
		} else {
			DebugLog.log(TAG, "calculate_regulate_code-calculate_regulate_code:fail");
			ret = false;
		}
		return ret;
	}

	/**
	 * Writes the last four decimal digits of val as ASCII into data[3..6], thousands first: 1234
	 * gives '1','2','3','4' and 56789 gives '6','7','8','9'. Adding '0' and then masking in
	 * toAsciiChar leaves each digit unchanged, because '0' has a zero low nibble.
	 */
	public void fillValueDigits(int val, byte data[]) {
		byte tenThousandthDigit, hundredTenDigit, oneDigit, hundredDigit;
		tenThousandthDigit = (byte) (val % 10);
		tenThousandthDigit += '0';

		oneDigit = (byte) ((val / 10) % 10);
		oneDigit += '0';

		hundredDigit = (byte) ((val / 100) % 10);
		hundredDigit += '0';

		hundredTenDigit = (byte) ((val / 1000) % 10);
		hundredTenDigit += '0';

		data[3] = toAsciiChar(hundredTenDigit);
		data[4] = toAsciiChar(hundredDigit);
		data[5] = toAsciiChar(oneDigit);
		data[6] = toAsciiChar(tenThousandthDigit);

	}

	/**
	 * Computes the check from data[1..6] as the two hex characters of the sum's low byte and
	 * compares them with data[7] and data[8]; with length 9 or more both must match. Example: a
	 * sum of 0x2B5 is masked to 0xB5, so data[7] must be 'B' and data[8] must be '5'.
	 */
	public boolean verifyCrc(byte data[], int length) {
		boolean ret = false;
		{
			int i;
			byte crc1, crc2;
			int sum = 0;
			for (i = 1; i < 7; i++) {
				sum += data[i];// bitwise sum of the bytes, masked to the low byte below
			}
			sum = sum & 0xff;
			crc1 = toAsciiChar((byte) ((sum & 0xf0) >> 4));
			crc2 = toAsciiChar((byte) ((sum & 0xf)));
			DebugLog.log(TAG, "gyx->crc1=" + crc1 + ",crc2=" + crc2 + ",buff[7]=" + data[7] + ",buff[8]=" + data[8]);
			// For shorter frames the four low nibbles of data[3..6] form a value, a value above
			// 5000 is reduced by 5000, then only 15 to 900 passes and data[7] may match either
			// check character. Example: '5','1','2','0' gives 5120, then 120, which is in range.
			if (length < 9) {
				// short frames: only the value range and one crc digit are checked
				int val;
				val = (data[3] & 0x0f) * 1000 + (data[4] & 0x0f) * 100 + (data[5] & 0x0f) * 10 + (data[6] & 0x0f);
				DebugLog.log(TAG, "gyx->short length,simple crc verify-val=" + val);
				if (val > 5000) {
					val -= 5000;
				}
				if ((val > 900) || (val < 15)) {
					DebugLog.logError(TAG, "gyx->wrong value range");

				} else {
					if ((data[7] == crc1) || (data[7] == crc2)) {
						{
							ret = true;
						}
					}
				}
			} else {
				if ((crc1 == data[7]) && (crc2 == data[8]))
				{
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Needs initModules to have run; stops the sender, the receiver and the worker, in that order.
	 */
	public void stopAll() {

		signalSender.stop();
		signalReceiver.stop();
		receiveWorker.stop();

	}

	public void getEnvTemp() {
		DebugLog.log(TAG, "gyx-getEnvTemp");
		sendCommand(MESG_ENV_TEMP, 0);
	}

	public void onPause() {

	}

	/**
	 * Sends the acknowledgement for a received message type. The drip request has its own 8-byte
	 * frame, every other listed type sends the same 4-byte frame, and unlisted types send nothing
	 * and return FAIL. As in sendCommand, a send exception is only logged and the result is still
	 * SUCCESS.
	 */
	public CommandResult sendFeedbackCmd(int type)
	{
		int i;
		CommandResult deal_return = CommandResult.SUCCESS;
		byte temp_cmd[] = null;
		commandSendCount = 0;

		DebugLog.log(TAG, "gyx-send_feedback_cmd.type=" + type);
		try {

			switch (type) {
			case MESG_DRIP_REQ:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x30, (byte) 0x42, (byte) 0x30, (byte) 0x30, (byte) 0x44,
						(byte) 0x32, (byte) 0x03 };

				break;
			case MESG_STRIP_INSERT:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x02, (byte) 0x03, (byte) 0x03 };

				break;

			case MESG_SET_MODE_REQ:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x02, (byte) 0x03, (byte) 0x03 };
				break;
				
			case MESG_PULL_STRIP:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x02, (byte) 0x03, (byte) 0x03 };
				break;
				
			case MESG_DATA_TEMP:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x02, (byte) 0x03, (byte) 0x03 };
				break;
				
			case MESG_DATA_CURRENT:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x02, (byte) 0x03, (byte) 0x03 };
				break;
			
			case MESG_SN_REQUEST:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x02, (byte) 0x03, (byte) 0x03 };
				break;
			
			case MESG_NO_STRIP:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x02, (byte) 0x03, (byte) 0x03 };
				break;
			case MESG_STRIP_NO_BLOOD:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x02, (byte) 0x03, (byte) 0x03 };
				break;
			case MESG_STRIP_TIMEOUT:
				temp_cmd = new byte[] { (byte) 0x02, (byte) 0x02, (byte) 0x03, (byte) 0x03 };
				break;	
				
			default:
				DebugLog.log(TAG, "get_feedback_cmd(),type err.type=" + type);
				break;
			}

			if (temp_cmd != null) {
				for (i = 0; i < temp_cmd.length; i++) {
					DebugLog.log(TAG, "gyx-feedback data:" + temp_cmd[i]);
					signalSender.sendByte(temp_cmd[i]);
				}
				DebugLog.log(TAG, "send command complete.length=" + temp_cmd.length);
			}

		} catch (Exception e) {
			DebugLog.log(TAG, "string copy err!! in get_feedback_cmd():type=" + type);
		}

		if (temp_cmd != null) {
			deal_return = CommandResult.SUCCESS;
		} else {
			DebugLog.log(TAG, "get_cmd FAIL!!temp_cmd is null.");
			deal_return = CommandResult.FAIL;
		}
		return deal_return;

	}
	
	/**
	 * Reads two packed bytes as four decimal digits, high nibble first: 0x12, 0x34 gives 1234.
	 * processReceivedValue packs these from the low nibbles of frame bytes 3 to 6.
	 */
	public int getRealData(byte hex[]) {

		int result = 0;
		result = (((hex[0] & 0xf0) >> 4) * 1000 + (hex[0] & 0xf) * 100 + ((hex[1] & 0xf0) >> 4) * 10 + (hex[1] & 0xf));

		DebugLog.log(TAG, "get_real_data--value=" + result);
		return result;
	}

	/**
	 * Repeats whatever the current state is waiting for, and mesg is only logged. Unmatched
	 * states, including the measurement states, send the error frame; while blood is awaited that
	 * same frame is the retry prompt, and dripRetryFlag is set once.
	 */
	public void resendCommand(int mesg) {
		commandSendCount = 0;
		DebugLog.log(TAG, "gyx-resend_cmd-- mesg:" + mesg + ",mState:" + currentState);

		if (currentState == DeviceState.STATE_GET_DEV_STATUS)
			sendCommand(MESG_DEV_STATUS, 0);
		else if (currentState == DeviceState.STATE_SET_DETECT_MODE)
			sendCommand(MESG_SET_MODE_REQ, 0);
		else if (currentState == DeviceState.STATE_STRIP_INSERT) {
			sendFeedbackCmd(MESG_STRIP_INSERT);			
		}
		else if (currentState == DeviceState.STATE_REQUEST_DRIP_BLOOD) {
			sendCommand(MESG_ERROR, 0);
			if (dripRetryFlag == 0) {
				dripRetryFlag = 1;
			}

		} else if (currentState == DeviceState.STATE_PULL_TEST_STRIP) {
			sendFeedbackCmd(MESG_PULL_STRIP);
		} else if (currentState == DeviceState.STATE_REGULATE_MODE_GET_SN) {
			sendCommand(MESG_SN_REQUEST, 0);
		} else
			sendCommand(MESG_ERROR, 0);

	}

	/**
	 * Stops the pipeline and drops the singleton, so the next getInstance rebuilds audio and
	 * modules and resets currentState through the constructor.
	 */
	public void closeTest() {
		stopAll();
		INSTANCE = null;
	}

	// per-model demodulator parameters for the audio modem
	public void configureDeviceModel() {
		int peak_threshold = 6000;
		int qeqention_threshold = 3000;
		int pre_threshold = 1;
		int j_threshold = 3;
		int line_threshold = 0;
		int val_d = 5;
		
		// Matching is exact and case-sensitive, so a model string with any suffix falls to the
		// general branch unless it is listed on its own.
		if ("MT27i".equals(Build.MODEL))
		{
			peak_threshold = 8000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("LT26i".equals(Build.MODEL))
		{
			peak_threshold = 12000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("MI-ONE Plus".equals(Build.MODEL)) {
			peak_threshold = 7000;
			pre_threshold = 0;
			qeqention_threshold = 0;
			j_threshold = 0;
		} else if ("MI 2".equals(Build.MODEL)) {
			peak_threshold = 10000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("MI 3".equals(Build.MODEL)) {
			peak_threshold = 5000;
			pre_threshold = 0;
			j_threshold = val_d;
			qeqention_threshold = 2000;
		} else if ("LGE612".equals(Build.MODEL))
		{
			peak_threshold = 28000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("GT-N7100".equals(Build.MODEL))
		{
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("GT-N7105".equals(Build.MODEL))
		{
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("GT-S7568".equals(Build.MODEL))
		{
			peak_threshold = 9000;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("SM-N9006".equals(Build.MODEL))
		{
			peak_threshold = 28000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("SM-G3508".equals(Build.MODEL))
		{
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("SCH-I939D".equals(Build.MODEL))
		{
			peak_threshold = 7000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("GT-I9200".equals(Build.MODEL))
		{
			peak_threshold = 12000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("GT-I9128".equals(Build.MODEL))
		{
			peak_threshold = 5500;
			qeqention_threshold = 3200;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("GT-I9128I".equals(Build.MODEL))
		{
			peak_threshold = 12000;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("GT-I9268".equals(Build.MODEL)) {
			peak_threshold = 9000;
			j_threshold = -1;
		} else if ("GT-I9208".equals(Build.MODEL)) {
			peak_threshold = 10000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("GT-I8558".equals(Build.MODEL)) {
			peak_threshold = 11000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("GT-I8258".equals(Build.MODEL)) {
			peak_threshold = 9000;
			qeqention_threshold = 3200;
		}

		else if ("GT-I9500".equals(Build.MODEL)) {
			peak_threshold = 15000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("GT-I9103".equals(Build.MODEL))
		{
			j_threshold = 0;
			pre_threshold = 0;
		} else if ("GT-I9508".equals(Build.MODEL))
		{
			peak_threshold = 10000;
			j_threshold = 0;

		} else if ("HTC T329d".equals(Build.MODEL)) {
			peak_threshold = 22000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("HTC 5088".equals(Build.MODEL)) {
			peak_threshold = 5000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("HTC D310w".equals(Build.MODEL)) {
			peak_threshold = 9000;
			qeqention_threshold = 2000;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("HTC 802d".equals(Build.MODEL)) {
			peak_threshold = 12000;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("HTC 609d".equals(Build.MODEL)) {
			peak_threshold = 5500;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("HTC 606w".equals(Build.MODEL)) {
			peak_threshold = 5500;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("HTC 608t".equals(Build.MODEL)) {
			peak_threshold = 4500;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("HTC T528t".equals(Build.MODEL)) {
			peak_threshold = 22000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("ZTE U970".equals(Build.MODEL)) {

			peak_threshold = 15000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("ZTE U795".equals(Build.MODEL)) {

			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("ZTE U795+".equals(Build.MODEL)) {

			pre_threshold = 0;
			j_threshold = 0;
		}
		else if ("ZTE U807N".equals(Build.MODEL)) {

			qeqention_threshold = 1000;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("ZTE U807".equals(Build.MODEL)) {

			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("ZTE U808".equals(Build.MODEL)) {

			pre_threshold = 0;
			j_threshold = 0;
		}
		else if ("ZTE U817".equals(Build.MODEL)) {

			pre_threshold = 0;
			j_threshold = 0;
		}
		
		else if ("ZTE U879".equals(Build.MODEL)) {

			peak_threshold = 10000;
			qeqention_threshold = 5500;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("ZTE U935".equals(Build.MODEL)) {

			peak_threshold = 7000;
			qeqention_threshold = 2000;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("ZTE U930HD".equals(Build.MODEL)) {

			peak_threshold = 9000;
			qeqention_threshold = 5500;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("ZTE U960E".equals(Build.MODEL)) {

			pre_threshold = 0;
			j_threshold = 0;
		} else if ("Lenovo A670t".equals(Build.MODEL)) {

			peak_threshold = 12000;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo A789".equals(Build.MODEL)) {

			peak_threshold = 10000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo A798t".equals(Build.MODEL)) {

			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo A398t".equals(Build.MODEL)) {

			peak_threshold = 5000;
			j_threshold = 0;
		}

		else if ("Lenovo A388t".equals(Build.MODEL)) {

			peak_threshold = 17000;
			j_threshold = 0;
		}

		else if ("Lenovo A398t+".equals(Build.MODEL)) {

			peak_threshold = 17000;
			j_threshold = 0;
		}

		else if ("LNV-Lenovo A505e".equals(Build.MODEL)) {

			peak_threshold = 5000;
			qeqention_threshold = 2000;
			pre_threshold = 0;
			j_threshold = val_d;
		}

		else if ("Lenovo A560".equals(Build.MODEL)) {

			peak_threshold = 5000;
			qeqention_threshold = 2000;
			pre_threshold = 0;
			j_threshold = val_d;
		}

		else if ("Lenovo A710e".equals(Build.MODEL)) {

			peak_threshold = 20000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo A658t".equals(Build.MODEL)) {

			peak_threshold = 22000;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo A698t".equals(Build.MODEL)) {

			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo A630t".equals(Build.MODEL)) {

			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo A800".equals(Build.MODEL)) {

			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo S720".equals(Build.MODEL)) {

			j_threshold = 0;
		}

		else if ("Lenovo S686".equals(Build.MODEL)) {

			peak_threshold = 15000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo S880".equals(Build.MODEL)) {

			peak_threshold = 12000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo S880i".equals(Build.MODEL)) {
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo S899t".equals(Build.MODEL)) {

			j_threshold = 0;
		}

		else if ("Lenovo S868t".equals(Build.MODEL)) {
			peak_threshold = 12000;
			j_threshold = 4;
			pre_threshold = 0;
			line_threshold = 10000;
			qeqention_threshold = 0;
		}

		else if ("Lenovo S960".equals(Build.MODEL)) {

			peak_threshold = 16000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Lenovo K6LTE".equals(Build.MODEL)) {

			peak_threshold = 18000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("Lenovo K910".equals(Build.MODEL))
		{
			j_threshold = 0;

		}

		else if ("HUAWEI T8950N".equals(Build.MODEL)) {

			peak_threshold = 17000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("HUAWEI G6-U00".equals(Build.MODEL))
		{

			peak_threshold = 9000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("G610-T00".equals(Build.MODEL))
		{

			peak_threshold = 25000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("HUAWEI Y500-T00".equals(Build.MODEL))
		{

			peak_threshold = 2700;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("HUAWEI G716-L070".equals(Build.MODEL))
		{

			peak_threshold = 9000;

			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("HUAWEI G660-L075".equals(Build.MODEL)) {

			j_threshold = 0;
		} else if ("HUAWEI MT2-C00".equals(Build.MODEL)) {

			pre_threshold = 0;
			j_threshold = 0;
		} else if ("HUAWEI D2-6070".equals(Build.MODEL))
		{

			peak_threshold = 18000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}
		else if ("HUAWEI Y610-U00".equals(Build.MODEL))
		{

			peak_threshold = 15000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("MediaPad X1 7.0".equals(Build.MODEL))
		{

			peak_threshold = 12000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("8195".equals(Build.MODEL)) {

			peak_threshold = 23000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("8190Q".equals(Build.MODEL)) {
			peak_threshold = 10000;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("Coolpad8198T".equals(Build.MODEL)) {
			peak_threshold = 19000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("Coolpad8295M".equals(Build.MODEL)) {
			peak_threshold = 15000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("Coolpad8750".equals(Build.MODEL)) {
			peak_threshold = 15000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("Coolpad 7270".equals(Build.MODEL))
		{
			peak_threshold = 10000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("Coolpad 8089".equals(Build.MODEL)) {
			peak_threshold = 10000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("Coolpad 7251".equals(Build.MODEL))
		{
			peak_threshold = 17000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Coolpad 8702".equals(Build.MODEL)) {
			peak_threshold = 5300;
			qeqention_threshold = 1000;
			pre_threshold = 0;

		} else if ("Coolpad 8705".equals(Build.MODEL)) {
			peak_threshold = 12000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Coolpad 8729".equals(Build.MODEL)) {
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("Coolpad 8971".equals(Build.MODEL)) {
			peak_threshold = 4000;
			pre_threshold = 0;
			j_threshold = 0;
			qeqention_threshold = 1500;
		} else if ("Coolpad 7298A".equals(Build.MODEL)) {
			peak_threshold = 11000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("vivo S7t".equals(Build.MODEL))
		{
			peak_threshold = 20000;
			j_threshold = 0;

		} else if ("vivo S11t".equals(Build.MODEL))
		{
			peak_threshold = 17000;
			j_threshold = 0;

		} else if ("HS-T909".equals(Build.MODEL))
		{
			peak_threshold = 4200;
			qeqention_threshold = 2500;
			j_threshold = 0;
		}

		else if ("R817T".equals(Build.MODEL))
		{
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("U705T".equals(Build.MODEL))
		{
			pre_threshold = 0;
			j_threshold = 0;
		}
		else if ("Bird E758".equals(Build.MODEL)) {
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("TCL J706T".equals(Build.MODEL)) {
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("V957".equals(Build.MODEL))
		{
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("V980".equals(Build.MODEL))
		{
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("V985".equals(Build.MODEL))
		{
			j_threshold = 0;
		} else if ("V983".equals(Build.MODEL))
		{
			qeqention_threshold = 3200;
			j_threshold = 0;
		}

		else if ("K3".equals(Build.MODEL))
		{
			pre_threshold = 0;
			j_threshold = 0;
		}

		else if ("K-Touch T6".equals(Build.MODEL))
		{
			peak_threshold = 120000;
			j_threshold = 0;
			pre_threshold = 0;
			line_threshold = 10000;
		}
		else if ("K-Touch T789".equals(Build.MODEL))
		{
			peak_threshold = 120000;
			j_threshold = 0;
			pre_threshold = 0;
			line_threshold = 10000;
		} else if ("K-Touch T780".equals(Build.MODEL))
		{
			peak_threshold = 5800;
			qeqention_threshold = 3200;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("K-Touch U81t".equals(Build.MODEL))
		{
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("YN381-01".equals(Build.MODEL))
		{
			peak_threshold = 18000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else if ("YN381-02".equals(Build.MODEL))
		{
			peak_threshold = 28000;
			qeqention_threshold = 3;
			pre_threshold = 0;
			j_threshold = 0;
		} else {

			Log.e(TAG, "gyx->general model");
			peak_threshold = 10000;
			j_threshold = 0;
			pre_threshold = 0;
		}

		Log.e(TAG, "gyx->jar_date=" + 6.19 + ",MODEL=" + Build.MODEL);
		Log.e(TAG, "gyx->LEVEL=" + peak_threshold + ", pre=" + pre_threshold + ",remove=" + qeqention_threshold
				+ ",bias=" + j_threshold + ",line" + line_threshold);
		// Arguments go in the order peak, pre, qeqention, j, line, which differs from the
		// declaration order above; keep that order when adding a model.
		BellModem.SetModelTypeParameters(peak_threshold, pre_threshold, qeqention_threshold, j_threshold,
				line_threshold);
	}

	/**
	 * Model parameters are set before the sender and receiver are created and started, and the
	 * worker is built on the receiver's queue, so the receiver must exist first.
	 */
	public void initModules() {
		configureDeviceModel();

		signalSender = new SignalSender();
		signalSender.init();
		signalSender.start();

		signalReceiver = new SignalReceiver();
		signalReceiver.init();
		signalReceiver.start();

		receiveWorker = new ReceiveWorker(this, signalReceiver.getQueue());
		receiveWorker.init();

	}

	/**
	 * Turns one raw receive buffer into a message: it either synthesizes a short reply or filters
	 * bytes into temp_cmd, classifies them with parseReceivedType, checks the checksum of
	 * measurement frames and decodes a result. Good messages reset resendCount and reach
	 * TransfManager.onCallback(result, mesg); bad ones go to resendCommand or, after the limit, to
	 * a no-response callback. rec_buffer must reach index receiveIndex, and the start byte, the
	 * kept bytes and the last byte must fit in 20.
	 */
	public void processReceivedValue(byte[] rec_buffer) {
		int i;
		byte temp_cmd[] = new byte[20];
		byte code[] = new byte[2];
		int real_len = 0;
		int mesg = 0;
		int result = 0;

		DebugLog.log(TAG, "gyx-in process_received_value!!+ iMyindex=" + receiveIndex);

		{
			// Waiting states parse the buffer only once receiveIndex reaches 5; below that they
			// take the synthetic branch further down.
			int k = 0;
			// short replies while waiting for mode, strip or blood are answered without parsing
			if (!((currentState == DeviceState.STATE_SET_DETECT_MODE)
					|| (currentState == DeviceState.STATE_REQUEST_STRIP_INSERT) || (currentState == DeviceState.STATE_REQUEST_DRIP_BLOOD))
					|| (receiveIndex >= 5)) {
				// look for the 0x02 start byte among the first three bytes
				k = 2;
				// The scan runs from index 2 down, so the highest of the first three positions
				// holding 0x02 wins; k ends at -1 when none does.
				while (k >= 0) {
					if (rec_buffer[k] == 2) {
						break;
					}
					k--;
				}
				if ((k >= 0) || (currentState == DeviceState.STATE_WAIT_DATA_CURRENT)
						|| (currentState == DeviceState.STATE_DATA_CURRENT)
						|| (currentState == DeviceState.STATE_DATA_TEMP)) {
					// The rebuilt frame starts with 0x02, so parseReceivedType and verifyCrc find
					// the feature and value bytes at fixed offsets 1 to 8.
					temp_cmd[0] = 0x02;

					if (k >= 0) {
						k++;
					} else {
						if ((currentState == DeviceState.STATE_WAIT_DATA_CURRENT)
								|| (currentState == DeviceState.STATE_DATA_CURRENT)
								|| (currentState == DeviceState.STATE_DATA_TEMP)) {
							// Measurement states accept a frame that lost its start byte and copy
							// from index 0.
							k = 0;
							DebugLog.log(
									TAG,
									"gyx->"
											+ "do not find 0x02,but this state ignore,mState="
											+ currentState);
						}
					}
					DebugLog.log(
							TAG,
							"gyx->" + temp_cmd[0]
									+ ",real-len=0");

					// In measurement states every byte except those from 1 to 9 is kept; elsewhere
					// only bytes from 0x30 to 0x5A are kept. real_len counts the start byte plus
					// the kept bytes.
					for (i = k, real_len = 1; i < receiveIndex; i++) {
						if ((currentState == DeviceState.STATE_WAIT_DATA_CURRENT)
								|| (currentState == DeviceState.STATE_DATA_CURRENT)
								|| (currentState == DeviceState.STATE_DATA_TEMP)) {
							if (!(((rec_buffer[i] > 0) && (rec_buffer[i] < 10)) || (rec_buffer[i] > 202)))
							{
								temp_cmd[real_len] = rec_buffer[i];
								DebugLog.log(
										TAG,
										"gyx->"
												+ Integer.toHexString(temp_cmd[real_len])
												+ ",real-len=" + real_len);
								real_len++;
							}
						} else {
							if ((rec_buffer[i] < 0x30) || (rec_buffer[i] > 0x5a)) {
								continue;
							} else {
								{
									temp_cmd[real_len] = rec_buffer[i];
									DebugLog.log(
											TAG,
											"gyx->"
													+ Integer.toHexString(temp_cmd[real_len])
													+ ",real-len=" + real_len);
									real_len++;
								}
							}
						}
					}

					// The byte at receiveIndex is appended unfiltered after the kept bytes without
					// adding to real_len.
					temp_cmd[real_len] = rec_buffer[receiveIndex];
					// Classification may change currentState and send an acknowledgement before
					// the length and checksum tests below run.
					mesg = parseReceivedType(temp_cmd);
					DebugLog.log(TAG, "gyx->" + Integer.toHexString(temp_cmd[real_len])
							+ ",real-len=" + real_len);
					// Frames with real_len outside 5 to 10 become errors, except that a MESG_ERROR
					// while current data is awaited returns at once with no resend and no
					// callback. Example: a start byte and three kept bytes give real_len 4 and an
					// error.
					if (((currentState != DeviceState.STATE_WAIT_DATA_CURRENT) || (mesg != MESG_ERROR))) {

						if ((real_len < 5) || (real_len > 10)) {
							mesg = MESG_ERROR;
						}
					}

					else if (currentState == DeviceState.STATE_WAIT_DATA_CURRENT)
					{
						return;
					}
					DebugLog.log(TAG, "gyx->mesg=" + mesg);
				} else {
					// Outside the measurement states, a buffer with no start byte in its first
					// three positions is invalid and goes to the resend path.
					mesg = MESG_INVALID;
				}

			} else {
				// The synthetic frame carries 0x30 at offsets 1 and 2, the ASCII code of '0', so
				// parseReceivedType decides by state alone; the result is reported with a zero
				// result value and skips the resend logic.
				temp_cmd[0] = 0x02;
				temp_cmd[1] = 0x30;
				temp_cmd[2] = 0x30;
				temp_cmd[3] = 0x03;
				mesg = parseReceivedType(temp_cmd);
				DebugLog.log(TAG, "gyx->onCallback short received mesg=" + mesg + ",mState=" + currentState);
				TransfManager.getInstance(context).onCallback(MESG_INVALID, mesg);
				return;
			}

			{
				// Only these three carry a checked value: a bad check turns them into errors that
				// are resent, and a good one is acknowledged before decoding, though
				// sendFeedbackCmd has no frame for MESG_ENV_TEMP and sends nothing for it.
				if ((mesg == MESG_ENV_TEMP) || (mesg == MESG_DATA_CURRENT) || (mesg == MESG_DATA_TEMP)) {
					DebugLog.log(TAG, "gyx->check crc received mesg=" + mesg + ",mState=" + currentState);
					if ((verifyCrc(temp_cmd, real_len)) == false)// crc is wrong
					{
						DebugLog.log(TAG, "gyx->crc wrong resend");
						mesg = MESG_ERROR;
					} else {
						sendFeedbackCmd(mesg);
					}
				}

			}
			if ((mesg != MESG_INVALID) && (mesg != MESG_ERROR)) {
				resendCount = 0;
				int size = 0;
				// size picks the decoder: 2 for four-digit values, 1 for a two-digit status, 5 for
				// serial numbers, and 0 for messages without a payload, which report result 0.
				if ((mesg == MESG_REAL_DATA) || (mesg == MESG_ENV_TEMP) || (mesg == MESG_CMD_16)
						|| (mesg == MESG_DATA_CURRENT) || (mesg == MESG_DATA_TEMP)) {
					size = 2;
				} else if ((mesg == MESG_DEV_STATUS) || (mesg == MESG_MODE_ACK) || (mesg == MESG_GET_SN)
						|| (mesg == MESG_WRONG_POSITION)) {
					size = 1;
				} else {
					if (mesg == MESG_SN_REQUEST)
						size = 5;
				}

				switch (size) {
				case 0:

					break;

				case 1: {
					// status is two decimal digits taken from the low nibbles of bytes 3 and 4:
					// '0','4' gives 4.
					byte status = (byte) (((temp_cmd[3] & 0xf) * 10) + (temp_cmd[4] & 0xf));
					if (mesg == MESG_DEV_STATUS) {
						// A status frame needs real_len above 5; a byte 4 above '9' is read as
						// status 0, and a status above 6 leaves result 0. A shorter frame reports
						// result MESG_WRONG_POSITION, with mesg still MESG_DEV_STATUS.
						if ((real_len > 5)) {
							if (temp_cmd[4] > 57)
							{	DebugLog.log(TAG, "status data over normal range,look as normal");
								status = 0;
							}
							if (status > 6) {
								DebugLog.log(TAG, "status data over normal range,look as normal");
								break;
							}
							result = status;
						} else {
							DebugLog.log(TAG, "gyx->too short status command look as wrong position data=" + status);
							result = MESG_WRONG_POSITION;
							break;
						}
					} else if ((mesg == MESG_MODE_ACK) || (mesg == MESG_GET_SN) || (mesg == MESG_WRONG_POSITION)) {
						result = status;
					}

					break;
				}

				case 2:
					if ((mesg == MESG_REAL_DATA) || (mesg == MESG_ENV_TEMP) || (mesg == MESG_CMD_16)
							|| (mesg == MESG_DATA_CURRENT) || (mesg == MESG_DATA_TEMP)) {
						// Bytes 3 to 6 are packed two nibbles per byte so getRealData can read
						// them as four digits: '0','1','2','3' becomes 0x01, 0x23 and result 123.
						code[0] = (byte) ((((temp_cmd[3] & 0xf) << 4)) + (temp_cmd[4] & 0xf));
						code[1] = (byte) ((((temp_cmd[5] & 0xf) << 4)) + (temp_cmd[6] & 0xf));
						result = getRealData(code);
					}
					break;

				case 5:
					DebugLog.log(TAG, "gyx-> get sn");

					byte sn[] = new byte[5];
					// Byte 2 tells the serial-number frames apart: '8' fills only sn[4] from byte
					// 7 and reports 1, '9' copies bytes 3 to 7 and reports 2, and any other value
					// leaves sn untouched with result 0. Unfilled sn bytes stay zero and become
					// NUL characters in the string.
					if (temp_cmd[2] == '8') {
						sn[4] = temp_cmd[7];
						size = 1;
					} else if (temp_cmd[2] == '9')
					{
						for (i = 0; i < 5; i++)
						{
							sn[i] = (byte) temp_cmd[i + 3];
						}
						size = 2;
					} else {
						break;
					}

					// The string is decoded with the platform default charset.
					TransfManager.getInstance(context).sn = new String(sn);
					result = size;
					break;

				default:
					DebugLog.log(TAG, "wrong size value default 0");
					break;
				}
				TransfManager.getInstance(context).onCallback(result, mesg);
				DebugLog.log(TAG, "gyx-Call onCallback!!");
				return;
			} else {
				// resendCount grows only while the state equals lastState: with both unchanged
				// from the start, seven failures each resend and the eighth reports no response
				// and resets the count. A failure after a state change resends without counting
				// and records the new state.
				if (resendCount < 7) {
					if (currentState == lastState)
						resendCount++;
					else {
						lastState = currentState;
						resendCount = 0;
					}

					resendCommand(mesg);

					return;
				} else {
					resendCount = 0;
					TransfManager.getInstance(context).onCallback(MESG_INVALID, MESG_NO_RESPONSE);
					DebugLog.log(TAG, "gyx-Call onCallback!!resend 8 times,no response");
					return;
				}

			}

		}

	}

	/**
	 * The status command goes out before currentState becomes STATE_GET_DEV_STATUS, which
	 * resendCommand then uses to repeat it; clientStateReady is cleared for the new query.
	 */
	public void getClientState() {
		DebugLog.log(TAG, "gyx-getClientState");
		sendCommand(MESG_DEV_STATUS, 0);
		currentState = DeviceState.STATE_GET_DEV_STATUS;
		clientStateReady = false;
	}

	/**
	 * Requests the serial number and moves to the state whose replies and resends use the
	 * serial-number command.
	 */
	public void getSNCorrect() {
		sendCommand(MESG_SN_REQUEST, 0);
		currentState = DeviceState.STATE_REGULATE_MODE_GET_SN;
	}

	/**
	 * type is not used: the mode request always goes out with param 0, and the state then waits
	 * for the mode reply.
	 */
	public void setTestType(int type) {
		DebugLog.log(TAG, "gyx-setTestType");
		sendCommand(MESG_SET_MODE_REQ, 0);
		currentState = DeviceState.STATE_SET_DETECT_MODE;
	}

	/**
	 * Sends nothing; it only makes the next reply be read as the meter's drip request or, for the
	 * no-blood code, as a missing-blood report.
	 */
	public void startTest() {
		currentState = DeviceState.STATE_REQUEST_DRIP_BLOOD;
	}

}
