/*
 * Gradle plugin that loads a release properties file, whose path comes from the project property
 * mavenReleasePropertiesPath, and exposes mavenPackageVersion and osPackageVersion as extra
 * project properties. Each version prefers a project property of the same name and otherwise falls
 * back to the file entry for the current group and artifact.
 */
package com.github.calletix.gradle.salt

import org.gradle.api.Plugin
import org.gradle.api.Project

class SaltedComponentPlugin implements Plugin<Project> {

	@Override
	void apply(Project project) {
        String propsPath = project.mavenReleasePropertiesPath


        def mavenProperties = readMavenProperties(project, propsPath)

        def mavenPackageVersion = readPropertyOrDefault(project, mavenProperties, "mavenPackageVersion")
        def osPackageVersion = readPropertyOrDefault(project, mavenProperties, "osPackageVersion")

        // Null means neither source had a value, so ext is left unset.
        if (mavenPackageVersion != null) {
            project.ext.mavenPackageVersion = mavenPackageVersion
        }

        if (osPackageVersion != null) {
            project.ext.osPackageVersion = osPackageVersion
        }
	}

    Properties readMavenProperties(Project project, String propsPath) {
        def props = new Properties()
        def propsFile = project.file(propsPath)
        if (propsFile.exists()) {
            propsFile.withInputStream {
                props.load(it)
            }
        } else {
            // A missing file only warns; the empty Properties makes every fallback lookup return
            // null.
            project.logger.warn("File ${propsPath} does not exist")
        }
        return props
    }

    String readPropertyOrDefault(Project project, Properties mavenProps, String propertyName) {

        // Both properties are read on every call, so they must exist even when the fallback is not
        // used.
        def mavenPackageGroupId = project.mavenPackageGroupId
        def mavenPackageArtifactId = project.mavenPackageArtifactId

        def prop = project.findProperty(propertyName)
        if (prop == null) {
            // The key depends only on group and artifact, never on propertyName, so both
            // versions share one entry; group com.acme and artifact tool give
            // "project.rel.com.acme:tool".
            return mavenProps.getProperty("project.rel.${mavenPackageGroupId}:${mavenPackageArtifactId}")
        } else {
            return prop
        }
    }
}
