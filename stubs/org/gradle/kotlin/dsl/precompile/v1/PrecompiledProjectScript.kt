// Stand-in for the base class of precompiled project scripts in Gradle's Kotlin DSL, which ships
// only inside the Gradle distribution: a Project that applies each plugins {} id at once.
package org.gradle.kotlin.dsl.precompile.v1

import org.gradle.api.Project
import org.gradle.plugin.use.PluginDependenciesSpec
import org.gradle.plugin.use.PluginDependencySpec

open class PrecompiledProjectScript(target: Project) : Project by target {
    fun plugins(block: PluginDependenciesSpec.() -> Unit) {
        PluginDependenciesSpec { id ->
            pluginManager.apply(id)
            object : PluginDependencySpec {
                override fun version(version: String?) = this
                override fun apply(apply: Boolean) = this
            }
        }.block()
    }
}
