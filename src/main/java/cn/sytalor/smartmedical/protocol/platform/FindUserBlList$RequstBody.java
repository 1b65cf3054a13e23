/*
 * Request body for the paged card query; it sets pageNum and pageSize, which it inherits from
 * BaseBody, alongside userId and sfzh.
 */
package cn.sytalor.smartmedical.protocol.platform;

class FindUserBlList$RequstBody extends BaseBody {

        String userId;
        String sfzh;
        public FindUserBlList$RequstBody(int pageNum, int pageSize, String userId, String sfzh) {
            this.userId = userId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
            this.sfzh = sfzh;
        }
    }
