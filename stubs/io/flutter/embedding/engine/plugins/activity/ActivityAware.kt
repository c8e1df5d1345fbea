// Stand-in for the Flutter engine's activity API.
package io.flutter.embedding.engine.plugins.activity

import androidx.lifecycle.Lifecycle

interface ActivityAware {
    fun onAttachedToActivity(binding: ActivityPluginBinding)
    fun onDetachedFromActivityForConfigChanges()
    fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding)
    fun onDetachedFromActivity()
}

/**
 * Flutter's version is an interface that also exposes the activity; this class holds only a
 * Lifecycle.
 */
class ActivityPluginBinding(val lifecycle: Lifecycle)
