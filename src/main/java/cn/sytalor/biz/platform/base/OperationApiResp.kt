/*
 * Succeeds only when code is "0" and data.operationResult is "1"; null data counts as failure.
 */
package cn.sytalor.biz.platform.base

/**
 * [operationResult] 如果这个值为1则表示成功  一般叫这个名字
 */
class OperationApiResp(
    var data: BaseOperationData?
) : BaseApiResp() {
    override fun isSuccess(): Boolean {
        return if (super.isSuccess()) {
            data?.operationResult == "1"
        } else {
            false
        }
    }
}
