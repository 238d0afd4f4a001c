import org.gradle.api.Project
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.kotlin.dsl.extra
import org.gradle.kotlin.dsl.precompile.v1.PrecompiledProjectScript
import org.gradle.plugins.signing.SigningExtension

/**
 * Publishes a library module with the values that the root project moved to its extra properties,
 * and signs it outside development.
 */
class Io_customer_android_publish_module_gradle(
    target: Project,
    project: Project
) : PrecompiledProjectScript(target) {
    private val target = target
    private val receiverProject: Project = project

    /**
     * Applied first so the publishing and signing extensions exist when they are configured below.
     */
    init {
        plugins {
            id("maven-publish")
            id("signing")
        }
    }

    // Read the values that the root project gathered
    val rootExtra = receiverProject.rootProject.extra
    /**
     * A Boolean from the environment or the string "true" from local.properties.
     */
    val isDevelopment: Boolean = rootExtra["IS_DEVELOPMENT"].toString() == "true"
    val publishVersion = rootExtra["PUBLISH_VERSION"] as? String ?: ""
    val signingKeyId = rootExtra["signing.keyId"] as? String ?: ""
    val signingKey = rootExtra["signing.key"] as? String ?: ""
    val signingPassword = rootExtra["signing.password"] as? String ?: ""

    init {
        project.version = publishVersion
    }

    /**
     * An Android library's plugin creates the release component at the end of configuration;
     * a module without one publishes its java component.
     */
    init {
        project.afterEvaluate {
            extensions.getByType(PublishingExtension::class.java).publications
                .create("release", MavenPublication::class.java) {
                    from(components.findByName("release") ?: components.getByName("java"))
                }
        }
    }

    /**
     * Development builds are not signed, so publishing to Maven local works without keys.
     */
    init {
        if (!isDevelopment) {
            project.extensions.configure(SigningExtension::class.java) {
                useInMemoryPgpKeys(signingKeyId, signingKey, signingPassword)
                sign(project.extensions.getByType(PublishingExtension::class.java).publications)
            }
        }
    }
}
