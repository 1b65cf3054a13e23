/*
 * Response carrying a generated QR code as a Base64 string and a qrCode value.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.net.resp

import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp

class GenerateQrCodeResp: BaseAspResp() {
    var Base64:String? = null
    var qrCode:String? = null
}
