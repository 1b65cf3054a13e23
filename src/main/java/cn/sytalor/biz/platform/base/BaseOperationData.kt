/*
 * Serializable payload whose operationResult defaults to "0"; OperationApiResp treats "1" as
 * success.
 */
package cn.sytalor.biz.platform.base

import java.io.Serializable

open class BaseOperationData(
    var operationResult: String? = "0"
) : Serializable
