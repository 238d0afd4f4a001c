package gradle.kotlin.dsl.plugins._afc6fa6abc4cb919b143d8da59f1acb0

import org.gradle.api.Generated
import org.gradle.plugin.use.PluginDependenciesSpec

@Generated
class IoPluginGroup(internal val plugins: PluginDependenciesSpec)
