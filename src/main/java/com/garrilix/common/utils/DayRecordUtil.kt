package com.garrilix.common.utils

import unnamed.KeyValueStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Things done at most once a day: each record id keeps the day it was last done under its key. */
object DayRecordUtil {
    /** The key a record is stored under; record 7 is the life added by the answer page's ad. */
    private fun key(record: Int) = if (record == 7) "KEY_CP_AD_LIFE" else "KEY_DAY_RECORD_$record"

    /** Today as "yyyy-MM-dd", the value a record stores. */
    @JvmStatic
    fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    @JvmStatic
    fun isRecordedToday(record: Int): Boolean = KeyValueStore.getString(key(record), "") == today()
}
