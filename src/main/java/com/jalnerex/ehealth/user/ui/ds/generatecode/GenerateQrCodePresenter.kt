/*
 * Subscribes to the model's QR code request and turns each outcome into one view callback. A
 * non-null normal response goes to generateQrCodeSuccess; a null response, a bad response or an
 * error goes to generateQrCodeFail. Callbacks are skipped when view is null.
 */
package com.jalnerex.ehealth.user.ui.ds.generatecode

import com.jalnerex.ehealth.commonlib.base.mvp.protocol.AbstractRxPresenter
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.GenerateQrCodeResp

class GenerateQrCodePresenter : AbstractGenerateCodePresenter<IGenerateCodeView, IGenerateCodeModel>() {

    override fun generateQrCode(drugStoreId: String) {
        model?.generateQrCode(drugStoreId)
            ?.subscribe(object : AbstractRxPresenter<IGenerateCodeView, IGenerateCodeModel>.RxNetObserver<GenerateQrCodeResp>() {
                // A bad response supplies its own text through obtainReason; only a missing
                // response falls back to the fixed network message.
                override fun badResp(t: GenerateQrCodeResp ? ) {
                    if (t == null) {
                        view?.generateQrCodeFail("获取数据失败，请检查网络状态后重试")
                    } else {
                        view?.generateQrCodeFail(t.obtainReason())
                    }
                }

                // The base error handling runs first, then the exception message becomes the
                // reason when present.
                override fun workOnError(e: Throwable) {
                    super.workOnError(e)
                    if (e.message != null) {
                        view?.generateQrCodeFail(e.message!!)
                    } else {
                        view?.generateQrCodeFail("获取数据失败，请检查网络状态后重试")
                    }
                }

                override fun normalResp(t: GenerateQrCodeResp ? ) {
                    if (t == null) {
                        view?.generateQrCodeFail("获取数据失败，请检查网络状态后重试")
                    } else {
                        view?.generateQrCodeSuccess(t)
                    }
                }

            })
    }

}
