/*
 * Holds one key code string in a public field set by the constructor.
 */
package com.ralmenix.vdoor.event;

public class KeyboardEvent {
    public String keyCode;  //键码

    public KeyboardEvent(String keyCode) {
        this.keyCode = keyCode;
    }

}
