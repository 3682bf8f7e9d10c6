package unnamed

import com.garrilix.common.bean.tx.UserWalletBean
import com.garrilix.common.network.ApiClient

/** Loads the user's wallet: balance, withdrawal levels, bound accounts and captcha state. */
class WalletLoader(private val callback: ResultCallback<UserWalletBean>) {
    fun load() = ApiClient.post<UserWalletBean>("tx/wallet", onError = { callback.onFailure(it, 0) }) {
        if (it == null) callback.onFailure("钱包加载失败", 0) else callback.onSuccess(it, 200)
    }
}
