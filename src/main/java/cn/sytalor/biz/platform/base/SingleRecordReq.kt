/*
 * Request preset with a paged body of page 1 and size 1; userId stays an empty string.
 */
package cn.sytalor.biz.platform.base

class SingleRecordReq : BaseApiReq() {
    init {
        val body = BasePageApiBodyWithUserId()
            .apply {
                pageNum = 1
                pageSize = 1
            }
        // Without this call, body would remain the plain BaseApiBody set by the parent.
        initBody(body)
    }

    inner class BasePageApiBodyWithUserId : BaseApiBody() {
        var userId: String? = ""
        var pageNum: Int? = 0
        var pageSize: Int? = 0
    }
}
