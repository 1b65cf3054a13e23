/*
 * Declares no fields; it serves as an empty request body.
 */
package cn.sytalor.smartmedical.protocol.platform;

class MedicalShopAdListMessage$RequestBody{

    }
