/*
 * Receives the confirm tap of a failure dialog.
 */
package unnamed

interface FailDialogListener {
    fun onConfirm()
}
