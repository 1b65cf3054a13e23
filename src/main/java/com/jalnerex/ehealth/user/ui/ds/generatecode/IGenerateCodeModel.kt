/*
 * Contract for fetching a QR code response for a drug store id as an Observable, implemented by
 * GenerateQrCodeModel.
 */
package com.jalnerex.ehealth.user.ui.ds.generatecode

import com.jalnerex.ehealth.commonlib.base.mvp.protocol.IModel
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GenerateQrCodeResp

import io.reactivex.Observable

interface IGenerateCodeModel : IModel {

    fun generateQrCode(drugStoreId: String) : Observable<GenerateQrCodeResp>

}
