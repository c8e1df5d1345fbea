// Stand-in for the Flutter engine's lifecycle adapter.
package io.flutter.embedding.engine.plugins.lifecycle

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

object FlutterLifecycleAdapter {
    fun getActivityLifecycle(binding: ActivityPluginBinding) = binding.lifecycle
}
