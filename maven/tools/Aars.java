// Maven can neither unpack an .aar (plexus-archiver has no "aar" unarchiver) nor link Android
// resources. This single-file program (run as `java tools/Aars.java ...`, JDK 11+) does both:
//
// AARS_LIST is the file that `dependency:build-classpath -Dmdep.includeTypes=aar` writes: the AARs' paths.
//
//   classes AARS_LIST OUT_DIR
//       merges every AAR's classes.jar and libs/*.jar into OUT_DIR (an AAR module's target/classes)
//   sources LEFT_OUT SRC_DIR OUT_DIR
//       copies SRC_DIR (<root>/src/main/java) to OUT_DIR, less the files that LEFT_OUT names (one
//       "path: reason" per line, the path relative to <root>), so that kotlinc and javac see the same set
//   link MANIFEST RES_DIR ASSETS_DIR AARS_LIST WORK_DIR R_JAVA_DIR APK APP_R_PACKAGES [FRAMEWORK_APK]
//       stages the app's res and every AAR's res/ (+ AndroidManifest.xml, R.txt) under WORK_DIR,
//       rewriting three aapt2-only spellings that Debian's aapt (v1) rejects (see stage()),
//       runs aapt once to link them all against FRAMEWORK_APK into APK, then writes compact R.java
//       files with the ids of that APK: a full R for the manifest package and for each package in
//       APP_R_PACKAGES (colon-separated), and for each AAR package an R with the symbols of its R.txt.
//       (aapt's own --extra-packages gives the same ids, but writes a 2.4 MB R.java per package.)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Aars {
    public static void main(String[] a) throws Exception {
        switch (a[0]) {
            case "classes" -> classes(Path.of(a[1]), Path.of(a[2]));
            case "link" -> link(a);
            case "sources" -> sources(Path.of(a[1]), Path.of(a[2]), Path.of(a[3]));
            default -> throw new IllegalArgumentException(a[0]);
        }
    }

    /** The AARs, in Maven's class path order (nearest first), which is also the overlay order below. */
    static List<Path> aars(Path list) throws IOException {
        String paths = Files.exists(list) ? Files.readString(list).trim() : "";
        return Arrays.stream(paths.split(File.pathSeparator)).filter(p -> p.endsWith(".aar"))
                .map(Path::of).collect(Collectors.toList());
    }

    // ---- classes -------------------------------------------------------------------------------

    static void classes(Path aarList, Path out) throws IOException {
        int n = 0;
        for (Path aar : aars(aarList)) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (!name.equals("classes.jar") && !(name.startsWith("libs/") && name.endsWith(".jar"))) continue;
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.endsWith("module-info.class")) continue;
                            Files.copy(jar, target(out, cn), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            n++;
        }
        System.out.println("Aars: merged the classes of " + n + " AARs into " + out);
    }

    static Path target(Path dir, String entry) throws IOException {
        Path dst = dir.resolve(entry).normalize();
        if (!dst.startsWith(dir)) throw new IOException("bad zip entry " + entry);
        Files.createDirectories(dst.getParent());
        return dst;
    }

    // ---- sources -------------------------------------------------------------------------------

    static void sources(Path leftOut, Path src, Path out) throws IOException {
        Path root = src.toAbsolutePath().normalize().getParent().getParent().getParent();   // <root>/src/main/java
        Set<Path> skip = new HashSet<>();
        for (String line : Files.readAllLines(leftOut)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int colon = line.indexOf(':');
            Path p = root.resolve(colon < 0 ? line : line.substring(0, colon).trim()).normalize();
            if (!Files.exists(p)) throw new IOException("left-out list names a missing file: " + p);
            skip.add(p);
        }
        deleteTree(out);
        int n = 0;
        try (Stream<Path> s = Files.walk(src.toAbsolutePath().normalize())) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                if (skip.contains(f)) continue;
                Path dst = target(out, src.toAbsolutePath().normalize().relativize(f).toString());
                Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                n++;
            }
        }
        System.out.println("Aars: " + n + " source files in the build, " + skip.size() + " left out (" + leftOut + ")");
    }

    // ---- link ----------------------------------------------------------------------------------

    static void link(String[] a) throws Exception {
        Path manifest = Path.of(a[1]), res = Path.of(a[2]), assets = Path.of(a[3]), aarDir = Path.of(a[4]);
        Path work = Path.of(a[5]), rJava = Path.of(a[6]), apk = Path.of(a[7]);
        List<String> appPackages = Arrays.stream(a.length > 8 ? a[8].split(":") : new String[0])
                .map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
        String framework = a.length > 9 ? a[9] : "/usr/share/android-framework-res/framework-res.apk";
        deleteTree(work);
        deleteTree(rJava);
        Files.createDirectories(apk.getParent());

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework));
        if (Files.isDirectory(res)) {   // the first -S wins: the app overrides its libraries
            Path staged = work.resolve("app/res");
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                    stage(res.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f), staged);
            }
            cmd.addAll(List.of("-S", staged.toString()));
        }
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));

        Map<String, Path> libraryRTxt = new TreeMap<>();   // package -> the AAR's R.txt
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        List<Path> aars = aars(aarDir);
        for (int i = 0; i < aars.size(); i++) {
            Path aar = aars.get(i);
            Path dir = work.resolve(String.format("%02d-", i) + aar.getFileName().toString().replaceAll("\\.aar$", ""));
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.startsWith("res/") && aboveFramework(n)) continue;
                    if (n.startsWith("res/")) stage(n.substring(4), zip.getInputStream(e).readAllBytes(), dir.resolve("res"));
                    else if (n.equals("AndroidManifest.xml") || n.equals("R.txt"))
                        Files.copy(zip.getInputStream(e), target(dir, n));
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) cmd.addAll(List.of("-S", dir.resolve("res").toString()));
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {    // the library's code uses <its package>.R
                Matcher m = pkg.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) libraryRTxt.put(m.group(1), rTxt);
            }
        }
        Path symbols = apk.getParent();
        cmd.addAll(List.of("-J", work.resolve("aapt-r").toString(), "-F", apk.toString(), "--output-text-symbols", symbols.toString()));
        Files.createDirectories(work.resolve("aapt-r"));
        Process p;
        try {
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            throw new IOException("needs Debian's aapt and " + framework + ": apt-get install aapt android-framework-res", e);
        }
        if (p.waitFor() != 0) throw new IOException("aapt failed: " + String.join(" ", cmd));

        // R classes from the APK's symbol table (R.txt): "int type name 0x7f..." / "int[] styleable name { ... }"
        Map<String, String> all = readSymbols(symbols.resolve("R.txt"));
        Matcher m = pkg.matcher(Files.readString(manifest));
        Set<String> full = new TreeSet<>(appPackages);
        if (m.find()) full.add(m.group(1));
        for (String p2 : full) writeR(rJava, p2, all, all.keySet());
        int missing = 0;
        for (Map.Entry<String, Path> lib : libraryRTxt.entrySet()) {
            if (full.contains(lib.getKey())) continue;
            Set<String> wanted = readSymbols(lib.getValue()).keySet();
            missing += wanted.stream().filter(k -> !all.containsKey(k)).count();
            writeR(rJava, lib.getKey(), all, wanted);
        }
        System.out.println("Aars: linked " + apk + "; R for " + full + " and " + libraryRTxt.size()
                + " library packages" + (missing > 0 ? " (" + missing + " library symbols not in the apk)" : ""));
    }

    // A library's res/*-v30 and later (core-splashscreen's values-v31) name framework attributes that
    // API 29's framework-res.apk lacks; aapt v1 can't link them, and the library falls back to its
    // unversioned values.
    static boolean aboveFramework(String entry) {
        Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)/").matcher(entry);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    // aapt2-only spellings found in AARs (and common in app layouts) that aapt v1 rejects; each rewrite
    // keeps the meaning:
    //  1. values: <id name="x"/>                      -> <item type="id" name="x"/>   (savedstate, lifecycle)
    //  2. values: <attr format="f" name="android:x"/> -> <attr name="android:x"/>     (constraintlayout)
    //  3. other xml: "@id/x" used before "@+id/x"     -> "@+id/x"                     (material >= 1.3)
    static void stage(String rel, byte[] bytes, Path resDir) throws IOException {
        if (rel.endsWith(".xml")) {
            String xml = new String(bytes, StandardCharsets.UTF_8);
            if (rel.startsWith("values")) {
                xml = xml.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                         .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                         .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
            } else {
                xml = xml.replace("\"@id/", "\"@+id/");
            }
            bytes = xml.getBytes(StandardCharsets.UTF_8);
        }
        Files.write(target(resDir, rel), bytes);
    }

    /** "type name" -> value ("0x7f..." or "{ 0x.., 0x.. }"), in file order. */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> symbols = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] t = line.trim().split("\\s+", 4);
            if (t.length == 4) symbols.put(t[1] + " " + t[2], t[3]);
        }
        return symbols;
    }

    static void writeR(Path rJava, String pkg, Map<String, String> all, Set<String> wanted) throws IOException {
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (Map.Entry<String, String> s : all.entrySet()) {
            if (!wanted.contains(s.getKey())) continue;
            String[] typeName = s.getKey().split(" ");
            boolean array = s.getValue().startsWith("{");
            String value = array ? s.getValue().replace(" ", "").replace("{", "{ ").replace("}", " }") : s.getValue();
            classes.computeIfAbsent(typeName[0], k -> new StringBuilder())
                   .append("    public static final int").append(array ? "[] " : " ").append(typeName[1])
                   .append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("// Generated by tools/Aars.java from aapt's R.txt. Do not edit.\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        classes.forEach((type, body) -> src.append("  public static final class ").append(type)
                .append(" {\n    private ").append(type).append("() {}\n").append(body).append("  }\n"));
        src.append("}\n");
        Path file = rJava.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
