/*
 * Connects a Flutter method channel named "flutter_sift" to the Sift Android SDK. Attaching to the
 * engine registers the channel handler, opens a Sift session on the application context and starts
 * collection. Attaching to an activity subscribes this object to that activity's lifecycle, so
 * pause, resume and destroy events pause, resume and close the session. Dart calls "setUserId" and
 * "clearUserId" go to Sift, and any other method name gets notImplemented.
 */
package co.syvelix.nz.flutter_sift

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.plugins.lifecycle.FlutterLifecycleAdapter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import siftscience.android.Sift

/** FlutterSiftPlugin */
class FlutterSiftPlugin : FlutterPlugin, MethodCallHandler, ActivityAware, LifecycleObserver {
    private lateinit var channel: MethodChannel
    /**
     * Set in onAttachedToEngine and read by appInResumeState, so a resume event before engine
     * attachment would hit an uninitialized lateinit property.
     */
    private lateinit var binding: FlutterPlugin.FlutterPluginBinding
    /**
     * Holds the current activity's lifecycle so the observer can be removed from the same object
     * before a configuration change.
     */
    private lateinit var lifecycle: Lifecycle
    /// The MethodChannel that will handle the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun appDestroy() {
        // The Sift session is closed when the activity is destroyed for good, not when the engine detaches.
        Sift.close()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun appInPauseState() {
        Sift.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun appInResumeState() {
        Sift.resume(binding.applicationContext)
    }


    /**
     * The parameter shadows the engine binding field, which this method leaves unchanged.
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        lifecycle = FlutterLifecycleAdapter.getActivityLifecycle(binding)
        lifecycle.addObserver(this)
    }


    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        binding = flutterPluginBinding
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_sift")
        channel.setMethodCallHandler(this)

        val config = Sift.Config.Builder()
            .withAccountId("YOUR_ACCOUNT_ID")
            .withBeaconKey("YOUR_BEACON_KEY")
            .build()
        Sift.open(flutterPluginBinding.applicationContext, config)
        Sift.collect()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // The raw arguments must be a String: invoking with "u1" sets the user, while a map or
        // null gets the "missingUserId" error.
        if (call.method == "setUserId") {
            val userId = call.arguments
            if (userId is String) {
                Sift.setUserId(userId)
                result.success("success")
            } else {
                result.error("missingUserId", "Missing userId", "");
            }
        } else if (call.method == "clearUserId") {
            Sift.unsetUserId()
            result.success("success")
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromActivity() {

    }

    /**
     * Paired with the removal in onDetachedFromActivityForConfigChanges, so across a rotation the
     * observer is registered on one lifecycle at a time.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        lifecycle.removeObserver(this)
    }
}
