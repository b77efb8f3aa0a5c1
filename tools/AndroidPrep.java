// Build step run by Maven (exec-maven-plugin, generate-sources) in place of the Android Gradle plugin:
// puts the AARs' classes on the class path, runs Debian's aapt over the app's and the AARs' resources
// (one set of ids for com.media.blued_app.R, every other R package the code imports and every AAR's
// package), and writes Robolectric's test_config.properties.
// Usage: java tools/AndroidPrep.java <basedir> <android-all.jar> <framework-res.apk>
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * The static fields base and target are set at the start of main and read by buildShim, so main
 * must assign them before anything else runs.
 */
public class AndroidPrep {
    static Path base, target;

    /**
     * Arguments are positional: project base directory, the android-all jar whose android.R fields
     * supply framework ids, and the framework resource APK given to aapt with -I. The steps depend
     * on each other in this order: unpack AARs, rewrite their resources, collect R packages, build
     * the shim, run aapt, strip javadoc from R.java, then write the Robolectric config.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path androidAll = Paths.get(args[1]);
        Path frameworkRes = Paths.get(args[2]);
        Path aarDir = target.resolve("aar");
        Path resOut = target.resolve("aar-res");
        Path assets = target.resolve("assets");
        // Earlier AAR resources and assets are removed so files from dropped dependencies don't
        // linger; the classes directories are not cleared here.
        deleteTree(resOut);
        deleteTree(assets);
        Files.createDirectories(assets);
        // Service files are keyed by their META-INF/services path and their contents from every
        // jar are concatenated, because unpacking each jar in turn would let the last one
        // overwrite the shared file. The TreeMap keeps the write order stable.
        Map<String, StringBuilder> services = new TreeMap<>();
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // Compile and runtime both write to classes and share the accumulated map, so the service
        // files written for runtime also hold compile's lines. Test clears the map first and
        // writes to test-classes.
        for (String scope : List.of("compile", "runtime", "test")) {
            if (scope.equals("test")) services.clear();
            Path dir = aarDir.resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classesOut = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            List<Path> aars;
            // Sorting fixes the unpack order, so when two AARs hold the same class or resource
            // path, the later file name wins every run (copy replaces existing files).
            try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : aars) {
                // The AAR name without .aar becomes its own directory under aar-res, so equal
                // resource paths from different AARs don't overwrite each other.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // Both the main classes.jar and any jars bundled under libs/ are expanded
                        // into the class output directory.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classesOut, services);
                        } else if (!scope.equals("test") && n.startsWith("res/")) {
                            copy(zip.getInputStream(e), resOut.resolve(name).resolve(n));
                        } else if (!scope.equals("test") && n.startsWith("assets/")) {
                            // substring(7) drops the "assets/" prefix so all AARs merge into one
                            // asset root, e.g. assets/fonts/a.ttf lands at
                            // target/assets/fonts/a.ttf.
                            copy(zip.getInputStream(e), assets.resolve(n.substring(7)));
                        } else if (n.equals("AndroidManifest.xml")) {
                            // The package is taken with a regex over the manifest text rather than
                            // by parsing; only the first package="..." match counts, and
                            // test-scope packages are ignored.
                            String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                            if (pm.find() && !scope.equals("test")) packages.add(pm.group(1));
                        }
                    }
                }
                // Only AARs that had entries under res/ become aapt -S directories.
                if (Files.isDirectory(resOut.resolve(name).resolve("res"))) resDirs.add(resOut.resolve(name).resolve("res"));
            }
            // Service files are written after every AAR of the scope is unpacked, so each holds
            // the merged lines.
            for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
                Path p = classesOut.resolve(s.getKey());
                Files.createDirectories(p.getParent());
                Files.writeString(p, s.getValue().toString());
            }
        }
        // App assets are copied after AAR assets, so an app file replaces an AAR file with the
        // same relative path.
        Path appAssets = base.resolve("src/main/assets");
        if (Files.isDirectory(appAssets)) copyTree(appAssets, assets);

        // This must precede aapt because it edits AAR resource files in place.
        rewriteResources(resDirs);

        // R packages the code imports or names
        Pattern imp = Pattern.compile("import\\s+([a-zA-Z_][\\w.]*)\\.R\\s*;?\\s*$", Pattern.MULTILINE);
        // Matches qualified uses like com.example.lib.R.string.title, where every segment before R
        // starts lowercase; android.* matches are skipped below because framework ids come from
        // the -I includes.
        Pattern fq = Pattern.compile("\\b((?:[a-z_][\\w]*\\.)+[a-z_][\\w]*)\\.R\\.(?:id|layout|string|color|drawable|mipmap|dimen|style|styleable|attr|raw|anim|array|bool|integer|font|xml|animator|menu)\\b");
        for (String root : List.of("target/app-src", "stubs/java", "src/test/java")) {
            Path r = base.resolve(root);
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).collect(Collectors.toList())) {
                    String src = Files.readString(f);
                    Matcher m = imp.matcher(src);
                    while (m.find()) packages.add(m.group(1));
                    m = fq.matcher(src);
                    while (m.find()) if (!m.group(1).startsWith("android.")) packages.add(m.group(1));
                }
            }
        }
        // The app's own R comes from --custom-package and "android" from the framework APK and
        // shim, so neither belongs in --extra-packages.
        packages.remove("com.media.blued_app");
        packages.remove("android");

        // The shim is built before packaging because it is passed as the second -I include.
        Path shim = buildShim(androidAll, frameworkRes);

        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Path apk = target.resolve("resources.ap_");
        // -m creates package directories under -J. --auto-add-overlay accepts resources that exist
        // only in later -S directories. The app's res is listed first, so for aapt, which takes
        // the first match left to right, it wins over AAR resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        cmd.addAll(List.of("-A", assets.toString(), "-I", frameworkRes.toString(), "-I", shim.toString(),
                "-J", rOut.toString(), "--custom-package", "com.media.blued_app",
                "--extra-packages", String.join(":", packages), "-F", apk.toString()));
        run(cmd);

        // R.java without its javadoc
        try (Stream<Path> s = Files.walk(rOut)) {
            for (Path f : s.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList())) {
                String src = Files.readString(f);
                Files.writeString(f, src.replaceAll("(?s)/\\*\\*.*?\\*/\\s*", ""));
            }
        }

        // Robolectric reads this file from the test class path; it points at the app manifest as
        // the merged manifest, the packaged resource APK and the R package.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.media.blued_app\n");
    }

    // ---- AAR resources: rewrite what Debian's aapt (API 29) can't read ----
    static void rewriteResources(List<Path> resDirs) throws Exception {
        // Macros from all AARs' values files go into one map first, so a reference in one AAR can
        // resolve a macro defined in another; a later definition of the same name replaces an
        // earlier one.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        List<Path> files = new ArrayList<>();
        for (Path d : resDirs) try (Stream<Path> s = Files.walk(d)) { s.filter(p -> p.toString().endsWith(".xml")).forEach(files::add); }
        for (Path f : files) {
            // The prefix test also covers qualified directories such as values-v21.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([\\w.]+)");
        for (Path f : files) {
            String src = Files.readString(f), out = src;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // Up to five passes let macros whose bodies name other macros resolve. An unknown name
            // is put back unchanged, so the loop then stops at its limit.
            for (int i = 0; i < 5 && out.contains("@macro/"); i++) {
                Matcher m = macroRef.matcher(out);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group(0))));
                m.appendTail(sb);
                out = sb.toString();
            }
            // In values files, macro definitions are dropped and <id name=...> becomes an id item.
            // Percentage dimens become fraction items, e.g. <dimen name="w">50%</dimen> becomes
            // <item type="dimen" format="fraction" name="w">50%</item>. Styleables are then
            // deduplicated.
            if (values) {
                out = macro.matcher(out).replaceAll("");
                out = out.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
                out = out.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[\\d.]+%)\\s*</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                out = fixStyleables(out);
            } else {
                // Elsewhere, @id references become @+id so aapt declares the id even if no values
                // file does.
                out = out.replace("\"@id/", "\"@+id/");
            }
            if (!out.equals(src)) Files.writeString(f, out);
            // extractInline parses from disk, so it must follow the write above.
            if (!values && out.contains("aapt:attr")) extractInline(f);
        }
    }

    /**
     * Each declare-styleable body is rewritten on its own: the first attr of a name is kept and
     * later ones are removed. An android: attr is cut to a bare reference, e.g. <attr
     * name="android:textSize" format="dimension"/> becomes <attr name="android:textSize"/>. Text
     * outside styleables is left as it is.
     */
    static String fixStyleables(String src) {
        Pattern ds = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
        Matcher m = ds.matcher(src);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String body = m.group(2);
            Set<String> seen = new HashSet<>();
            // Both self-closing attrs and attrs with enum or flag bodies match, so a removed
            // duplicate takes its children with it.
            Matcher a = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>(.*?)</attr>)", Pattern.DOTALL).matcher(body);
            StringBuilder nb = new StringBuilder();
            while (a.find()) {
                String name = a.group(1), rep = a.group(0);
                if (!seen.add(name)) rep = "";
                else if (name.startsWith("android:")) rep = "<attr name=\"" + name + "\"/>";
                a.appendReplacement(nb, Matcher.quoteReplacement(rep));
            }
            a.appendTail(nb);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + nb + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * The parser is namespace-aware, so inline attrs are found by this URI rather than by their
     * prefix.
     */
    static final String AAPT_NS = "http://schemas.android.com/aapt";

    // <aapt:attr name="android:x"><vector/></aapt:attr> -> a file of its own, referenced as @drawable/...
    static void extractInline(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(f.toFile());
        // The list is live and is queried again after each removal. The last match in document
        // order never contains another aapt:attr, so inner ones are extracted before their
        // containers.
        NodeList list = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        String stem = f.getFileName().toString().replaceAll("\\.xml$", "");
        int n = 0;
        while (list.getLength() > 0) {
            Element attr = (Element) list.item(list.getLength() - 1);
            Element inner = null;
            for (Node c = attr.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { inner = (Element) c; break; }
            // Names use the file stem plus a counter, e.g. the third extraction from ic_anim.xml
            // becomes ic_anim__2.
            String name = stem + "__" + (n++);
            String local = inner.getLocalName();
            // The root element picks the type: animator-like roots go to animator, interpolators
            // to interpolator, and everything else to drawable.
            String type = (local.equals("objectAnimator") || local.equals("set") || local.equals("animator") || local.equals("propertyValuesHolder")) ? "animator"
                    : local.equals("interpolator") || local.endsWith("Interpolator") ? "interpolator" : "drawable";
            Document nd = dbf.newDocumentBuilder().newDocument();
            Node imported = nd.importNode(inner, true);
            nd.appendChild(imported);
            ((Element) imported).setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", "http://schemas.android.com/apk/res/android");
            String q = f.getParent().getFileName().toString();
            // The source directory's qualifiers carry over, e.g. a drawable extracted from
            // drawable-v24/x.xml goes to drawable-v24; a directory without '-' gives none.
            String qual = q.contains("-") ? q.substring(q.indexOf('-')) : "";
            Path out = f.getParent().getParent().resolve(type + qual).resolve(name + ".xml");
            Files.createDirectories(out.getParent());
            write(nd, out);
            Element parent = (Element) attr.getParentNode();
            String an = attr.getAttribute("name");
            // The aapt:attr's name becomes a real attribute on its parent, e.g.
            // android:drawable="@drawable/x__0", before the inline node is removed.
            if (an.startsWith("android:")) parent.setAttributeNS("http://schemas.android.com/apk/res/android", an, "@" + type + "/" + name);
            else parent.setAttribute(an, "@" + type + "/" + name);
            parent.removeChild(attr);
            list = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        }
        write(doc, f);
    }

    /**
     * This is an identity transform using the JDK's default output settings.
     */
    static void write(Document d, Path out) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(d), new StreamResult(out.toFile()));
    }

    // ---- framework names newer than API 29: a small package "android" carrying SDK 35's ids ----
    static Path buildShim(Path androidAll, Path frameworkRes) throws Exception {
        Path dir = target.resolve("android-shim");
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        Set<String> known = new HashSet<>();
        // Names the framework APK already defines are collected from aapt's dump, so the shim adds
        // only missing ones. The output is read to the end before waitFor.
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/([\\w.]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) known.add(m.group(1) + "/" + m.group(2));
            }
        }
        p.waitFor();
        StringBuilder defs = new StringBuilder(), pub = new StringBuilder();
        // With a null parent loader, android.R classes resolve from the android-all jar alone.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "string", "style", "id", "integer", "bool")) {
                Class<?> c;
                try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
                Map<Integer, Integer> typeBytes = new HashMap<>();
                // Fields are counted by their type byte (bits 16–23, e.g. 0x01 in 0x01010000). The
                // most common byte is taken as the class's type, and fields with any other byte
                // are skipped.
                for (Field fl : c.getFields()) if (fl.getType() == int.class) typeBytes.merge((fl.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                int mainType = Collections.max(typeBytes.entrySet(), Map.Entry.comparingByValue()).getKey();
                for (Field fl : c.getFields()) {
                    if (fl.getType() != int.class || ((fl.getInt(null) >> 16) & 0xff) != mainType) continue;
                    String name = fl.getName();
                    // Style fields use underscores where resource names use dots, e.g.
                    // Theme_Material for Theme.Material, so both spellings are checked.
                    String resName = type.equals("style") ? name.replace('_', '.') : name;
                    if (known.contains(type + "/" + resName) || known.contains(type + "/" + name)) continue;
                    int id = fl.getInt(null);
                    switch (type) {
                        // Only placeholder values are emitted; attrs list every format so any
                        // typed use is accepted.
                        case "attr": defs.append("<attr name=\"").append(name).append("\" format=\"reference|color|dimension|float|integer|boolean|string|fraction\"/>\n"); break;
                        case "color": defs.append("<color name=\"").append(name).append("\">#000000</color>\n"); break;
                        case "dimen": defs.append("<dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                        case "string": defs.append("<string name=\"").append(name).append("\">").append(name).append("</string>\n"); break;
                        case "style": defs.append("<style name=\"").append(resName).append("\"/>\n"); break;
                        case "id": defs.append("<item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                        case "integer": defs.append("<integer name=\"").append(name).append("\">0</integer>\n"); break;
                        case "bool": defs.append("<bool name=\"").append(name).append("\">false</bool>\n"); break;
                    }
                    // public.xml pins each added name to the id android-all gives it, so resource
                    // references compile to the numbers the code reads from android.R.
                    pub.append("<public type=\"").append(type).append("\" name=\"").append(resName)
                            .append("\" id=\"0x").append(Integer.toHexString(id)).append("\"/>\n");
                }
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + defs + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + pub + "</resources>\n");
        // The shim uses package "android" so its entries resolve as android: names. aapt's -x
        // option assigns framework-style ids instead of application ids.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("android-shim.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    // ---- small file helpers ----
    static void unjar(InputStream in, Path out, Map<String, StringBuilder> services) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF")) continue;
            if (n.startsWith("META-INF/services/")) {
                // A newline after each jar's content keeps the last line of one jar from joining
                // the first line of the next.
                services.computeIfAbsent(n, k -> new StringBuilder()).append(new String(z.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                continue;
            }
            copy(z, out.resolve(n));
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // The relative path keeps subdirectories, e.g. src/main/assets/a/b.txt becomes
                // target/assets/a/b.txt.
                Path t = to.resolve(from.relativize(p).toString());
                Files.createDirectories(t.getParent());
                Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts every child before its parent, so each directory is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // Only the tool and subcommand go into the message; inheritIO has already sent the tool's
        // own output to the console.
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + cmd.get(0) + " " + cmd.get(1));
    }
}
