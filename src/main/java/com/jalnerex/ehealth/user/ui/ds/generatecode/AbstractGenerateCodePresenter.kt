/*
 * Declares the presenter contract whose generateQrCode the activity calls with the bound drug
 * store's id.
 */
package com.jalnerex.ehealth.user.ui.ds.generatecode

import com.jalnerex.ehealth.commonlib.base.mvp.protocol.AbstractRxPresenter

abstract class AbstractGenerateCodePresenter<V : IGenerateCodeView, M : IGenerateCodeModel> : AbstractRxPresenter<V, M>() {

    abstract fun generateQrCode(drugStoreId: String)

}
