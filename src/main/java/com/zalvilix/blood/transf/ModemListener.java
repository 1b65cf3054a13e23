package com.zalvilix.blood.transf;

/** The modem's listener, made for the interface when its audio is set up. */
class ModemListener {

	final BloodGlucoseInterface owner;

	ModemListener(BloodGlucoseInterface owner) {
		this.owner = owner;
	}
}
