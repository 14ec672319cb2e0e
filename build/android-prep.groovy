// Runs in the initialize phase (gmavenplus), after Maven resolved the test-scope dependency set.
//
// 1. Every resolved artifact of type "aar" is unpacked into target/aars/<g>__<a>-<v>/ and the
//    artifact object itself is re-pointed at the AAR's classes.jar with the "jar" artifact handler.
//    Maven resolves a project's dependencies once per build (the first mojo asks for the widest
//    scope of the whole plan), so kotlinc, javac and surefire later see those same objects and put
//    classes.jar on the compile and test class paths. Jars under an AAR's libs/ are added as
//    extra artifacts of the same scope.
// 2. Writes target/aars/res-dirs.txt and target/aars/packages.txt (non-test AARs only, nearest
//    dependency first) for build/aapt.sh.
// 3. Rewrites the kotlin-android-extensions compiler plugin, which is built for the shaded
//    kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij.*), for the unshaded
//    kotlin-compiler that kotlin-maven-plugin runs (com.intellij.*):
//    target/kotlin-plugins/kotlin-android-extensions-unshaded.jar

import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.DefaultArtifact
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

File target = new File(project.build.directory)
File aarRoot = new File(target, 'aars')
aarRoot.mkdirs()

// ---- helpers ---------------------------------------------------------------------------------
def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { ZipEntry e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) return   // zip-slip guard
            if (e.isDirectory()) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
        }
    }
}
def emptyJar = { File f ->
    f.parentFile.mkdirs()
    new ZipOutputStream(new FileOutputStream(f)).withCloseable { z ->
        z.putNextEntry(new ZipEntry('META-INF/'))
        z.closeEntry()
    }
}

// ---- 1. AARs -----------------------------------------------------------------------------------
def artifacts = project.artifacts            // the live, cached set Maven hands to later mojos
def jarHandler = artifacts.find { it.type == 'jar' && it.artifactHandler.addedToClasspath }?.artifactHandler
if (jarHandler == null) throw new IllegalStateException('no jar artifact to borrow the jar handler from')

List<String> resDirs = []
List<String> packages = []
List extraArtifacts = []
int count = 0
artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(aarRoot, "${a.groupId}__${a.artifactId}-${a.baseVersion}")
    File stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir()
        dir.mkdirs()
        unzip(a.file, dir)
        stamp.text = a.file.path
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) emptyJar(classes)
    a.file = classes
    a.artifactHandler = jarHandler
    count++

    File libs = new File(dir, 'libs')
    libs.listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { File j ->
        def extra = new DefaultArtifact(a.groupId, "${a.artifactId}__libs__${j.name - '.jar'}", a.version,
                a.scope, 'jar', null, jarHandler)
        extra.file = j
        extraArtifacts << extra
    }

    if (a.scope != 'test') {
        File res = new File(dir, 'res')
        if (res.isDirectory() && res.list().length > 0) resDirs << res.path
        File manifest = new File(dir, 'AndroidManifest.xml')
        if (manifest.exists()) {
            String pkg = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(manifest).documentElement.getAttribute('package')
            if (pkg && !packages.contains(pkg)) packages << pkg
        }
    }
}
artifacts.addAll(extraArtifacts)
// aapt.sh writes R.java here; an empty dir is harmless when there are no resources yet
File rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
if (!project.compileSourceRoots.contains(rDir.path)) project.addCompileSourceRoot(rDir.path)
// stand-ins for what can't be had: libraries (main code) and the sampling backend (tests and the start)
File stubLibs = new File(project.basedir, 'stubs/android')
if (stubLibs.isDirectory() && !project.compileSourceRoots.contains(stubLibs.path)) project.addCompileSourceRoot(stubLibs.path)
File stubServer = new File(project.basedir, 'stubs/server')
if (stubServer.isDirectory() && !project.testCompileSourceRoots.contains(stubServer.path)) project.addTestCompileSourceRoot(stubServer.path)
new File(aarRoot, 'res-dirs.txt').text = resDirs.join('\n') + '\n'
new File(aarRoot, 'packages.txt').text = packages.join('\n') + '\n'
log.info("android-prep: ${count} AARs on the class path (${extraArtifacts.size()} libs/ jars), " +
        "${resDirs.size()} res dirs, ${packages.size()} library packages")

// ---- 2b. Kotlin module files kotlinc 1.7 cannot read ---------------------------------------------
// kotlinc 1.7 reads .kotlin_module metadata up to 1.8 and stops on anything newer, even in jars
// the code never touches (-Xskip-metadata-version-check then crashes on the 2.x format):
// android-all 15 (stale kotlin-stdlib 1.9 module files; its Kotlin classes are jarjar'd away),
// androidx.test:monitor 1.8.0 (1.9), test-parameter-injector (2.2). Such jars go on the class path
// as copies without META-INF/*.kotlin_module (their classes stay; only Kotlin top-level
// functions of those jars become invisible to kotlinc). Robolectric loads its own android-all at
// test time from the local repository, so only the class path entry changes.
def tooNew = { byte[] b ->
    def ins = new DataInputStream(new ByteArrayInputStream(b))
    int n = ins.readInt()
    if (n < 2 || n > 5) return true
    int major = ins.readInt(), minor = ins.readInt()
    return major > 1 || (major == 1 && minor > 8)
}
File stripped = new File(target, 'kotlin-stripped')
artifacts.findAll { it.file?.name?.endsWith('.jar') && it.artifactHandler.addedToClasspath }.each { a ->
    List<String> bad = []
    new ZipFile(a.file).withCloseable { zf ->
        zf.entries().findAll { it.name.startsWith('META-INF/') && it.name.endsWith('.kotlin_module') }.each { e ->
            if (tooNew(zf.getInputStream(e).bytes)) bad << e.name
        }
    }
    if (!bad) return
    File copy = new File(stripped, "${a.groupId}__${a.artifactId}-${a.version}.jar")
    if (!copy.exists() || copy.lastModified() < a.file.lastModified()) {
        copy.parentFile.mkdirs()
        java.nio.file.Files.copy(a.file.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
        java.nio.file.FileSystems.newFileSystem(copy.toPath(), (ClassLoader) null).withCloseable { fs ->
            bad.each { java.nio.file.Files.delete(fs.getPath(it)) }
        }
        log.info("android-prep: ${a.artifactId}: dropped ${bad.size()} .kotlin_module file(s) newer than Kotlin 1.8")
    }
    a.file = copy
}

// ---- 3. un-shade kotlin-android-extensions -----------------------------------------------------
def kae = pluginArtifacts.find { it.groupId == 'org.jetbrains.kotlin' && it.artifactId == 'kotlin-android-extensions' }
if (kae != null) {
    File out = new File(target, 'kotlin-plugins/kotlin-android-extensions-unshaded.jar')
    if (!out.exists() || out.lastModified() < kae.file.lastModified()) {
        out.parentFile.mkdirs()
        String shaded = 'org/jetbrains/kotlin/com/intellij/'
        def remapper = new Remapper() {
            @Override String map(String name) {
                name.startsWith(shaded) ? 'com/intellij/' + name.substring(shaded.length()) : name
            }
        }
        new ZipFile(kae.file).withCloseable { zf ->
            new ZipOutputStream(new FileOutputStream(out)).withCloseable { zos ->
                zf.entries().each { ZipEntry e ->
                    zos.putNextEntry(new ZipEntry(e.name))
                    if (!e.isDirectory()) {
                        byte[] bytes = zf.getInputStream(e).bytes
                        if (e.name.endsWith('.class')) {
                            ClassWriter cw = new ClassWriter(0)
                            new ClassReader(bytes).accept(new ClassRemapper(cw, remapper), 0)
                            bytes = cw.toByteArray()
                        }
                        zos.write(bytes)
                    }
                    zos.closeEntry()
                }
            }
        }
        log.info("android-prep: wrote ${out}")
    }
}

// ---- 4. effective class paths, for tools run outside Maven (javac/kotlinc by hand, IDEs) --------
File cpDir = new File(target, 'classpath')
cpDir.mkdirs()
new File(cpDir, 'compile.txt').text = project.compileClasspathElements.join(File.pathSeparator) + '\n'
new File(cpDir, 'test.txt').text = project.testClasspathElements.join(File.pathSeparator) + '\n'
