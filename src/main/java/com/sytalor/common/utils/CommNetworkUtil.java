package com.sytalor.common.utils;

import cn.sytalor.http.util.HpNetWorkStateUtil;

/**
 * Network state helpers; the checks themselves live in HpNetWorkStateUtil.
 */
public class CommNetworkUtil extends HpNetWorkStateUtil {
}
