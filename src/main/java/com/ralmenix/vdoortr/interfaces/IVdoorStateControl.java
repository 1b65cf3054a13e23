/*
 * Declares three parameterless steps for a state controller: connect, action and parseDataAction.
 */
package com.ralmenix.vdoortr.interfaces;

public interface IVdoorStateControl {
	
	void connect();
	
	void action();
	
	void parseDataAction();

}
