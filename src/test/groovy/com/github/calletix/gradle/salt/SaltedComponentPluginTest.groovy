package com.github.calletix.gradle.salt

import org.junit.Test

class SaltedComponentPluginTest {

    String gradle(String propsPath, String... args) {
        def dir = File.createTempDir()
        def classes = new File('target/classes').absolutePath.replace('\\', '/')
        new File(dir, 'build.gradle').text = """
buildscript { dependencies { classpath files('${classes}') } }
apply plugin: 'com.github.calletix.gradle.salt'
println "mvn=\${findProperty('mavenPackageVersion')} os=\${findProperty('osPackageVersion')}"
"""
        new File(dir, 'rel.properties').text = 'project.rel.com.acme\\:tool=1.2.3\n'
        def command = ['gradle', '--offline', '--no-daemon', "-PmavenReleasePropertiesPath=${propsPath}",
                       '-PmavenPackageGroupId=com.acme', '-PmavenPackageArtifactId=tool'] + args.toList()
        return new ProcessBuilder(command*.toString()).directory(dir).redirectErrorStream(true).start().text
    }

    @Test
    void givenPropertyIsKeptAndOtherComesFromFileEntry() {
        def out = gradle('rel.properties', '-PosPackageVersion=9')
        assert out.contains('mvn=1.2.3 os=9')
    }

    @Test
    void missingFileWarnsAndLeavesBothUnset() {
        def out = gradle('none.properties')
        assert out.contains('File none.properties does not exist')
        assert out.contains('mvn=null os=null')
    }
}
