package com.zalvilix.blood.transf;

/** Whether a command frame was built and sent. */
public enum CommandResult {
	SUCCESS, FAIL
}
