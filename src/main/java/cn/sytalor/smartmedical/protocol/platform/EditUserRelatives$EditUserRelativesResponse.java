package cn.sytalor.smartmedical.protocol.platform;

/**
 * Adds no fields, so only what ResponseBase carries is read from this reply.
 */
public class EditUserRelatives$EditUserRelativesResponse extends ResponseBase {
}
