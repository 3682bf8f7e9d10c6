/*
 * Gives Java-callable short and long toasts, both passed on to ToastHelper.showToast.
 */
package com.garrilix.common.utils

import com.garrilix.common.helper.ToastHelper

object ToastUtil {
    @JvmStatic
    fun showShort(msg: String?) = ToastHelper.showToast(msg)

    @JvmStatic
    fun showLong(msg: String?) = ToastHelper.showToast(msg, true)
}
