package unnamed

/** The answers of a page's models, each tagged with the model's request id. */
interface ModelCallback<T> {
    fun onRequestSuccess(data: T, id: Int)
    fun onRequestFailed(error: String?, id: Int)
}
