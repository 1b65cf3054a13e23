/*
 * Builds the request that cancels one registration record, identified only by the id string stored
 * in an inner body that keeps a reference to its message.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class RegRecordCancelMessage extends BaseMessage {
  
  public static final String URL="/hrs/servlet/cancelRegRecord";
  
  private Object body;
  
  public RegRecordCancelMessage(String id){
    super();
    body = new RegRecordCancelBody(this,id);
  }
  
  class RegRecordCancelBody{
    final RegRecordCancelMessage owner;
    private String id;
    
    public RegRecordCancelBody(RegRecordCancelMessage message,String id){
      this.owner = message;
      this.id = id;
    }
  }

}
