import gradle.kotlin.dsl.accessors._0f8e9c470c4baeffea6966c5ca944f45.nexusPublishing

import java.io.FileInputStream
import java.util.Properties

import kotlin.script.experimental.jvm.runCompiledScript

import org.gradle.api.Project
import org.gradle.kotlin.dsl.extra
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript

/**
 * Applies the Nexus publish plugin to the root project and configures the Sonatype
 * repository used to release the libraries.
 */
class Io_customer_android_publish_root_gradle(
    target: Project,
    project: Project
) : PrecompiledProjectScript(target) {
    private val target = target
    private val receiverProject: Project = project

    /**
     * Applied first so the nexusPublishing extension exists when it is configured below.
     */
    init {
        plugins {
            id("io.github.gradle-nexus.publish-plugin")
        }
    }

    // Some variables can come from environment variables, others from the local.properties file.
    // At the end all of them will be moved to a extra place (gradle extra properties).
    val isDevelopment: Boolean = System.getenv("IS_DEVELOPMENT") == "true"

    /**
     * Unset variables become empty strings, so every key exists when it is read back below.
     */
    init {
        project.extra["IS_DEVELOPMENT"] = isDevelopment

        // signing
        project.extra["signing.keyId"] = System.getenv("SIGNING_KEY_ID") ?: ""
        project.extra["signing.password"] = System.getenv("SIGNING_PASSWORD") ?: ""
        project.extra["signing.key"] = System.getenv("SIGNING_KEY") ?: ""

        // sonatype
        project.extra["ossrhUsername"] = System.getenv("OSSRH_USERNAME") ?: ""
        project.extra["ossrhPassword"] = System.getenv("OSSRH_PASSWORD") ?: ""
        project.extra["sonatypeStagingProfileId"] = System.getenv("SONATYPE_STAGING_PROFILE_ID") ?: ""
    }

    // Detect version to use
    val publishVersion = if (isDevelopment) "local" else System.getenv("MODULE_VERSION") ?: ""

    /**
     * Development builds always publish as "local"; otherwise an unset MODULE_VERSION gives an
     * empty version.
     */
    init {
        project.extra["PUBLISH_VERSION"] = publishVersion
        project.version = publishVersion
    }

    // Load local.properties into the extra properties
    val secretPropsFile = receiverProject.rootProject.file("local.properties")

    /**
     * Runs after the environment defaults, so local.properties entries with the same keys override
     * them. A PUBLISH_VERSION entry here changes only the extra value, not project.version.
     */
    init {
        if (secretPropsFile.exists()) {
            Properties().apply {
                FileInputStream(secretPropsFile).use { inputStream ->
                    load(inputStream)
                }
            }.forEach { (name, value) ->
                project.extra[name.toString()] = value
            }
        }
    }

    // Read the staging details
    val ossrhUsername = receiverProject.extra["ossrhUsername"] as? String ?: ""
    /**
     * A non-string value reads as an empty string.
     */
    val ossrhPassword = receiverProject.extra["ossrhPassword"] as? String ?: ""
    val sonatypeStagingProfileId = receiverProject.extra["sonatypeStagingProfileId"] as? String ?: ""

    init {
        // Configure the Sonatype repository
        project.nexusPublishing {
            repositories {
                sonatype {
                    // A blank ID leaves the property unset rather than empty.
                    if (sonatypeStagingProfileId.isNotBlank()) {
                        stagingProfileId.set(sonatypeStagingProfileId)
                    }
                    username.set(ossrhUsername)
                    password.set(ossrhPassword)
                    nexusUrl.set(uri("https://ossrh-staging-api.central.sonatype.com/service/local/"))
                    snapshotRepositoryUrl.set(uri("https://central.sonatype.com/repository/maven-snapshots/"))
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            runCompiledScript(Io_customer_android_publish_root_gradle::class.java, *args)
        }
    }
}
