package com.sytalor.common.utils;

import com.jalnerex.ehealth.commonlib.utils.TimeUtil;

/**
 * Time parsing and formats (SDF_FULL, getTimeMillisecond ...) shared with TimeUtil.
 */
public class CommTimeUtil extends TimeUtil {
}
