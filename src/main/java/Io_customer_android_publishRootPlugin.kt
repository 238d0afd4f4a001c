/*
 * Applies the root plugin the same way: it constructs the named class reflectively with the target
 * project as both arguments.
 */
import org.gradle.api.Plugin
import org.gradle.api.Project

class Io_customer_android_publishRootPlugin : Plugin<Project> {
    override fun apply(target: Project) = try {
        Class
            .forName("Io_customer_android_publish_root_gradle")
            .getDeclaredConstructor(Project::class.java, Project::class.java)
            .newInstance(target, target)
        Unit
    } catch (e: java.lang.reflect.InvocationTargetException) {
        // Rethrows the constructor's real exception instead of the reflection wrapper.
        throw e.targetException
    }
}
