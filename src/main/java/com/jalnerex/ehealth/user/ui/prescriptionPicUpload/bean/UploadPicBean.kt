/*
 * Holds the result, ReturnID and Messages fields of a picture-upload response, each of which may
 * be null.
 */
package com.jalnerex.ehealth.user.ui.prescriptionPicUpload.bean

data class UploadPicBean (
var result:String ?,
var ReturnID:String ?,
var Messages:String ?
)
