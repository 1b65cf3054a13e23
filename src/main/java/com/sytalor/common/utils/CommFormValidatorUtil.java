package com.sytalor.common.utils;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;

/**
 * Form field checks (checkPhoneNum ...) shared with StringUtils.
 */
public class CommFormValidatorUtil extends StringUtils {
}
