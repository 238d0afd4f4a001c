/*
 * Runs the Example program in its own JVM for each case, with chosen environment variables and an
 * optional local.properties in a fresh temporary folder. Each test then checks the name=value
 * lines that the program prints.
 */
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class PublishPluginsTest {
    private fun example(env: Map<String, String>, localProperties: String? = null): Map<String, String> {
        val dir = createTempDirectory().toFile()
        localProperties?.let { File(dir, "local.properties").writeText(it) }
        // The child JVM reuses this JVM's java.home and class path, so it loads the same plugins
        // and ExampleKt. Merging stderr into stdout puts any failure text into the assertion
        // message.
        val builder = ProcessBuilder("${System.getProperty("java.home")}/bin/java",
            "--add-opens=java.base/java.lang=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
            "ExampleKt", dir.path).redirectErrorStream(true)
        builder.environment().putAll(env)
        val output = builder.start().inputStream.bufferedReader().readText()
        // Example prints the release line only after every lookup has succeeded, so a missing line
        // means the run failed.
        assertTrue("release=" in output, output)
        // Each line splits at its first "=", so a value that contains "=" stays whole, and lines
        // without "=" are dropped.
        return output.lines().filter { "=" in it }.associate { it.substringBefore("=") to it.substringAfter("=") }
    }

    @Test
    fun releaseConfiguresSonatypeAndSignsTheModule() {
        val out = example(mapOf("MODULE_VERSION" to "1.2", "OSSRH_USERNAME" to "user",
            "SONATYPE_STAGING_PROFILE_ID" to "profile"))
        assertEquals("1.2", out["version"])
        assertEquals("user", out["username"])
        assertEquals("profile", out["stagingProfileId"])
        assertEquals("https://ossrh-staging-api.central.sonatype.com/service/local/", out["nexusUrl"])
        assertTrue(out["release"]!!.endsWith(":library:1.2"))
        assertTrue("signReleasePublication" in out["moduleTasks"]!!)
        assertTrue("publishReleasePublicationToSonatypeRepository" in out["moduleTasks"]!!)
    }

    @Test
    fun developmentPublishesLocalUnsigned() {
        val out = example(mapOf("IS_DEVELOPMENT" to "true", "MODULE_VERSION" to "1.2"))
        // With IS_DEVELOPMENT set, the version is "local" rather than MODULE_VERSION's 1.2.
        assertEquals("local", out["version"])
        assertTrue(out["release"]!!.endsWith(":local"))
        assertFalse("sign" in out["moduleTasks"]!!)
    }

    @Test
    fun localPropertiesOverrideTheEnvironment() {
        val out = example(mapOf("MODULE_VERSION" to "1.2", "OSSRH_USERNAME" to "user"),
            "ossrhUsername=file\nsonatypeStagingProfileId=\nPUBLISH_VERSION=9.9\nIS_DEVELOPMENT=true\n")
        assertEquals("file", out["username"])
        // An empty value in the file leaves the property unset, and Kotlin prints that null as
        // "null".
        assertEquals("null", out["stagingProfileId"])
        assertEquals("1.2", out["version"])
        assertTrue(out["release"]!!.endsWith(":9.9"))
        assertFalse("sign" in out["moduleTasks"]!!)
    }
}
