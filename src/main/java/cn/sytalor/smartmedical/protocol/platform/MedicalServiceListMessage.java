/*
 * Builds the hospital service search request: the filters go to the body constructor, and paging
 * is then set on the body directly.
 */
package cn.sytalor.smartmedical.protocol.platform;

/**
 * description: 获取服务列表
 */
public class MedicalServiceListMessage extends BaseMessage {

    public static final String URL = "/hrs/servlet/searchHospitalServices";


    private MedicalServiceListMessage$MedicalServiceListBody body;

    public MedicalServiceListMessage(
            String name,
            String provinceID,
            String cityID,
            String areaID,
            String address,
            String naturu,
            int pageSize,
            int pageNumber) {
        // The fifth and sixth arguments, address and naturu, fill the body's rank and type fields.
        this.body = new MedicalServiceListMessage$MedicalServiceListBody(
                name, provinceID, cityID, areaID, address, naturu);
        this.body.pageSize = pageSize;
        // pageNumber is copied directly into pageNum; for example, pageSize 20 and pageNumber 1
        // set pageSize 20 and pageNum 1.
        this.body.pageNum = pageNumber;
    }

}
