package com.sytalor.common.utils;

import cn.sytalor.core.util.CoreKeyboardUtil;

/**
 * Soft keyboard helpers; the work is done by CoreKeyboardUtil.
 */
public class CommKeyboardUtil extends CoreKeyboardUtil {
}
