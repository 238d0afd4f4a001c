package gradle.kotlin.dsl.accessors._0f8e9c470c4baeffea6966c5ca944f45

import io.github.gradlenexus.publishplugin.NexusPublishExtension
import org.gradle.api.Action
import org.gradle.api.Project

/**
 * Configures the [nexusPublishing][NexusPublishExtension] extension.
 */
fun Project.nexusPublishing(configure: Action<NexusPublishExtension>): Unit =
    extensions.configure("nexusPublishing", configure)
