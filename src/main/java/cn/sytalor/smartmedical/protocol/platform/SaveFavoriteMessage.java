/*
 * Builds the request that saves a favorite, typed as a hospital or a doctor by the two int
 * constants, together with the id of that entity.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class SaveFavoriteMessage extends BaseMessage {
  
  public static final String URL="/hrs/servlet/saveUserFavorite";
  
  public static final int FAVOURIT_TYPE_HOSPITAL=1; //收藏类型   1:医院;
  public static final int FAVOURIT_TYPE_DOCTOR=2; //收藏类型   2:医生;
  
  private SaveFavoriteBody body;
  /**
   * The type is not checked against the two constants, so any int is stored.
   */
  public SaveFavoriteMessage(int type,String entityId){
    super();
    body = new SaveFavoriteBody(this,type,entityId);
  }
  
  class SaveFavoriteBody{
    final SaveFavoriteMessage owner;
    private int type ; //收藏类型     
    private String entityId ;// hos唯一ID  1:医院;2:医生;
   
    public SaveFavoriteBody(SaveFavoriteMessage message,int type,String entityId){
      this.owner = message;
      this.type = type;
      this.entityId= entityId;
    }
    
  }

}
