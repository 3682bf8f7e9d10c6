/*
 * Hears whether DownloadHelper.start saved the picture or not.
 */
package unnamed

interface DownloadCallback {
    fun onError()
    fun onSuccess()
}
