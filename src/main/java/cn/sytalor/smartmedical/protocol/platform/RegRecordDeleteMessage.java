/*
 * Builds the request that deletes one registration record by id; the constructor stores the id
 * unchanged in an inner body tied back to the message.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class RegRecordDeleteMessage extends BaseMessage {

  public static final String URL = "/hrs/servlet/deleteRegRecord";
  
  private Object body;

  public RegRecordDeleteMessage(String id) {
    super();
    body = new RegRecordDeleteBody(this, id);
  }

  class RegRecordDeleteBody {
    final RegRecordDeleteMessage owner;
    private String id;

    public RegRecordDeleteBody(RegRecordDeleteMessage message, String id) {
      this.owner = message;
      this.id = id;
    }
  }
}
