import io.github.gradlenexus.publishplugin.NexusPublishExtension
import java.io.File
import kotlin.system.exitProcess
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.publish.PublishingExtension
import org.gradle.api.publish.maven.MavenPublication
import org.gradle.testfixtures.ProjectBuilder

/**
 * Stand-in for a Gradle build of the SDK: a root project in the folder args[0] and one library
 * module, each applying its plugin by id, then what the plugins set up, one name=value a line.
 */
fun main(args: Array<String>) {
    val root = ProjectBuilder.builder().withProjectDir(File(args[0])).build()
    val module = ProjectBuilder.builder().withName("library").withParent(root).build()
    module.pluginManager.apply("java-library")
    root.pluginManager.apply("io.customer.android.publish-root")
    module.pluginManager.apply("io.customer.android.publish-module")
    // ProjectInternal.evaluate() needs a Gradle distribution; fire the listeners instead.
    for (p in listOf(root, module)) (p as ProjectInternal).projectEvaluationBroadcaster.afterEvaluate(p, p.state)

    val sonatype = root.extensions.getByType(NexusPublishExtension::class.java).repositories.getByName("sonatype")
    val release = module.extensions.getByType(PublishingExtension::class.java).publications
        .getByName("release") as MavenPublication
    println("version=${root.version}")
    println("username=${sonatype.username.orNull}")
    println("stagingProfileId=${sonatype.stagingProfileId.orNull}")
    println("nexusUrl=${sonatype.nexusUrl.get()}")
    println("rootTasks=${root.tasks.names.filter { "Sonatype" in it }}")
    println("release=${release.groupId}:${release.artifactId}:${release.version}")
    println("moduleTasks=${module.tasks.names.filter { it.startsWith("publish") || it.startsWith("sign") }}")
    exitProcess(0)
}
