package unnamed

/** A request's answer: [onSuccess] with the data, or [onError] with the reason. */
class RequestCallback<T>(val onSuccess: (T?) -> Unit, val onError: (String?) -> Unit)
