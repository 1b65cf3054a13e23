package com.jalnerex.ehealth.user.utils;

/**
 * 身份证校验: the same checks and readings as IDCardUtils, under the name the archive screens use.
 */
public class IDCardValidate extends IDCardUtils {
}
