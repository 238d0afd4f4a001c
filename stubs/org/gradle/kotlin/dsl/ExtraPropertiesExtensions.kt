// Stand-in for the extra accessor of Gradle's Kotlin DSL, which ships only inside the Gradle distribution.
package org.gradle.kotlin.dsl

import org.gradle.api.plugins.ExtensionAware
import org.gradle.api.plugins.ExtraPropertiesExtension

val ExtensionAware.extra: ExtraPropertiesExtension
    get() = extensions.extraProperties
