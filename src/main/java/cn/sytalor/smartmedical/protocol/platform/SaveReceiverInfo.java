/*
 * Builds the request that saves a receiver's details; the body is either a ReceiverInfoBean built
 * from id, name, phone, region, address and flag, or a bean the caller supplies ready-made.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ReceiverInfoBean;

public class SaveReceiverInfo extends BaseMessage {
  
   public static final String ADDRESS="/hrs/servlet/saveReceiverInfo";
  
   private Object body;
   
   // province, city and county are accepted but not sent
   public SaveReceiverInfo(String receiverId,String receiverName,String phone,String region,String address,
          String province,String city,String county,String flag){
     this.body=new ReceiverInfoBean(receiverId, receiverName, phone, region, address, flag);
   }
   
   public SaveReceiverInfo(ReceiverInfoBean body){
    this.body = body;
  }
   
}
