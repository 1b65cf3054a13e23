/*
 * Callbacks the presenter uses to hand the activity either a QR code response or a failure reason
 * string.
 */
package com.jalnerex.ehealth.user.ui.ds.generatecode

import com.jalnerex.ehealth.commonlib.base.mvp.protocol.IView
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GenerateQrCodeResp

interface IGenerateCodeView : IView {

    fun generateQrCodeSuccess(resp : GenerateQrCodeResp)

    fun generateQrCodeFail(reason : String)

}
