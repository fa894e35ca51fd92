/*
 * Prepares Android libraries for a plain JVM build and its tests. It reads the AAR lists under
 * target/android, converts AARs that still use the old support classes, unpacks every AAR and
 * copies its jar contents into the class folders. It then merges assets, runs aapt to build the
 * resource package and R sources, and writes the test configuration. All intermediate results live
 * in the target/android work folder, and main clears each part before rebuilding it. upToDate
 * compares every input with prep.stamp, which is written only after all other steps succeed, so a
 * failed run is repeated in full next time.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step, run by Maven in generate-sources (see pom.xml): turns the AARs that Maven resolved
 * into what a plain Java build can use.
 * <ul>
 * <li>pre-AndroidX AARs (those whose classes name android/support) are converted by the jetifier;</li>
 * <li>each AAR's classes.jar and libs/*.jar are unpacked into target/classes (test-only AARs into
 * target/test-classes);</li>
 * <li>Debian's aapt links src/main/res with every AAR's res/ into the resource APK and writes R for
 * the app and for each library package;</li>
 * <li>Robolectric's test_config.properties points at the manifest, the APK and the assets.</li>
 * </ul>
 * Arguments: project folder, build folder, framework-res.apk.
 */
public class AndroidPrep {

    /**
     * Captures the quoted value of the first package attribute in manifest text, with optional
     * spaces around the equals sign; for package="a.b" group 1 is a.b.
     */
    private static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // Expects at least three arguments; with fewer, the array access throws before anything is
        // touched.
        Path project = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String frameworkRes = args[2];
        // The work folder holds the two AAR lists, the stamp, and the aar, jetified, assets and r
        // subfolders that later steps recreate.
        Path work = target.resolve("android");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");

        List<Path> runtime = readList(work.resolve("aars-runtime.txt"));
        List<Path> test = readList(work.resolve("aars-test.txt"));
        // An AAR on both lists counts as runtime only, so its classes go to target/classes once
        // and the test loop below handles just test-only AARs. readList returns mutable lists,
        // which removeAll needs.
        test.removeAll(runtime);

        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Path apk = work.resolve("resources.ap_");
        Path stamp = work.resolve("prep.stamp");
        // Returns before any folder is deleted, so an up-to-date run leaves earlier outputs
        // untouched.
        if (upToDate(stamp, project, runtime, test)) {
            System.out.println("AndroidPrep: up to date");
            return;
        }

        Path unpacked = work.resolve("aar");
        // Cleared so an AAR dropped from the lists leaves no unpacked folder behind;
        // target/classes itself is not cleared.
        deleteTree(unpacked);
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // Runtime AARs are handled in list order and copyClasses replaces existing files, so when
        // two AARs hold the same class path the later AAR's copy stays.
        for (Path aar : jetify(runtime, work.resolve("jetified"))) {
            Path dir = unpack(aar, unpacked);
            copyClasses(dir, classes);
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
            Path rTxt = dir.resolve("R.txt");
            // Only libraries with a non-empty R.txt get their package added for R generation, and
            // readString throws if such an AAR has no AndroidManifest.xml. The LinkedHashSet drops
            // repeated packages and keeps first-seen order.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        // Test-only AARs skip the jetifier and contribute only classes, neither res nor assets.
        for (Path aar : test) {
            copyClasses(unpack(aar, unpacked), testClasses);
        }

        Path assets = work.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);
        Path ownAssets = project.resolve("src/main/assets");
        // The app's own assets go first and copyTree runs with replace false, so the first copy of
        // a path wins: the app's file over any AAR's, and an earlier AAR's over a later one's.
        if (Files.isDirectory(ownAssets)) assetDirs.add(0, ownAssets);
        for (Path dir : assetDirs) copyTree(dir, assets, false);

        Path rDir = work.resolve("r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // Removed so --extra-packages never repeats gr.selrinia, the package the test
        // configuration below names as the custom package.
        packages.remove("gr.selrinia");
        // -f overwrites the APK, -m puts R sources in package folders under -J, and
        // --auto-add-overlay accepts resources that only a later -S folder defines. aapt gives the
        // first -S folder precedence, so the app's res overrides an AAR resource of the same name.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes, "-J", rDir.toString(), "-F", apk.toString(),
                "-S", project.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.add("-A");
        cmd.add(assets.toString());
        // With no library packages the flag is left out rather than given an empty list.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to this process's console. A non-zero exit throws with the
        // full command, before the stamp is written.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths let the tests find the files whatever their working directory; the file
        // sits under test-classes so it is on the test classpath.
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                + "android_custom_package=gr.selrinia\n");
        // Written last, so its modification time is the build time upToDate compares against.
        Files.writeString(stamp, "");
        // The + 1 counts the app's package alongside the extra library packages.
        System.out.println("AndroidPrep: " + runtime.size() + " AARs, R for " + (packages.size() + 1) + " packages");
    }

    /** The stamp is newer than the manifest, every resource and every AAR, and the outputs exist. */
    private static boolean upToDate(Path stamp, Path project, List<Path> runtime, List<Path> test) throws IOException {
        // With no stamp, nothing has been built yet.
        if (!Files.exists(stamp)) return false;
        long built = Files.getLastModifiedTime(stamp).toMillis();
        List<Path> inputs = new ArrayList<>(runtime);
        inputs.addAll(test);
        inputs.add(project.resolve("src/main/AndroidManifest.xml"));
        // This script is an input too, so editing it forces a rebuild.
        inputs.add(project.resolve("buildtools/AndroidPrep.java"));
        for (String dir : List.of("src/main/res", "src/main/assets")) {
            Path root = project.resolve(dir);
            if (!Files.isDirectory(root)) continue;
            // Folders are listed along with their files; deleting a file changes its folder's
            // modification time, so deletions also force a rebuild.
            inputs.add(root);
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(inputs::add);
            }
        }
        for (Path input : inputs) {
            // Any input newer than the stamp forces a rebuild. An input that no longer exists,
            // such as a listed AAR that was removed, makes getLastModifiedTime throw.
            if (Files.getLastModifiedTime(input).toMillis() > built) return false;
        }
        // The stamp lives at target/android/prep.stamp, so two parents up is target. Even with
        // unchanged inputs, a missing classes/androidx folder or test configuration file, as after
        // target/classes is cleaned, forces a rebuild.
        Path target = stamp.getParent().getParent();
        return Files.isDirectory(target.resolve("classes/androidx"))
                && Files.exists(target.resolve("test-classes/com/android/tools/test_config.properties"));
    }

    private static List<Path> readList(Path file) throws IOException {
        List<Path> list = new ArrayList<>();
        if (!Files.exists(file)) return list;
        // Splits on the platform path separator, ':' on Unix and ';' on Windows, trimming parts
        // and skipping blank ones; on Unix "a.aar:b.aar" followed by a newline gives [a.aar,
        // b.aar]. A missing file gives an empty list.
        for (String part : Files.readString(file).trim().split(Pattern.quote(File.pathSeparator))) {
            if (!part.isBlank()) list.add(Path.of(part.trim()));
        }
        return list;
    }

    /** Returns the AARs in the same order, each pre-AndroidX one replaced by its converted copy. */
    private static List<Path> jetify(List<Path> aars, Path out) throws IOException {
        Set<FileMapping> mappings = new LinkedHashSet<>();
        List<Path> result = new ArrayList<>();
        for (Path aar : aars) {
            if (namesSupportLibrary(aar)) {
                // The converted path goes into the result now, though the file only appears once
                // transform2 runs below.
                Path converted = out.resolve(aar.getFileName());
                mappings.add(new FileMapping(aar.toFile(), converted.toFile()));
                result.add(converted);
            } else {
                result.add(aar);
            }
        }
        // The out folder is cleared and the jetifier runs only when something needs converting,
        // and then once for all mappings together; otherwise the list comes back unchanged.
        if (!mappings.isEmpty()) {
            deleteTree(out);
            Files.createDirectories(out);
            Processor processor = Processor.Companion.createProcessor3(
                    ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
            processor.transform2(mappings, true, false);
        }
        return result;
    }

    private static boolean namesSupportLibrary(Path aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            ZipEntry entry = zip.getEntry("classes.jar");
            // An AAR without classes.jar has nothing to convert and is kept as it is.
            if (entry == null) return false;
            try (InputStream in = zip.getInputStream(entry)) {
                // The nested jar is copied to a temporary file because ZipFile reads from a file;
                // the finally block deletes it on every exit, including the early return.
                Path tmp = Files.createTempFile("classes", ".jar");
                try {
                    Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
                    try (ZipFile jar = new ZipFile(tmp.toFile())) {
                        for (ZipEntry e : Collections.list(jar.entries())) {
                            if (!e.getName().endsWith(".class")) continue;
                            try (InputStream c = jar.getInputStream(e)) {
                                // ISO-8859-1 maps each byte to exactly one char, so the ASCII text
                                // android/support/ in a class's constant pool shows up as a plain
                                // substring. The first hit ends the scan.
                                if (new String(c.readAllBytes(), StandardCharsets.ISO_8859_1).contains("android/support/")) {
                                    return true;
                                }
                            }
                        }
                    }
                } finally {
                    Files.delete(tmp);
                }
            }
        }
        return false;
    }

    private static Path unpack(Path aar, Path root) throws IOException {
        // The folder is named after the AAR file without .aar, so lib.aar unpacks into root/lib.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = root.resolve(name);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path would leave the AAR's folder, such as ../x, are
                // skipped.
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return dir;
    }

    private static void copyClasses(Path aarDir, Path into) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar comes before the libs jars, and a later jar overwrites an earlier jar's file
        // at the same path; Files.list returns the libs jars in no fixed order.
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> files = Files.list(libs)) {
                files.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            try (ZipFile zip = new ZipFile(jar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    // Directory entries are skipped because createDirectories makes parents as
                    // needed, and nothing under META-INF is copied.
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    Path out = into.resolve(e.getName()).normalize();
                    if (!out.startsWith(into)) continue;
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    private static void copyTree(Path from, Path to, boolean replace) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Files.walk yields each folder before its contents, so a folder exists before any
                // file in it is copied; from itself maps onto to.
                Path out = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(out);
                } else if (replace || !Files.exists(out)) {
                    Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        try (Stream<Path> files = Files.walk(root)) {
            // A path sorts after its own prefix, so reverse order puts children before their
            // parent and each folder is empty when deleted. A missing root is a no-op.
            for (Path p : (Iterable<Path>) files.sorted(Collections.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
