/*
 * Loads the home page in one request and reports it to the callback in two deliveries. The list
 * rows go first, under the page-data id. The countdown follows under its own id, and only if the
 * server sent one. Callers tell the deliveries apart by comparing the returned id with
 * getPageDataId or getCountdownId.
 */
package com.garrilix.walk.home.model

import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.common.bean.walk.MainHeaderTaskBean
import com.garrilix.common.bean.walk.MainHeaderTaskBeanList
import com.garrilix.common.bean.walk.NewHomeMainUserInfo
import com.garrilix.common.network.ApiClient
import unnamed.ModelCallback

/** The home page: the user's header first, then the task rows; the seconds to the next reward follow. */
class NewHomeStepModel(private val cb: ModelCallback<Any?>) {
    private val pageDataId = RequestIds.next()
    private val countdownId = RequestIds.next()

    fun getPageDataId() = pageDataId

    fun getCountdownId() = countdownId

    fun loadPageData(uid: String?) {
        ApiClient.post<Page>("home/page", mapOf("uid" to uid), { cb.onRequestFailed(it, pageDataId) }) { page ->
            val rows = mutableListOf<Any?>(page?.user)
            // The user's header is always the first row, and it is null when the page or its user
            // is missing. All header tasks then share one wrapped row, while each task bean
            // becomes its own row.
            page?.header_tasks?.let { rows.add(MainHeaderTaskBeanList().apply { data = it }) }
            page?.tasks?.let { rows.addAll(it) }
            cb.onRequestSuccess(rows, pageDataId)
            page?.countdown?.let { cb.onRequestSuccess(it, countdownId) }
        }
    }

    private class Page(
        val user: NewHomeMainUserInfo?,
        val header_tasks: List<MainHeaderTaskBean?>?,
        val tasks: List<HomeTask.DataBean.ListBean>?,
        val countdown: Int?,
    )
}
