package com.garrilix.walk

import android.app.Activity
import com.garrilix.common.app.App
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SanityTest {
    @Test fun starts() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertNotNull(a)
        assertNotNull(App.instance)
        assertNotNull(a.getString(R.string.app_name))
    }
}
