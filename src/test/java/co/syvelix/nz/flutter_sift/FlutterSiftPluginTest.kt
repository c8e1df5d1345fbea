/*
 * Drives FlutterSiftPlugin through the stub Flutter bindings and checks the state it leaves in the
 * stub Sift object. Calls reach the plugin by looking up the handler that the messenger map holds
 * under "flutter_sift". Sift is a singleton, so its fields carry over between tests.
 */
package co.syvelix.nz.flutter_sift

import android.app.Application
import androidx.lifecycle.Lifecycle.Event.*
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.Result
import org.junit.Assert.*
import org.junit.Test
import siftscience.android.Sift

class FlutterSiftPluginTest : LifecycleOwner {
    /**
     * createUnsafe skips the main-thread check, so lifecycle events can be fired from a plain JVM
     * test.
     */
    override val lifecycle = LifecycleRegistry.createUnsafe(this)
    private val messenger = BinaryMessenger()
    private val engine = FlutterPluginBinding(Application(), messenger)
    private val plugin = FlutterSiftPlugin().apply { onAttachedToEngine(engine) }

    private fun call(method: String, arguments: Any? = null): String {
        var reply = ""
        // The reply is read right after onMethodCall returns, so it stays empty unless the handler
        // answers synchronously; the !! throws if no handler is registered.
        messenger["flutter_sift"]!!.onMethodCall(MethodCall(method, arguments), object : Result {
            override fun success(result: Any?) { reply = "$result" }
            override fun error(code: String, message: String?, details: Any?) { reply = code }
            override fun notImplemented() { reply = "notImplemented" }
        })
        return reply
    }

    @Test
    fun engineAttachOpensSiftAndAnswersCalls() {
        assertEquals("YOUR_ACCOUNT_ID", Sift.config!!.accountId)
        assertEquals("YOUR_BEACON_KEY", Sift.config!!.beaconKey)
        assertTrue(Sift.collected)
        assertEquals("success", call("setUserId", "alice"))
        // A non-string argument is expected to fail with this code and keep the earlier user id,
        // as the next check shows.
        assertEquals("missingUserId", call("setUserId", 42))
        assertEquals("alice", Sift.userId)
        assertEquals("success", call("clearUserId"))
        assertNull(Sift.userId)
        assertEquals("notImplemented", call("getUserId"))
    }

    @Test
    fun activityLifecycleDrivesSift() {
        val old = LifecycleRegistry.createUnsafe(this)
        plugin.onAttachedToActivity(ActivityPluginBinding(old))
        old.handleLifecycleEvent(ON_RESUME)
        old.handleLifecycleEvent(ON_PAUSE)
        assertTrue(Sift.paused)
        plugin.onDetachedFromActivityForConfigChanges()
        old.handleLifecycleEvent(ON_DESTROY)
        plugin.onReattachedToActivityForConfigChanges(ActivityPluginBinding(lifecycle))
        lifecycle.handleLifecycleEvent(ON_RESUME)
        assertFalse(Sift.paused)
        assertSame(engine.applicationContext, Sift.context)
        plugin.onDetachedFromEngine(engine)
        assertNull(messenger["flutter_sift"])
        assertNotNull(Sift.config)
        // Sift is expected to close only when the activity lifecycle is destroyed, not when the
        // engine detaches.
        lifecycle.handleLifecycleEvent(ON_DESTROY)
        assertNull(Sift.config)
    }
}
