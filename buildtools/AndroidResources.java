/*
 * Runs as a standalone program with two arguments: the project base directory and the framework
 * resource path that aapt gets after -I. main reads the two AAR lists, and unpack spreads each
 * AAR's class files into a class folder and, for runtime AARs, copies its res tree under
 * target/aar-res while collecting res folders and package names. A single aapt package call then
 * links the app's res with those folders, writes the R sources and target/resources.ap_, and the
 * properties file pointing Robolectric at both is written last. The aar-res and R output trees are
 * deleted and rebuilt on every run, but the class folders are only overwritten.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (JDK only, started as `java AndroidResources.java BASEDIR FRAMEWORK_RES`).
 * Maven puts no AAR on a class path, so this unpacks the AARs that dependency:build-classpath listed: their classes
 * go to target/classes (test-only AARs to target/test-classes), their res/ are copied with the rewrites Debian's
 * aapt v1 needs; then aapt makes R for the app and each library and the resource package Robolectric loads, and
 * Robolectric's test_config.properties is written.
 */
public class AndroidResources {
    static final String APP_PACKAGE = "com.teltavik.gloryreader";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        Path target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path libRes = target.resolve("aar-res");
        // Cleared so res from an AAR no longer listed cannot reach aapt; unpack recreates each
        // library subfolder it writes.
        deleteTree(libRes);

        List<String> runtime = readList(target.resolve("aars-runtime.txt"));
        List<String> test = readList(target.resolve("aars-test.txt"));
        // Entries are compared as path strings; an AAR in both lists counts as runtime only, so
        // its classes go to target/classes once and its res reaches aapt.
        test.removeAll(runtime);

        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // The order of the runtime list fixes the order of the library -S folders and of the
        // --extra-packages list.
        for (String aar : runtime) {
            unpack(aar, classes, libRes, resDirs, packages);
        }
        for (String aar : test) {
            // Null res arguments make unpack copy only class files and ignore res, R.txt and the
            // manifest.
            unpack(aar, testClasses, null, null, null);
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path apk = target.resolve("resources.ap_");
        // -f overwrites earlier output, -m creates package folders under the -J directory, and
        // --auto-add-overlay lets the later -S folders add resources the first one lacks; the
        // app's own res is the first -S, which aapt gives priority over the library folders after
        // it.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-S", base.resolve("src/main/res").toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString()));
        // Joined with colons, e.g. two libraries give a:b; aapt then writes an R class in each of
        // those packages too, and the option is left out when no library qualified.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // inheritIO shows aapt's messages in the Maven output; a non-zero exit stops the build
        // before the properties file is written.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Robolectric reads this file from com/android/tools on the test class path; the paths
        // written into it are absolute because base was made absolute.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools"))
                .resolve("test_config.properties");
        Files.writeString(config, "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n"
                + "android_merged_manifest=" + manifest + "\n");
    }

    /**
     * Splits the file on the platform path separator (colon on Unix, semicolon on Windows), trims
     * entries and drops blanks; a missing file gives an empty list, still mutable, as main's
     * removeAll needs.
     */
    static List<String> readList(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        if (Files.exists(file)) {
            for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
                if (!s.isBlank()) {
                    out.add(s.trim());
                }
            }
        }
        return out;
    }

    /**
     * Walks the AAR's entries once: classes.jar and jars under libs/ are expanded into classesOut,
     * res/ files that pass keepResFolder are stored under resOut with their res/ prefix kept (XML
     * after rewrite), and R.txt and AndroidManifest.xml are only read as text. The library's res
     * folder is registered only if at least one file was copied.
     */
    static void unpack(String aar, Path classesOut, Path libRes, List<String> resDirs, List<String> packages)
            throws IOException {
        // Example: a path ending in core-1.0.aar gives core-1.0, the subfolder name under aar-res.
        String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
        Path resOut = libRes == null ? null : libRes.resolve(name);
        boolean hasRes = false;
        String rTxt = "";
        String manifest = "";
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                // Files of later jars overwrite files with the same path from earlier ones.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unzipClasses(in, classesOut);
                    }
                } else if (resOut != null && n.startsWith("res/") && keepResFolder(n)) {
                    Path out = resOut.resolve(n);
                    Files.createDirectories(out.getParent());
                    byte[] data = zip.getInputStream(e).readAllBytes();
                    if (n.endsWith(".xml")) {
                        // Only XML is decoded and rewritten, as UTF-8; images and other files are
                        // copied byte for byte.
                        data = rewrite(n, new String(data, "UTF-8")).getBytes("UTF-8");
                    }
                    Files.write(out, data);
                    hasRes = true;
                } else if (n.equals("R.txt")) {
                    rTxt = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                } else if (n.equals("AndroidManifest.xml")) {
                    manifest = new String(zip.getInputStream(e).readAllBytes(), "UTF-8");
                }
            }
        }
        if (resOut == null) {
            return;
        }
        if (hasRes) {
            // The folder ends in res because entries keep their res/ prefix under resOut.
            resDirs.add(resOut.resolve("res").toString());
        }
        // Takes the first package attribute in the manifest text. The package is added only when
        // R.txt has content and the package is not listed yet; an empty or package-less manifest
        // leaves the library out of --extra-packages.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        if (!rTxt.isBlank() && m.find() && !packages.contains(m.group(1))) {
            packages.add(m.group(1));
        }
    }

    /** Skips resource folders for API levels above the framework that aapt links against. */
    static boolean keepResFolder(String entry) {
        // Group 1 is the number after -v in the folder name: res/values-v30/x.xml gives 30 and is
        // dropped, res/layout-v21/a.xml gives 21 and is kept, and res/drawable/a.png does not
        // match and is kept.
        Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)(-[^/]*)?/").matcher(entry);
        return !m.find() || Integer.parseInt(m.group(1)) <= 29;
    }

    static String rewrite(String entry, String xml) {
        boolean values = entry.startsWith("res/values");
        if (values) {
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            xml = xml.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%[^<]*)</dimen>",
                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        } else {
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    /**
     * Copies every file of the jar to its entry path under out, replacing existing files; META-INF
     * entries are skipped.
     */
    static void unzipClasses(InputStream jar, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                continue;
            }
            Path file = out.resolve(e.getName());
            Files.createDirectories(file.getParent());
            Files.copy(zin, file, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (var walk = Files.walk(dir)) {
            // Reverse order puts every path before its parent folder, e.g. a/b/c before a/b before
            // a, so each folder is already empty when it is deleted.
            for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(p);
            }
        }
    }
}
