/*
 * Prepares Android classes, resources, R sources and a Robolectric config for a plain Maven build,
 * or, when given stage=, only mirrors source folders. main parses key=value arguments into opt,
 * then runs a fixed sequence: unpack AARs and copy their classes, list the framework's public
 * resources, gather macros, stage and rewrite every res folder, run aapt, then build R classes
 * from the R.txt files. The static sets are shared across steps and the order matters. sanitize
 * reads frameworkPublic and macros, so both must be filled before staging. It also fills
 * compatAttrs and navigationNames, which are read only after every res folder is staged.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper for an Android app built with plain Maven (no Gradle, no Android SDK).
 * Run with the JDK's source launcher:  java build/AndroidPrep.java key=value ...
 *
 * 1. unpacks every AAR named in the lists Maven wrote (dependency:build-classpath),
 * 2. copies their classes.jar / libs/*.jar contents into target/classes (test-only AARs into target/test-classes),
 * 3. stages app + AAR res/ folders, rewriting what Debian's aapt (v1, Android 10) cannot read,
 * 4. runs aapt: R.java for the app and every library package, and the resource APK (.ap_),
 * 5. writes com/android/tools/test_config.properties for Robolectric's binary resources mode.
 */
public class AndroidPrep {
  /**
   * Namespace of android: attributes; used to bind an attribute that replaces an inline aapt:attr
   * element.
   */
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  /**
   * Namespace of aapt:attr elements; a non-values file containing it is parsed as DOM instead of
   * written as text.
   */
  static final String AAPT_NS = "http://schemas.android.com/aapt";

  /**
   * Parsed key=value arguments; a later duplicate key overwrites an earlier one, and arguments
   * without '=' (or starting with it) are ignored.
   */
  static Map<String, String> opt = new HashMap<>();
  static Set<String> frameworkPublic = new HashSet<>(); // "attr/lStar", "color/white", ...
  /**
   * Macro name to trimmed body, gathered from the AARs and then the app, so an app macro replaces
   * a library one of the same name.
   */
  static Map<String, String> macros = new HashMap<>();
  /**
   * Filled while sanitizing any staged values file, app or library; written once into the app
   * stage by writeCompatAttrs.
   */
  static Set<String> compatAttrs = new TreeSet<>();       // unknown android attrs used in declare-styleable
  /**
   * Base file names without extension, used after aapt to copy each "int xml" symbol to a matching
   * "int navigation" key.
   */
  static Set<String> navigationNames = new TreeSet<>();   // app res/navigation files moved to res/xml
  /**
   * Collected during sanitize and printed only at the end of a full run.
   */
  static List<String> warnings = new ArrayList<>();

  public static void main(String[] args) throws Exception {
    for (String a : args) {
      int i = a.indexOf('=');
      if (i > 0) opt.put(a.substring(0, i), a.substring(i + 1));
    }
    long t0 = System.currentTimeMillis();
    if (opt.containsKey("stage")) { stageSources(); return; }
    String aapt = opt.getOrDefault("aapt", "aapt");
    Path framework = Paths.get(opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
    Path manifest = Paths.get(req("manifest")).toAbsolutePath();
    Path appRes = Paths.get(req("res")).toAbsolutePath();
    Path assets = opt.containsKey("assets") ? Paths.get(opt.get("assets")).toAbsolutePath() : null;
    Path work = Paths.get(req("work")).toAbsolutePath();
    Path gen = Paths.get(req("gen")).toAbsolutePath();
    Path classes = Paths.get(req("classes")).toAbsolutePath();
    Path testClasses = Paths.get(req("testClasses")).toAbsolutePath();

    List<Path> mainAars = readList(Paths.get(req("aars")));
    // Without testAars, allAars is mainAars itself, so testOnly below is empty and every class
    // goes to target/classes.
    List<Path> allAars = opt.containsKey("testAars") ? readList(Paths.get(opt.get("testAars"))) : mainAars;
    Set<Path> mainSet = new HashSet<>(mainAars);
    List<Path> testOnly = allAars.stream().filter(p -> !mainSet.contains(p)).collect(Collectors.toList());

    // 1+2: unpack AARs, extract their classes
    Map<Path, Path> unpacked = new LinkedHashMap<>();
    Set<String> usedNames = new HashSet<>();
    for (Path aar : allAars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      while (!usedNames.add(name)) name = name + "_";
      Path dir = work.resolve("aars").resolve(name);
      // Skipped when the stamp is at least as new as the AAR, so repeated builds reuse earlier
      // unpacking.
      unzipIfNewer(aar, dir);
      unpacked.put(aar, dir);
    }
    for (Path aar : allAars) {
      Path dir = unpacked.get(aar);
      // Test-only AARs feed test-classes and are never staged for aapt or given R classes, since
      // the later loops cover mainAars only.
      Path dest = mainSet.contains(aar) ? classes : testClasses;
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs")))
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
          s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
        }
      for (Path jar : jars) extractClasses(jar, dest);
    }

    lap("unpack+classes");
    // 3: stage resources
    loadFrameworkNames(aapt, framework);
    Path stage = work.resolve("res");
    // The staged resource tree is rebuilt from scratch on each run, unlike the AAR folders.
    deleteTree(stage);
    List<Path> aarRes = new ArrayList<>();
    // All macros are gathered before any file is staged, so a reference resolves even when the
    // defining library is staged later.
    for (Path aar : mainAars) {
      Path dir = unpacked.get(aar);
      if (Files.isDirectory(dir.resolve("res"))) collectMacros(dir.resolve("res"));
    }
    if (Files.isDirectory(appRes)) collectMacros(appRes);
    int idx = 1;
    for (Path aar : mainAars) {
      Path dir = unpacked.get(aar);
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) {
        // Folders are numbered in AAR list order, e.g. the first AAR with resources becomes
        // 001-<its folder name>, while the app uses 000-app.
        Path out = stage.resolve(String.format("%03d-%s", idx++, dir.getFileName()));
        stageRes(res, out);
        aarRes.add(out);
      }
    }
    Path appStage = stage.resolve("000-app");
    stageRes(appRes, appStage);
    // Runs after every stageRes call, since compatAttrs grows while sanitizing each staged folder,
    // including library ones.
    writeCompatAttrs(appStage);

    lap("stage res");
    // 4: aapt. Its own R.java (app package only, with javadoc) goes to a scratch folder; the R classes are
    // written from its R.txt: all symbols for the app package, each library's own symbols (its R.txt) for
    // the library packages, as the Android Gradle plugin does. (--extra-packages makes aapt write the full R,
    // with javadoc, once per package: 77 MB of Java for this set of libraries.)
    String appPkg = manifestPackage(manifest);
    Path scratch = work.resolve("aapt-r");
    deleteTree(scratch);
    Files.createDirectories(scratch);
    Path apk = work.resolve("resources.ap_");
    // -m creates package folders under -J, and --output-text-symbols writes R.txt into work, which
    // readSymbols parses below.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
        "-M", manifest.toString(), "-I", framework.toString(), "-J", scratch.toString(), "-F", apk.toString(),
        "--output-text-symbols", work.toString()));
    cmd.add("-S");
    cmd.add(appStage.toString());
    // The app folder comes first among the -S arguments, followed by the libraries in staging
    // order.
    for (Path p : aarRes) { cmd.add("-S"); cmd.add(p.toString()); }
    if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    // The exact command is saved so a failing aapt run can be repeated by hand.
    Files.write(work.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Output is read to the end before waitFor, so a full pipe cannot block aapt while this
    // process waits.
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    Files.writeString(work.resolve("aapt.log"), out);
    if (rc != 0) {
      System.err.println(out);
      throw new IllegalStateException("aapt failed (exit " + rc + "); command in " + work.resolve("aapt-command.txt"));
    }
    lap("aapt");
    Set<Path> written = new HashSet<>();
    // Keys look like "int attr foo" and values like "0x7f010000", as parsed by readSymbols.
    Map<String, String> symbols = readSymbols(work.resolve("R.txt"));
    for (String n : navigationNames) {
      String v = symbols.get("int xml " + n);
      // Example: res/navigation/nav_graph.xml was staged as xml/nav_graph.xml, so "int xml
      // nav_graph" is copied to "int navigation nav_graph" with the same id.
      if (v != null) symbols.put("int navigation " + n, v);
    }
    // The app's R lists every symbol aapt produced, in R.txt order.
    written.add(writeR(gen, appPkg, symbols, new ArrayList<>(symbols.keySet())));
    int libs = 0, unresolved = 0;
    for (Path aar : mainAars) {
      Path dir = unpacked.get(aar);
      Path rtxt = dir.resolve("R.txt");
      // An AAR without an R.txt, or with an empty one, gets no R class.
      if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      // Skips a manifest without a package attribute, the app's own package, and a package already
      // written by an earlier AAR, so the first AAR of a package wins.
      if (pkg == null || pkg.equals(appPkg) || written.contains(gen.resolve(pkg.replace('.', '/')).resolve("R.java"))) continue;
      List<String> keys = new ArrayList<>(readSymbols(rtxt).keySet());
      // Keys from the library's own R.txt that the linked R.txt lacks; writeR gives them 0 or an
      // empty array.
      for (String k : keys) if (!symbols.containsKey(k)) unresolved++;
      written.add(writeR(gen, pkg, symbols, keys));
      libs++;
    }
    // Optional BuildConfig (what the Android Gradle plugin generates for a debug build), e.g. buildConfig=true
    if (Boolean.parseBoolean(opt.getOrDefault("buildConfig", "false"))) {
      String mf = Files.readString(manifest);
      // Both patterns scan the raw manifest text and take the first match; a missing versionCode
      // becomes 1 and a missing versionName becomes "".
      Matcher vc = Pattern.compile("android:versionCode\\s*=\\s*\"(\\d+)\"").matcher(mf);
      Matcher vn = Pattern.compile("android:versionName\\s*=\\s*\"([^\"]*)\"").matcher(mf);
      String bcPkg = opt.getOrDefault("buildConfigPackage", appPkg);
      Path bc = gen.resolve(bcPkg.replace('.', '/')).resolve("BuildConfig.java");
      writeIfChanged(bc, "/* Generated by build/AndroidPrep.java. */\npackage " + bcPkg + ";\n\npublic final class BuildConfig {\n"
          + "  public static final boolean DEBUG = Boolean.parseBoolean(\"true\");\n"
          + "  public static final String APPLICATION_ID = \"" + appPkg + "\";\n"
          + "  public static final String BUILD_TYPE = \"debug\";\n"
          + "  public static final int VERSION_CODE = " + (vc.find() ? vc.group(1) : "1") + ";\n"
          + "  public static final String VERSION_NAME = \"" + (vn.find() ? vn.group(1) : "") + "\";\n"
          + "  public static final String FLAVOR = \"" + opt.getOrDefault("flavor", "") + "\";\n}\n");
      written.add(bc);
    }
    // Every regular file under gen not produced in this run is deleted, so gen must hold only this
    // tool's output.
    if (Files.isDirectory(gen))
      try (Stream<Path> s = Files.walk(gen)) {
        for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!written.contains(f)) Files.delete(f);
      }
    // Library R.txt files also list resources of the versions of their dependencies they were built with;
    // names that no longer exist are written as 0 (as unused as they were).
    if (unresolved > 0) System.out.println("[android-prep] " + unresolved + " library R symbols without a resource, written as 0");
    lap("R classes");

    // 5: Robolectric test config
    Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
    List<String> lines = new ArrayList<>();
    lines.add("android_merged_manifest=" + manifest);
    lines.add("android_resource_apk=" + apk);
    lines.add("android_custom_package=" + appPkg);
    if (assets != null && Files.isDirectory(assets)) lines.add("android_merged_assets=" + assets); // not read by 4.18.1
    // writeIfChanged keeps the timestamp when nothing changed, so unchanged runs leave test
    // resources untouched.
    writeIfChanged(cfg, String.join("\n", lines) + "\n");
    for (String w : warnings) System.out.println("[android-prep] warning: " + w);
    System.out.printf("[android-prep] %d AARs (%d test-only), %d res dirs, R for %s + %d library packages, %d ms%n",
        allAars.size(), testOnly.size(), aarRes.size() + 1, appPkg, libs, System.currentTimeMillis() - t0);
  }

  /**
   * Starts at class load, so the first lap also counts the time before main began.
   */
  static long lapT = System.currentTimeMillis();
  static void lap(String what) {
    long now = System.currentTimeMillis();
    if (Boolean.parseBoolean(opt.getOrDefault("verbose", "false"))) System.out.println("[android-prep] " + what + ": " + (now - lapT) + " ms");
    lapT = now;
  }

  /**
   * Fails fast with the argument's name when a required key is absent.
   */
  static String req(String k) {
    String v = opt.get(k);
    if (v == null) throw new IllegalArgumentException("missing argument " + k + "=...");
    return v;
  }

  /** Copies the source folders (src=a,b) to stage=, less the files matched by the globs in exclude= (one place: the pom). */
  static void stageSources() throws IOException {
    Path stage = Paths.get(opt.get("stage")).toAbsolutePath();
    List<PathMatcher> excluded = new ArrayList<>();
    for (String g : opt.getOrDefault("exclude", "").trim().split("\\s+"))
      if (!g.isEmpty()) excluded.add(FileSystems.getDefault().getPathMatcher("glob:" + g));
    Set<Path> kept = new HashSet<>();
    boolean first = true;
    for (String src : opt.get("src").split(",")) {
      Path root = Paths.get(src.trim()).toAbsolutePath();
      // Exclusion globs apply only to the first src folder; files from later folders are always
      // staged.
      boolean filtered = first;  // the list names files of the first folder (src/main/java) only
      first = false;
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> s = Files.walk(root)) {
        for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
          Path rel = root.relativize(f);
          if (filtered && excluded.stream().anyMatch(m -> m.matches(rel))) continue;
          Path out = stage.resolve(rel);
          kept.add(out);
          // Files are copied as strings through writeIfChanged, so an unchanged file keeps its
          // timestamp.
          writeIfChanged(out, Files.readString(f));
        }
      }
    }
    if (Files.isDirectory(stage))
      try (Stream<Path> s = Files.walk(stage)) {
        // Removes staged files whose source is gone or now excluded; emptied directories are left
        // in place.
        for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) if (!kept.contains(f)) Files.delete(f);
      }
    System.out.println("AndroidPrep: " + kept.size() + " source files staged in " + stage);
  }

  /**
   * The file holds one path-separator-joined list; an empty file gives an empty list.
   */
  static List<Path> readList(Path f) throws IOException {
    String s = Files.readString(f).trim();
    List<Path> r = new ArrayList<>();
    if (s.isEmpty()) return r;
    // Entries not ending in .aar, such as plain jars in the same classpath, are dropped.
    for (String p : s.split(Pattern.quote(File.pathSeparator))) if (p.endsWith(".aar")) r.add(Paths.get(p));
    return r;
  }

  /**
   * True only when some regular file exists at any depth; empty subfolders do not count.
   */
  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  // ---------------------------------------------------------------- AAR unpacking

  static void unzipIfNewer(Path zip, Path dir) throws IOException {
    Path stamp = dir.resolve(".unpacked");
    // The AAR is unpacked again only when it is newer than the stamp, or when no stamp exists.
    if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(zip)) >= 0) return;
    deleteTree(dir);
    Files.createDirectories(dir);
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        Path p = dir.resolve(e.getName()).normalize();
        // Entries whose normalized path leaves dir, e.g. ../x, are skipped.
        if (!p.startsWith(dir)) continue;
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
    // The stamp is written last, so an interrupted unpack leaves no stamp and is redone next run.
    Files.writeString(stamp, zip.toString());
  }

  static void extractClasses(Path jar, Path dest) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        // Jar manifests and module descriptors are skipped so that different jars do not collide
        // on them.
        if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
        Path p = dest.resolve(n).normalize();
        if (!p.startsWith(dest)) continue;
        byte[] b = in.readAllBytes();
        // Byte comparison keeps identical class files untouched, preserving timestamps for
        // incremental compilation.
        if (Files.exists(p) && Arrays.equals(Files.readAllBytes(p), b)) continue; // already there
        Files.createDirectories(p.getParent());
        Files.write(p, b);
      }
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    // DOTALL lets the tag span lines; the lazy [^>]*? stops at the tag end, and null means no
    // package attribute.
    Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  // ---------------------------------------------------------------- framework names

  static void loadFrameworkNames(String aapt, Path framework) throws Exception {
    // aapt lists every resource spec of framework-res; stderr is merged so the single stream can
    // be drained.
    Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
    Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[A-Za-z0-9_.]+): flags=0x([0-9a-f]+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        // Only specs whose flags value has bit 0x40000000 set are added, e.g. "attr/lStar" from a
        // matching line.
        if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) frameworkPublic.add(m.group(1));
      }
    }
    // The output is fully read before waiting, so the process cannot stall on a full pipe.
    p.waitFor();
    // An empty set means aapt or the framework path failed, and staging would otherwise drop every
    // android: attribute.
    if (frameworkPublic.isEmpty()) throw new IllegalStateException("could not list resources of " + framework);
  }

  /**
   * Checks the attr type only, e.g. knownAttr("lStar") looks up "attr/lStar".
   */
  static boolean knownAttr(String name) { return frameworkPublic.contains("attr/" + name); }

  // ---------------------------------------------------------------- resource staging

  static final Pattern MACRO_DEF = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  /**
   * Only XML files whose parent folder name starts with values are scanned, such as values/ or
   * values-v31/.
   */
  static void collectMacros(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path f : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList())) {
        Matcher m = MACRO_DEF.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static void stageRes(Path res, Path out) throws Exception {
    // A missing res folder still yields an empty values folder, so the -S argument names an
    // existing directory.
    if (!Files.isDirectory(res)) { Files.createDirectories(out.resolve("values")); return; }
    List<Path> files;
    // Sorted paths make staging order, inline-resource numbering and warnings repeatable across
    // runs.
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    for (Path f : files) {
      Path rel = res.relativize(f);
      // Only files exactly one folder deep are resource files, e.g. layout/main.xml; deeper or
      // top-level files are ignored.
      if (rel.getNameCount() != 2) continue;
      String dirName = rel.getName(0).toString();
      String fileName = rel.getName(1).toString();
      // Hidden files such as .DS_Store are not resources.
      if (fileName.startsWith(".")) continue;
      if (dirName.equals("navigation") || dirName.startsWith("navigation-")) {
        // Debian's aapt (v1) has no 'navigation' resource type: the graph becomes an xml resource,
        // and R.navigation.* is added back as an alias of R.xml.* after aapt ran.
        dirName = "xml" + dirName.substring("navigation".length());
        // The name is cut at the first dot, e.g. graph.xml becomes graph.
        navigationNames.add(fileName.replaceFirst("\\..*$", ""));
      }
      Path target = out.resolve(dirName).resolve(fileName);
      Files.createDirectories(target.getParent());
      // Non-XML files, such as PNGs, are copied byte for byte without rewriting.
      if (!fileName.endsWith(".xml")) { Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING); continue; }
      String t = Files.readString(f, StandardCharsets.UTF_8);
      boolean values = dirName.equals("values") || dirName.startsWith("values-");
      t = sanitize(t, values, f);
      // Only non-values files that declare the aapt namespace and use aapt:attr go through the DOM
      // split; all others are written as text.
      if (!values && t.contains(AAPT_NS) && t.contains("aapt:attr")) {
        extractInlineResources(t, target, dirName);
      } else {
        Files.writeString(target, t, StandardCharsets.UTF_8);
      }
    }
  }

  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  /**
   * Matches both <id name="x"/> and the empty pair <id name="x"></id>.
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Matches only a dimen whose text ends in %, e.g. <dimen name="w">50%</dimen> becomes <item
   * name="w" type="dimen">50%</item>.
   */
  static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
  /**
   * Other attributes around the name are captured and then discarded, e.g. format="color" is
   * dropped.
   */
  static final Pattern STYLEABLE_ANDROID_ATTR = Pattern.compile("<attr\\s+([^>]*?)name=\"android:([A-Za-z0-9_]+)\"([^>]*?)/>");
  /**
   * The leading whitespace is part of the match, so a dropped item leaves no blank indentation.
   */
  static final Pattern STYLE_ANDROID_ITEM = Pattern.compile("\\s*<item\\s+name=\"android:([A-Za-z0-9_]+)\"\\s*>[^<]*</item>");
  /**
   * Removes the attribute together with its leading whitespace, so neighbouring attributes stay
   * separated by their own spacing.
   */
  static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
  /**
   * Only the listed types are checked; attr references and other types pass through unchanged.
   */
  static final Pattern ANDROID_REF = Pattern.compile("@android:(color|dimen|drawable|string|style|integer|bool|anim|animator|interpolator|layout|id)/([A-Za-z0-9_.]+)");

  /**
   * values selects rules for values folders; src appears only in warnings. Rules run in a fixed
   * order: macro definitions are removed first, and references are inlined later from the global
   * macros map.
   */
  static String sanitize(String t, boolean values, Path src) {
    if (values) {
      // aapt2-only <macro>: inline its value where it is used, drop the definition
      t = MACRO_DEF.matcher(t).replaceAll("");
      // aapt2 short form <id name=".."/> -> aapt1 <item type="id" name=".."/>
      t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
      // aapt1 takes fractions only in <item type="dimen">
      t = PERCENT_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
      // <attr format=".." name="android:x"/> in a declare-styleable: aapt1 says "already defined"; unknown
      // framework attrs (newer than the framework-res we link against) become app attrs named android_x,
      // which keeps the R.styleable.Foo_android_x field name the library code uses.
      t = replaceAll(STYLEABLE_ANDROID_ATTR, t, m -> {
        String name = m.group(2);
        // Example: name="android:lStar" with lStar unknown becomes <attr name="android_lStar"/>,
        // and lStar is added to compatAttrs.
        if (knownAttr(name)) return "<attr name=\"android:" + name + "\"/>";
        compatAttrs.add(name);
        return "<attr name=\"android_" + name + "\"/>";
      });
      // style items for framework attrs that the framework-res we link against does not have
      t = replaceAll(STYLE_ANDROID_ITEM, t, m -> knownAttr(m.group(1)) ? m.group(0) : "");
    } else {
      // XML attributes the framework-res we link against does not know (android:lStar in color lists...)
      t = replaceAll(ANDROID_XML_ATTR, t, m -> knownAttr(m.group(1)) ? m.group(0) : "");
      // forward references to ids defined later in the same file: aapt1 wants @+id
      t = t.replace("\"@id/", "\"@+id/");
    }
    // Applies to every staged XML file, so references match the navigation files moved under xml.
    t = t.replace("@navigation/", "@xml/");
    // At most ten passes inline macros whose bodies name other macros, which also bounds a cycle;
    // unknown ones stay and are warned about on each pass.
    for (int i = 0; i < 10 && t.contains("@macro/"); i++) {
      t = replaceAll(MACRO_REF, t, m -> {
        String v = macros.get(m.group(1));
        if (v == null) { warnings.add("unknown macro " + m.group(0) + " in " + src); return m.group(0); }
        return v;
      });
    }
    // references to framework resources newer than our framework-res (e.g. @android:color/system_accent1_600)
    t = replaceAll(ANDROID_REF, t, m -> {
      if (frameworkPublic.contains(m.group(1) + "/" + m.group(2))) return m.group(0);
      switch (m.group(1)) {
        // Unknown framework colors and dimens become fixed values, e.g. @android:dimen/x becomes
        // 0dp; other types are left as they are.
        case "color": return "#FF808080";
        case "dimen": return "0dp";
        default: warnings.add("unknown framework resource " + m.group(0) + " in " + src); return m.group(0);
      }
    });
    return t;
  }

  /**
   * Computes the replacement for one match, so a replacement can depend on lookups and side
   * effects.
   */
  interface Repl { String apply(Matcher m); }

  /**
   * Unlike Matcher.replaceAll, a computed string is inserted literally, because quoteReplacement
   * escapes $ and backslashes.
   */
  static String replaceAll(Pattern p, String t, Repl r) {
    Matcher m = p.matcher(t);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * Declares each collected android_x attr for the app package with a broad format union, so any
   * value kind is accepted.
   */
  static void writeCompatAttrs(Path appStage) throws IOException {
    // No file is written when every framework attr was known.
    if (compatAttrs.isEmpty()) return;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String a : compatAttrs)
      sb.append("  <attr name=\"android_").append(a).append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
    sb.append("</resources>\n");
    Files.createDirectories(appStage.resolve("values"));
    Files.writeString(appStage.resolve("values/zz_android_compat_attrs.xml"), sb.toString());
  }

  /** aapt2's inline resources (<aapt:attr name="android:drawable">...</aapt:attr>) become separate files. */
  static void extractInlineResources(String xml, Path target, String dirName) throws Exception {
    // Namespace awareness is required for getElementsByTagNameNS to find aapt:attr elements.
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    String base = target.getFileName().toString().replaceFirst("\\.xml$", "");
    // The resource type drops qualifiers, e.g. drawable-v24 gives @drawable references.
    String type = dirName.replaceFirst("-.*$", "");
    Element root = doc.getDocumentElement();
    int[] counter = {0};
    while (true) {
      // The list is fetched again on each pass, because the previous pass removed a node.
      NodeList list = doc.getElementsByTagNameNS(AAPT_NS, "attr");
      if (list.getLength() == 0) break;
      // innermost first: pick one without nested aapt:attr
      Element a = null;
      // Walking backwards from the last match in document order finds an element with no aapt:attr
      // inside it, so nested inline resources are pulled out innermost first.
      for (int i = list.getLength() - 1; i >= 0; i--) {
        Element c = (Element) list.item(i);
        if (c.getElementsByTagNameNS(AAPT_NS, "attr").getLength() == 0) { a = c; break; }
      }
      Element parent = (Element) a.getParentNode();
      Element child = null;
      for (Node n = a.getFirstChild(); n != null; n = n.getNextSibling())
        if (n instanceof Element) { child = (Element) n; break; }
      // Names count up per file, e.g. icon.xml yields icon__inline0, icon__inline1 in the same
      // folder.
      String name = base + "__inline" + counter[0]++;
      Document nd = f.newDocumentBuilder().newDocument();
      Element nr = (Element) nd.importNode(child, true);
      nd.appendChild(nr);
      NamedNodeMap ra = root.getAttributes();
      for (int i = 0; i < ra.getLength(); i++) {
        Attr at = (Attr) ra.item(i);
        // The root's xmlns declarations are copied onto the new root, so prefixes such as android:
        // still resolve in the extracted file.
        if ("http://www.w3.org/2000/xmlns/".equals(at.getNamespaceURI()) && !nr.hasAttributeNS(at.getNamespaceURI(), at.getLocalName()))
          nr.setAttributeNS(at.getNamespaceURI(), at.getName(), at.getValue());
      }
      writeXml(nd, target.resolveSibling(name + ".xml"));
      String attr = a.getAttribute("name");
      String ref = "@" + type + "/" + name;
      // Sets the attribute on the parent to the new reference, e.g.
      // android:drawable="@drawable/icon__inline0"; android: attributes are bound to their
      // namespace.
      if (attr.startsWith("android:")) parent.setAttributeNS(ANDROID_NS, attr, ref);
      else parent.setAttribute(attr, ref);
      parent.removeChild(a);
    }
    // The rest of the document is written last, after every inline element has been replaced by a
    // reference.
    writeXml(doc, target);
  }

  static void writeXml(Document d, Path p) throws Exception {
    Transformer tr = TransformerFactory.newInstance().newTransformer();
    // Identity transform with UTF-8 output and no indentation, so text content is not reformatted.
    tr.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    try (OutputStream os = Files.newOutputStream(p)) { tr.transform(new DOMSource(d), new StreamResult(os)); }
  }

  // ---------------------------------------------------------------- R classes from R.txt

  /** R.txt lines: "int attr foo 0x7f010000", "int[] styleable Foo { 0x7f010000, 0x7f010001 }", "int styleable Foo_bar 1". */
  static Map<String, String> readSymbols(Path rtxt) throws IOException {
    // Insertion order keeps R.txt order, which sets field order within each R nested class.
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      // A limit of 4 keeps the whole value together, e.g. an array line keeps "{ 0x7f010000,
      // 0x7f010001 }" as one value.
      String[] p = line.trim().split(" ", 4);
      // Blank or malformed lines with fewer than four parts are skipped.
      if (p.length < 4) continue;
      m.put(p[0] + " " + p[1] + " " + p[2], p[3]);
    }
    return m;
  }

  /**
   * keys selects and orders the fields; values gives each field's value, and a key missing from
   * values is still written with a default.
   */
  static Path writeR(Path gen, String pkg, Map<String, String> values, List<String> keys) throws IOException {
    // Sorted by type, so nested classes appear alphabetically, e.g. attr before id before
    // styleable.
    Map<String, StringBuilder> byType = new TreeMap<>();
    for (String k : keys) {
      String[] p = k.split(" ");
      String v = values.get(k);
      boolean array = p[0].equals("int[]");
      // Missing values become 0 for int fields or { } for arrays, so library code still compiles.
      if (v == null) v = array ? "{ }" : "0";
      byType.computeIfAbsent(p[1], x -> new StringBuilder())
          .append("    public static final ").append(array ? "int[] " : "int ").append(p[2]).append(" = ").append(v).append(";\n");
    }
    StringBuilder sb = new StringBuilder("/* Generated by build/AndroidPrep.java from aapt's R.txt. */\npackage ").append(pkg).append(";\n\npublic final class R {\n");
    for (Map.Entry<String, StringBuilder> e : byType.entrySet())
      sb.append("  public static final class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
    sb.append("}\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    writeIfChanged(f, sb.toString());
    return f;
  }

  /** Keeps the file's timestamp when the content is the same, so javac can skip up-to-date sources. */
  static void writeIfChanged(Path f, String content) throws IOException {
    // Compares full text, so a file with different content is rewritten and its parent folders are
    // created if needed.
    if (Files.exists(f) && Files.readString(f).equals(content)) return;
    Files.createDirectories(f.getParent());
    Files.writeString(f, content);
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse path order deletes children before their parent folders, which must be empty to
      // delete.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
