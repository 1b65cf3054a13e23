/*
 * Builds the batch record lookup from a single ids string, which is stored as given, without
 * splitting or checking.
 */
package cn.sytalor.smartmedical.protocol.platform;

/***
 * 批量查询病例服务
 */
public class FindUserBlListByIds extends BaseMessage {
    public static final String ADDRESS = "/hrs/servlet/findUserBlListByIds";
    private FindUserBlListByIds$RequstBody body;

    public FindUserBlListByIds(String ids) {
        this.body = new FindUserBlListByIds$RequstBody(ids);
    }
}
