/*
 * An event that carries one flag: whether the list title shows.
 */
package com.garrilix.common.bean.walk

class HomeShowListTitleEvent(val show: Boolean)
