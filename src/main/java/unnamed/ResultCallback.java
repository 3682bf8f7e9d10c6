package unnamed;

/**
 * A request's answer: data and code on success, the reason and code on failure. Requests report through
 * one pair; each caller overrides the pair its request calls.
 */
public interface ResultCallback<T> {
    default void onSuccess(T data, int code) {}
    default void onFailure(String reason, int code) {}
    default void onResult(T data, int code) {}
    default void onError(String errMsg, int code) {}
}
