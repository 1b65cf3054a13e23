/*
 * Holds only the ids string for the batch lookup; this constructor does not set the paging fields
 * inherited from BaseBody.
 */
package cn.sytalor.smartmedical.protocol.platform;

class FindUserBlListByIds$RequstBody extends BaseBody {

        String ids;

        public FindUserBlListByIds$RequstBody(String ids) {
            this.ids = ids;
        }
    }
