/*
 * An event that carries one BaiYuanListBean, set when it is built.
 */
package com.garrilix.common.bean.walk

class BaiYuanTKEvent(val bean: BaiYuanListBean)
