/*
 * Checked exception that XMPPHelper.verifyJabberID throws when a Jabber ID is null or fails its
 * pattern.
 */
package com.jalnerex.ehealth.user.xmpp;

/**
 * 功能描述：不是XMPP地址异常
 */
public class XXAdressMalformedException extends Exception {
  private static final long serialVersionUID = 1L;

  public XXAdressMalformedException(String message) {
    super(message);
  }
}
