/*
 * Sends a QR code request for a drug store id through the AspApi service from
 * NetWorkOperationUtil. It returns the response stream composed with RxScheduler.ioMainScheduler
 * for the presenter to subscribe to.
 */
package com.jalnerex.ehealth.user.ui.ds.generatecode

import cn.sytalor.core.rx.RxScheduler
import cn.sytalor.http.http.NetWorkOperationUtil

import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GenerateQrCodeReq
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GenerateQrCodeResp

import io.reactivex.Observable

class GenerateQrCodeModel : IGenerateCodeModel {

    override fun generateQrCode(drugStoreId: String): Observable<GenerateQrCodeResp> {
        return NetWorkOperationUtil
            .getApi(AspApi::class.java)
            .generateQrCode(GenerateQrCodeReq().initParameter(drugStoreId))
            .compose(RxScheduler.ioMainScheduler())
    }

}
