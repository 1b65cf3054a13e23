/*
 * Consultation sub-type codes as strings: "1" text, "2" voice, "3" video, "4" phone.
 */
package cn.sytalor.internet.hospital.constants

object IhSubInquiryTypeConstant {
    /**
     * 图文问诊
     */
    const val SUB_TYPE_TEXT = "1"

    /**
     * 语音问诊
     */
    const val SUB_TYPE_VOICE = "2"

    /**
     * 视频问诊
     */
    const val SUB_TYPE_VIDEO = "3"

    /**
     * 电话问诊
     */
    const val SUB_TYPE_PHONE = "4"
}
