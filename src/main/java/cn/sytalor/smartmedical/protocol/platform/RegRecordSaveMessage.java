/*
 * Builds the request that saves a registration record from a patient id, a type and a registration
 * info id, held in an inner body that references the message.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class RegRecordSaveMessage extends BaseMessage{
  
  public static final String URL="/hrs/servlet/saveRegRecord";
  
  private RegRecordBody body;
  
  public RegRecordSaveMessage(String patientId, String type, String reginfoID) {
    super();
    // Address, fee and time flag have no constructor parameters here, so they are always passed as
    // null.
    body =
        new RegRecordBody(this, patientId, null, type, null, reginfoID, null);
  }

  class RegRecordBody {
    final RegRecordSaveMessage owner;
    
    private String patientId;
    private String address; // 地址（选填）
    private String type; // 自取还是配送
    private String fee;
    private String reginfoID; // 挂号序号
    private String timeflag; // 时间段名称
    

    public RegRecordBody(RegRecordSaveMessage message, String patientId, String address,
        String type, String fee,String reginfoID,String timeflag) {
      this.owner = message;
      this.patientId = patientId;
      this.address = address;
      this.type = type;
      this.fee = fee;
      this.reginfoID = reginfoID;
      this.timeflag = timeflag;
    }
  }
}
