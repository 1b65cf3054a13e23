/*
 * Checked exception that carries a message and, optionally, the cause that was wrapped.
 */
package com.jalnerex.ehealth.user.xmpp;

public class AsmackException extends Exception {
    private static final long serialVersionUID = 1L;
  public AsmackException(String message) {
    super(message);
  }

  public AsmackException(String message, Throwable cause) {
    super(message, cause);
  }
}
