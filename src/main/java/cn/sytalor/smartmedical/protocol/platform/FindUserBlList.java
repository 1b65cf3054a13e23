/*
 * Builds the paged query for a user's cards by handing the page number, page size, user id and
 * sfzh to the body constructor.
 */
package cn.sytalor.smartmedical.protocol.platform;

/***
 * 分页查询诊疗卡
 */
public class FindUserBlList extends BaseMessage {
    /**
     * Servlet path this message is addressed to.
     */
    public static final String ADDRESS = "/hrs/servlet/findUserBlList";
    private FindUserBlList$RequstBody body;

    public FindUserBlList(int pageNum, int pageSize, String userId, String sfzh) {
        this.body = new FindUserBlList$RequstBody(pageNum, pageSize, userId, sfzh);
    }
}
