/*
 * Prepares Android resources for the build. It unpacks each library archive under target/aars/main
 * and target/aars/test and copies their jars into the classes or test-classes folder. For main
 * libraries it also gathers manifests, resource folders and the packages that have an R.txt. merge
 * then folds those manifests into the app's, aapt builds R sources and resources.apk from the
 * merged manifest, and a properties file records both paths and the package. The steps must run in
 * this order, since aapt reads the merged manifest and the properties name aapt's outputs.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step (run by Maven in generate-sources): unpacks the AARs that maven-dependency-plugin
 * copied to target/aars, merges their manifests into the app's, runs aapt to make R and the
 * resource APK, and writes the test config that Robolectric reads.
 * Arguments: the project folder and the app's package.
 */
public class Aars {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        String pkg = args[1];
        Path target = base.resolve("target");
        Path unpacked = target.resolve("aar-unpacked");
        List<Path> resDirs = new ArrayList<>();
        List<String> extraPackages = new ArrayList<>();
        List<Path> manifests = new ArrayList<>();
        // main runs first, so the check below can skip a test archive already handled as a main
        // one.
        for (String scope : new String[]{"main", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            // Jars of main libraries go with the app's compiled classes, and those of test
            // libraries with the test classes.
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            Files.createDirectories(classes);
            try (DirectoryStream<Path> aars = Files.newDirectoryStream(dir, "*.aar")) {
                for (Path aar : aars) {
                    // For example foo-1.0.aar gives the folder name foo-1.0; every ".aar" in the
                    // name is removed, not only the last one.
                    String name = aar.getFileName().toString().replace(".aar", "");
                    // A test archive with the same file name as a main one is skipped, so it is
                    // neither unpacked twice nor copied into test-classes.
                    if (!scope.equals("main") && Files.exists(target.resolve("aars/main").resolve(aar.getFileName()))) continue;
                    Path out = unpacked.resolve(name);
                    unzip(aar, out);
                    for (Path jar : jars(out)) unzip(jar, classes);
                    // Test libraries add classes only; their manifests, resources and packages are
                    // not used.
                    if (!scope.equals("main")) continue;
                    Path manifest = out.resolve("AndroidManifest.xml");
                    if (Files.exists(manifest)) manifests.add(manifest);
                    // androidx repeats android.support's resources with other attribute formats,
                    // which aapt refuses; its R classes are still made, from the support ones.
                    if (Files.isDirectory(out.resolve("res")) && !name.startsWith("androidx.")) resDirs.add(out.resolve("res"));
                    Path rTxt = out.resolve("R.txt");
                    // A library's package gets its own R class only when its R.txt is non-empty
                    // and it has a manifest to read the package from.
                    if (Files.exists(rTxt) && Files.size(rTxt) > 0 && Files.exists(manifest)) {
                        String libPackage = parse(manifest).getDocumentElement().getAttribute("package");
                        // The app's own package and repeats are left out, so each package appears
                        // once in --extra-packages.
                        if (!libPackage.equals(pkg) && !extraPackages.contains(libPackage)) extraPackages.add(libPackage);
                    }
                }
            }
        }
        Path merged = target.resolve("AndroidManifest.xml");
        // aapt and the properties file both use this merged copy, never the source manifest.
        merge(base.resolve("src/main/AndroidManifest.xml"), manifests, merged, pkg);

        Path gen = target.resolve("generated-sources/aapt");
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.apk");
        // -f overwrites existing outputs, -m writes R.java into package folders under the -J
        // folder, and -I lets android: resources and attributes resolve against the framework APK.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        // Library resource folders follow the app's src/main/res, in the order the archives were
        // listed.
        for (Path res : resDirs) { cmd.add("-S"); cmd.add(res.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // Packages are joined with colons, e.g. a.b and c.d become a.b:c.d.
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        // inheritIO sends aapt's output and errors to this process's console; waitFor blocks until
        // aapt ends.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the build before the properties file is written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The app has its own Manifest.java; aapt writes one for each package when the manifest
        // declares a <permission>.
        try (var files = Files.walk(gen)) {
            for (Path f : files.filter(f -> f.getFileName().toString().equals("Manifest.java")).toList()) Files.delete(f);
        }

        // Placed under test-classes so the file is on the test classpath at
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", merged.toString());
        props.setProperty("android_resource_apk", apk.toString());
        props.setProperty("android_custom_package", pkg);
        try (Writer w = Files.newBufferedWriter(config)) { props.store(w, null); }
    }

    /**
     * classes.jar comes first when present, then each .jar directly in libs; the list is empty
     * when there are none. unzip copies them in this order and overwrites, so a later jar's class
     * replaces an earlier one with the same name.
     */
    static List<Path> jars(Path out) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar"));
        if (Files.isDirectory(out.resolve("libs"))) {
            try (DirectoryStream<Path> libs = Files.newDirectoryStream(out.resolve("libs"), "*.jar")) {
                for (Path jar : libs) jars.add(jar);
            }
        }
        return jars;
    }

    /**
     * Parent folders are created for each file because an archive need not list its folders as
     * entries; existing files are overwritten.
     */
    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // normalize folds .. segments, so an entry such as ../x resolves outside the
                // folder and the next check skips it.
                Path to = into.resolve(e.getName()).normalize();
                if (!to.startsWith(into)) continue;
                if (e.isDirectory()) { Files.createDirectories(to); continue; }
                Files.createDirectories(to.getParent());
                // Files.copy reads the stream only to the end of the current entry, and the loop
                // then moves on to the next one.
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Namespace awareness is needed for key's getAttributeNS lookup of android:name; without it
     * that lookup would not find the attribute.
     */
    static Document parse(Path xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(xml.toFile());
    }

    /** Adds each library's permissions and application entries to the app's manifest. */
    static void merge(Path app, List<Path> libs, Path out, String pkg) throws Exception {
        Document doc = parse(app);
        Element root = doc.getDocumentElement();
        // The first <application> element of the app manifest receives every library entry.
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> seen = new HashSet<>();
        // The set is seeded with the app's own top-level and application-level entries, so the
        // app's declaration wins over any library entry with the same key; among libraries, the
        // first in the list wins.
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) seen.add(key(n));
        for (Node n = application.getFirstChild(); n != null; n = n.getNextSibling()) seen.add(key(n));
        for (Path lib : libs) {
            Element libRoot = parse(lib).getDocumentElement();
            for (Node n = libRoot.getFirstChild(); n != null; n = n.getNextSibling()) {
                // From a library's top level only uses-permission and permission are taken; other
                // top-level tags are not merged.
                if (n instanceof Element && (n.getNodeName().equals("uses-permission") || n.getNodeName().equals("permission"))
                        && seen.add(key(n))) {
                    // Imported copies go just before <application>, keeping permissions ahead of
                    // it.
                    root.insertBefore(doc.importNode(n, true), application);
                }
                if (n instanceof Element && n.getNodeName().equals("application")) {
                    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                        // Each element child of a library's <application>, such as an activity,
                        // service or provider, is appended at the end of the app's unless its key
                        // was already seen.
                        if (c instanceof Element && seen.add(key(c))) application.appendChild(doc.importNode(c, true));
                    }
                }
            }
        }
        StringWriter w = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(w));
        // Every ${applicationId} in the text becomes the package, e.g. ${applicationId}.provider
        // turns into the package followed by .provider.
        Files.writeString(out, w.toString().replace("${applicationId}", pkg));
    }

    /**
     * An element's key is its tag plus android:name, e.g. activity:com.example.Main. Elements
     * without android:name share the key "tag:", so only the first of them is kept, and all
     * non-element nodes share one key.
     */
    static String key(Node n) {
        if (!(n instanceof Element)) return "";
        return n.getNodeName() + ":" + ((Element) n).getAttributeNS(ANDROID, "name");
    }
}
