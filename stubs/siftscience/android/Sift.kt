// Stand-in for the Sift SDK (not loadable here): it keeps the session's state and reports nowhere.
package siftscience.android

import android.content.Context

object Sift {
    class Config(val accountId: String?, val beaconKey: String?) {
        class Builder(private var accountId: String? = null, private var beaconKey: String? = null) {
            fun withAccountId(id: String) = apply { accountId = id }
            fun withBeaconKey(key: String) = apply { beaconKey = key }
            fun build() = Config(accountId, beaconKey)
        }
    }

    var config: Config? = null
    var collected = false
    var paused = false
    var context: Context? = null
    @JvmField var userId: String? = null

    fun open(context: Context, config: Config) {
        this.context = context
        this.config = config
    }

    /**
     * Only sets a flag, true if open ran first; the real SDK's collect gathers device and app
     * data.
     */
    fun collect() { collected = config != null }
    fun pause() { paused = true }
    fun resume(context: Context) {
        this.context = context
        paused = false
    }

    fun close() {
        config = null
        collected = false
    }

    fun setUserId(id: String) { userId = id }
    fun unsetUserId() { userId = null }
}
