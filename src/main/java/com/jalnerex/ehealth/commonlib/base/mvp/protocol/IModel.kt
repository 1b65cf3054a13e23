package com.jalnerex.ehealth.commonlib.base.mvp.protocol

/**
 * Marker type with no members that bounds the model type parameter.
 */
interface IModel
