/*
 * Build helper for the resource step (run with `java build-tools/AndroidResTool.java <command> ...`).
 *
 * Debian's aapt (v1) insists that attr is resource type 0x01, while the code holds raw ids built with
 * attr at type 0x04. aapt therefore runs on a copy of public.xml whose type ids 0x01 and 0x04 are
 * swapped, and the commands below swap them back in its output.
 *
 *   resources <basedir> <android-all.jar> <framework-res.apk> <skip-regex> <app-package>
 *                                 the whole step: unpacks the AARs that Maven copied to target/aar (their
 *                                 jars into target/classes), runs aapt on the app's and the AARs' res, and
 *                                 writes R classes, target/resources.ap_ and Robolectric's test config
 *   fw-attrs <android-all.jar> <framework-res.apk> <out-dir>   resource project of package android with
 *                                                            the public attrs that framework-res lacks
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResTool {
    /**
     * The two type ids that swapId, swapPackage and the type-name swap exchange; the text regexes
     * in resources hard-code the same digits 1 and 4.
     */
    static final int A = 0x01, B = 0x04;

    /**
     * Dispatches on the first argument. resources gets the base directory as an absolute path, so
     * the paths passed to aapt and written into the test config are absolute. An unknown command
     * throws IllegalArgumentException.
     */
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "resources" -> resources(Paths.get(args[1]).toAbsolutePath(), args[2], args[3], args[4], args[5]);
            case "fw-attrs" -> fwAttrs(args[1], args[2], Paths.get(args[3]));
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    /**
     * Rewrites the file so that each match of re gets the other type digit: group 1 is the digit
     * and group 2 the remaining four hex digits. For example, 0x7f010005 becomes 0x7f040005 and
     * 0x7f04000a becomes 0x7f01000a. Any group 1 other than "1" becomes 1. Text outside matches is
     * kept through appendTail.
     */
    static void swapText(Path p, Pattern re) throws IOException {
        String s = Files.readString(p);
        Matcher m = re.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out, "0x7f0" + (m.group(1).equals("1") ? "4" : "1") + m.group(2));
        m.appendTail(out);
        Files.writeString(p, out.toString());
    }

    /**
     * Writes a resource project for package android holding the public attrs of android.R$attr
     * that framework-res does not define. The names and ids come from the android-all jar by
     * reflection; the names that framework-res has come from aapt's dump.
     */
    static void fwAttrs(String androidAll, String frameworkRes, Path out) throws Exception {
        Map<String, Integer> wanted = new TreeMap<>();
        // The null parent keeps android.R$attr from being resolved through this tool's own class
        // path; only static int fields are collected.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{new File(androidAll).toURI().toURL()}, null)) {
            for (Field f : Class.forName("android.R$attr", false, cl).getFields())
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) wanted.put(f.getName(), f.getInt(null));
        }
        Process pr = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        Set<String> have = new HashSet<>();
        // Matches dump lines naming an attr spec, with an optional ^ before attr and an optional
        // -private suffix, and captures the name before the colon. Non-matching lines, including
        // stderr lines merged into the stream, are ignored.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:\\^?attr(?:-private)?/(\\S+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) { Matcher m = spec.matcher(l); if (m.find()) have.add(m.group(1)); }
        }
        // The output is read to its end before waiting, so the child cannot stall on a full pipe.
        pr.waitFor();
        Files.createDirectories(out.resolve("res/values"));
        StringBuilder attrs = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        for (var e : wanted.entrySet()) {
            // Skips attrs that framework-res already has, and any id whose top 16 bits are not
            // 0x0101: 0x01010550 passes, 0x01020001 does not. wanted is a TreeMap, so both files
            // list the attrs in name order.
            if (have.contains(e.getKey()) || (e.getValue() >>> 16) != 0x0101) continue;
            attrs.append("  <attr name=\"").append(e.getKey()).append("\"/>\n");
            // Each public entry pins the attr to its android-all id, written as unpadded lowercase
            // hex, so fw-extra gives the same ids that android.R$attr holds.
            pub.append("  <public type=\"attr\" name=\"").append(e.getKey()).append("\" id=\"0x")
               .append(Integer.toHexString(e.getValue())).append("\"/>\n");
        }
        Files.writeString(out.resolve("res/values/attrs.xml"), attrs + "</resources>\n");
        Files.writeString(out.resolve("res/values/public.xml"), pub + "</resources>\n");
        Files.writeString(out.resolve("AndroidManifest.xml"),
            "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    }

    /**
     * Runs the command in dir with this process's stdin, stdout and stderr, and throws with the
     * joined command line on any non-zero exit, which stops the step there.
     */
    static void run(Path dir, List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd));
    }

    /**
     * Extracts the entries that take accepts into to, overwriting existing files and skipping
     * directories. Entries whose normalized path would land outside to, such as ../x, are skipped.
     */
    static void unzip(Path zip, Path to, java.util.function.Predicate<String> take) throws IOException {
        try (ZipFile zf = new ZipFile(zip.toFile())) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                if (e.isDirectory() || !take.test(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to.normalize())) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = zf.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
            }
        }
    }

    /**
     * The order matters. AARs are unpacked first, then target/classes is pruned, fw-extra.apk is
     * built once, and the app's res is copied and swapped. aapt runs next; only after it are
     * R.java and resources.ap_ swapped back, since aapt writes attr at type 0x01.
     */
    static void resources(Path base, String androidAll, String frameworkRes, String skip, String appPackage) throws Exception {
        Path target = base.resolve("target"), classes = target.resolve("classes");
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        List<Path> aars;
        // Depth 2 finds AARs in target/aar or one directory below it, and a missing target/aar
        // makes the walk throw. Sorting fixes the order of resDirs and so of the -S arguments.
        try (Stream<Path> s = Files.walk(target.resolve("aar"), 2)) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Set<String> fromAars = new HashSet<>();
        for (Path aar : aars) {
            Path dir = aar.resolveSibling(aar.getFileName().toString().replaceAll("\\.aar$", "")), stamp = dir.resolve(".stamp");
            // An AAR is unpacked again when its stamp or class list is missing or the stamp is
            // older than the AAR. The stamp is written last, so a run that fails midway leaves no
            // stamp and the next run redoes the whole AAR.
            if (!Files.exists(stamp) || !Files.exists(dir.resolve(".classes")) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                unzip(aar, dir, n -> true);
                // Both edits touch only the unpacked copy, so a fresh unpack starts again from the
                // AAR's own files.
                patchAarRes(dir.resolve("res"));
                if (Files.isDirectory(dir.resolve("res"))) declareLayoutIds(dir.resolve("res"));
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs")))
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
                List<String> entries = new ArrayList<>();
                for (Path jar : jars)
                    unzip(jar, classes, n -> !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)") && entries.add(n));
                Files.write(dir.resolve(".classes"), entries);
                Files.writeString(stamp, "");
            }
            // Read on every run, including for up-to-date AARs, so fromAars names each file that
            // some AAR put into target/classes.
            if (Files.exists(dir.resolve(".classes"))) fromAars.addAll(Files.readAllLines(dir.resolve(".classes")));
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            // Every unpacked AAR needs an AndroidManifest.xml, or readString throws. Its package
            // joins --extra-packages unless it matches skip or equals appPackage; a manifest
            // without package= adds nothing.
            Matcher m = pkg.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find() && !m.group(1).matches(skip) && !m.group(1).equals(appPackage)) packages.add(m.group(1));
        }
        // the compilers write into target/classes too: drop what an earlier build left there, so that
        // nothing compiles against a stale class of an excluded file
        try (Stream<Path> s = Files.walk(classes)) {
            // Paths are compared with forward slashes because the recorded names are zip entry
            // names; each regular file not in that set is deleted.
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList()))
                if (!fromAars.contains(classes.relativize(p).toString().replace('\\', '/'))) Files.delete(p);
        }
        // framework attrs newer than the API level of Debian's framework-res
        Path fw = target.resolve("fw-extra");
        // Once fw-extra.apk exists it is reused as is, whatever androidAll and frameworkRes now
        // hold.
        if (!Files.exists(target.resolve("fw-extra.apk"))) {
            fwAttrs(androidAll, frameworkRes, fw);
            // The extra project is packaged against framework-res; the app's aapt run below then
            // includes the result with -I.
            run(fw, List.of("aapt", "package", "-f", "-x", "-M", "AndroidManifest.xml", "-S", "res",
                "-I", frameworkRes, "-F", target.resolve("fw-extra.apk").toString()));
        }
        // the app's res, with attr and the type at 0x04 swapped in public.xml
        Path appRes = target.resolve("res-app");
        // The copy is rebuilt on each run: copyTree's Files.copy throws on an existing file, and
        // stale files would otherwise reach aapt.
        deleteTree(appRes);
        copyTree(base.resolve("src/main/res"), appRes);
        Path pub = appRes.resolve("values/public.xml");
        // Only public.xml is rewritten; for example, 0x7f040003 there becomes 0x7f010003, so aapt
        // sees attr at type 0x01.
        if (Files.exists(pub)) swapText(pub, Pattern.compile("0x7f0([14])([0-9a-fA-F]{4})"));
        Path gen = target.resolve("generated-sources/r");
        // Clearing gen keeps R.java files of packages no longer listed out of compilation.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java into package directories under -J. Both framework-res and fw-extra.apk
        // are included with -I, so android: attrs from either resolve. The app's res comes first
        // in the -S list, then each AAR's res in sorted order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
            "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
            "-I", target.resolve("fw-extra.apk").toString(), "-S", appRes.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // Packages are joined with colons, such as a:b for packages a and b, and aapt writes an R
        // class for each one as well.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        run(base, cmd);
        try (Stream<Path> s = Files.walk(gen)) {
            // Each generated R.java gets its type digits swapped back, matching the raw ids the
            // code holds.
            for (Path p : s.filter(p -> p.toString().endsWith("R.java")).collect(Collectors.toList()))
                swapText(p, Pattern.compile("0x7f0([14])([0-9a-fA-F]{4})"));
        }
        // The packaged table and binary XML get the same swap, keeping them in step with the R
        // classes.
        swapApk(target.resolve("resources.ap_"));
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // appPackage becomes the custom package; the apk and manifest paths are absolute because
        // base was made absolute in main.
        Files.writeString(cfg, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
            + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
            + "android_custom_package=" + appPackage + "\n");
    }

    /** aapt v1 reads neither <id> tags nor format= on android: attrs inside declare-styleable. */
    static void patchAarRes(Path res) throws IOException {
        // An AAR without res needs nothing.
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML whose parent directory name starts with values, such as values or
            // values-v21, is patched.
            files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
                     .collect(Collectors.toList());
        }
        for (Path p : files) {
            String t = Files.readString(p);
            // Turns <id name="x"/> into <item type="id" name="x"/>; the whitespace required after
            // <id keeps tags such as <identifier untouched.
            String u = t.replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>");
            // Within each opening attr tag whose name starts with android:, every format attribute
            // is removed, so <attr name="android:gravity" format="flags"/> becomes <attr
            // name="android:gravity"/>.
            u = replaceAll(u, Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>"), m -> m.replaceAll("\\s+format=\"[^\"]*\"", ""));
            // (?s) lets a match span lines, and the lazy .*? stops at the first closing tag, so
            // each styleable is handled on its own.
            u = replaceAll(u, Pattern.compile("(?s)<declare-styleable\\b.*?</declare-styleable>"), AndroidResTool::dropRepeatedAttrs);
            // A file is rewritten only when something changed, leaving the rest with their
            // timestamps.
            if (!u.equals(t)) Files.writeString(p, u);
        }
    }

    /**
     * Replaces each whole match with f's result, quoted so that $ and backslashes in it stay
     * literal; text between matches is kept.
     */
    static String replaceAll(String s, Pattern re, java.util.function.Function<String, String> f) {
        Matcher m = re.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(f.apply(m.group())));
        m.appendTail(out);
        return out.toString();
    }

    /** Drops a plain android: attr that a declare-styleable lists twice (aapt v1 refuses the repeat). */
    static String dropRepeatedAttrs(String styleable) {
        // seen is fresh per call, so an attr may still appear once in each of several styleables.
        Set<String> seen = new HashSet<>();
        // Only self-closing attr tags with an android: name are candidates. The first tag with a
        // given name stays; each later one becomes an empty string, leaving its surrounding
        // whitespace.
        return replaceAll(styleable, Pattern.compile("<attr\\b[^>]*?name=\"(android:[^\"]+)\"[^>]*?/>"),
            a -> { Matcher m = Pattern.compile("name=\"([^\"]+)\"").matcher(a); m.find(); return seen.add(m.group(1)) ? a : ""; });
    }

    /** ids that an AAR's layouts create with @+id, declared in values so that earlier @id references resolve. */
    static void declareLayoutIds(Path res) throws IOException {
        Set<String> ids = new TreeSet<>();
        try (Stream<Path> s = Files.walk(res)) {
            // Scans XML outside values* directories for @+id/ names; the TreeSet sorts and
            // deduplicates them.
            for (Path p : s.filter(p -> p.toString().endsWith(".xml") && !p.getParent().getFileName().toString().startsWith("values"))
                           .collect(Collectors.toList())) {
                Matcher m = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)").matcher(Files.readString(p));
                while (m.find()) ids.add(m.group(1));
            }
        }
        // Without any @+id use, no file is written.
        if (ids.isEmpty()) return;
        StringBuilder b = new StringBuilder("<resources>\n");
        for (String id : ids) b.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/zz_layout_ids.xml"), b + "</resources>\n");
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts each child before its parent, so each directory is empty
            // when deleted; a missing path is a no-op.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // Resolving the relative path as a string lets from and to lie on different file
                // systems.
                Path q = to.resolve(from.relativize(p).toString());
                // Files.walk yields a directory before its contents, so each parent exists before
                // its files are copied.
                if (Files.isDirectory(p)) Files.createDirectories(q); else Files.copy(p, q);
            }
        }
    }

    /**
     * Only ids with top byte 0x7f change, and only when the type byte is A or B: 0x7f040012
     * becomes 0x7f010012, while 0x7f020012 and 0x01010000 stay. The mask clears the type byte
     * before the new one is set.
     */
    static int swapId(int id) {
        if ((id >>> 24) != 0x7f) return id;
        int t = (id >>> 16) & 0xff;
        if (t == A) t = B; else if (t == B) t = A; else return id;
        return (id & 0xff00ffff) | (t << 16);
    }

    static void swapApk(Path apk) throws IOException {
        // The patched archive goes to a .tmp sibling and replaces the original only after every
        // entry is written.
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile zf = new ZipFile(apk.toFile());
             ZipOutputStream zo = new ZipOutputStream(new FileOutputStream(tmp.toFile()))) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                byte[] data = zf.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // resources.arsc gets the table walk. Any other entry longer than 8 bytes whose
                // first little-endian short is 0x0003 is walked as binary XML, and all else is
                // copied unchanged.
                if (e.getName().equals("resources.arsc")) swapTable(b);
                else if (data.length > 8 && b.getShort(0) == 0x0003) swapXml(b);
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                // A STORED entry must carry its size, compressed size and CRC before putNextEntry,
                // so they are computed from the patched bytes; deflated entries are compressed
                // anew.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32(); crc.update(data);
                    n.setSize(data.length); n.setCompressedSize(data.length); n.setCrc(crc.getValue());
                }
                zo.putNextEntry(n); zo.write(data); zo.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapValue(ByteBuffer b, int at) { // Res_value: size(2) res0(1) dataType(1) data(4)
        // Only data types 0x01, 0x02, 0x07 and 0x08 have their data word passed through swapId;
        // other types keep their data even when it looks like an id.
        int type = b.get(at + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(at + 4, swapId(b.getInt(at + 4)));
    }

    static void swapTable(ByteBuffer b) {
        int headerSize = b.getShort(2) & 0xffff, size = b.getInt(4);
        // Walks the top-level chunks after the table header, stepping by each chunk's size field
        // at offset 4; only chunks of type 0x0200 are opened.
        for (int at = headerSize; at < size; ) {
            int type = b.getShort(at) & 0xffff, chunk = b.getInt(at + 4);
            if (type == 0x0200) swapPackage(b, at);
            at += chunk;
        }
    }

    static void swapPackage(ByteBuffer b, int pkg) {
        int headerSize = b.getShort(pkg + 2) & 0xffff, size = b.getInt(pkg + 4);
        // The type string pool offset follows the package chunk's 8-byte header, a 4-byte id and a
        // 256-byte name, and is relative to the package start.
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // swap the names of types A and B (string index = type id - 1)
        int count = b.getInt(typeStrings + 8), offs = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        // Needs at least four type names. The offsets of strings 0 and 3 are exchanged, so each
        // name follows its swapped id.
        if (count >= B) {
            int x = b.getInt(offs + 4 * (A - 1)), y = b.getInt(offs + 4 * (B - 1));
            b.putInt(offs + 4 * (A - 1), y); b.putInt(offs + 4 * (B - 1), x);
        }
        for (int at = pkg + headerSize; at < pkg + size; ) {
            int type = b.getShort(at) & 0xffff, hs = b.getShort(at + 2) & 0xffff, chunk = b.getInt(at + 4);
            // Chunks 0x0202 and 0x0201 both hold their type id byte at offset 8, which is swapped
            // in both so that they agree with the exchanged names.
            if (type == 0x0202 || type == 0x0201) {
                int id = b.get(at + 8) & 0xff;
                if (id == A) b.put(at + 8, (byte) B); else if (id == B) b.put(at + 8, (byte) A);
            }
            if (type == 0x0201) {
                // The entry count is at +12 and the entry data start at +16; the offset array
                // follows the chunk header, and -1 marks an absent entry.
                int entryCount = b.getInt(at + 12), entriesStart = b.getInt(at + 16);
                for (int i = 0; i < entryCount; i++) {
                    int off = b.getInt(at + hs + 4 * i);
                    if (off == -1) continue;
                    int e = at + entriesStart + off;
                    int esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    // Flag 0x0001 selects the map form: a parent id at +8 and a count at +12,
                    // then, from the entry size on, 12-byte records of a 4-byte name id and an
                    // 8-byte value, each swapped. Otherwise a single value follows the entry
                    // header.
                    if ((flags & 0x0001) != 0) {
                        b.putInt(e + 8, swapId(b.getInt(e + 8)));
                        int n = b.getInt(e + 12);
                        for (int k = 0, m = e + esize; k < n; k++, m += 12) {
                            b.putInt(m, swapId(b.getInt(m)));
                            swapValue(b, m + 4);
                        }
                    } else {
                        swapValue(b, e + esize);
                    }
                }
            }
            at += chunk;
        }
    }

    static void swapXml(ByteBuffer b) {
        int size = b.getInt(4);
        for (int at = b.getShort(2) & 0xffff; at < size; ) {
            int type = b.getShort(at) & 0xffff, hs = b.getShort(at + 2) & 0xffff, chunk = b.getInt(at + 4);
            if (type == 0x0180) {
                // The body of a 0x0180 chunk is read as 32-bit ids, and every one goes through
                // swapId.
                for (int i = at + hs; i < at + chunk; i += 4) b.putInt(i, swapId(b.getInt(i)));
            } else if (type == 0x0102) {
                // For 0x0102, the extension after the header gives attrStart at +8, attrSize at
                // +10 and attrCount at +12; each attribute's value sits 12 bytes into its record.
                int ext = at + hs;
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < attrCount; i++) swapValue(b, ext + attrStart + i * attrSize + 12);
            } else if (type == 0x0104) {
                // For 0x0104, the value follows a 4-byte field after the header.
                swapValue(b, at + hs + 4);
            }
            at += chunk;
        }
    }
}
