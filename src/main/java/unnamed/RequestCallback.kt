package unnamed

/** A request's two outcomes: the answer, or the server's error message. */
class RequestCallback<T>(val onSuccess: (T?) -> Unit, val onError: (String) -> Unit)
