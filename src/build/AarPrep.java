import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper (JDK only, run as: java src/build/AarPrep.java MODE ...), the part of Android's
 * Gradle plugin that Maven lacks.
 *
 * <pre>
 * prep AAR_FILES_DIR AAR_DIR CLASSES_DIR APP_RES_DIR MERGED_RES_DIR AAPT_DIR
 *   - unzips every AAR_FILES_DIR/*.aar to AAR_DIR/NAME/
 *   - copies the classes of every AAR's classes.jar and libs/*.jar into CLASSES_DIR (first wins)
 *   - copies every AAR's res/ to MERGED_RES_DIR/NN-NAME/, in priority order (AndroidX and the
 *     rest before the old support library), and there
 *       a) turns a re-definition of an attr already defined by the app or an earlier library into
 *          a bare reference (aapt 1 fails on two definitions of an attr that has enum/flag values)
 *       b) renames a support-library layout that names android.support.* classes and whose name
 *          an earlier library also uses (abc_screen_simple ...) to supportlib_NAME, so that both
 *          AppCompats get their own layouts
 *   - writes AAPT_DIR/res-args.txt ("-S dir" ...), AAPT_DIR/extra-packages.txt (a:b:c: the
 *     manifest package of every AAR whose R.txt isn't empty) and AAPT_DIR/renamed-layouts.txt
 *     (lines "package layout")
 * fixr GEN_DIR AAPT_DIR APP_R_DIR LIB_R_DIR
 *   - after aapt (which wrote every R.java to GEN_DIR): in the R.java of every package in
 *     renamed-layouts.txt, points R.layout.NAME at supportlib_NAME; drops aapt's javadoc;
 *     moves the R.java of the library packages (extra-packages.txt) to LIB_R_DIR and the
 *     others (the app's) to APP_R_DIR
 * </pre>
 * Environment AARPREP_NO_RENAME=1 turns b) off (to see what breaks without it).
 */
public class AarPrep {
  static final String RENAMED_PREFIX = "supportlib_";

  public static void main(String[] args) throws Exception {
    switch (args[0]) {
      case "prep" -> prep(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]), Path.of(args[4]),
          Path.of(args[5]), Path.of(args[6]));
      case "fixr" -> fixR(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]), Path.of(args[4]));
      default -> throw new IllegalArgumentException(args[0]);
    }
  }

  static boolean isSupportWorld(String name) {
    return name.startsWith("com.android.support.") || name.startsWith("android.arch.");
  }

  static void prep(Path aarFiles, Path aarDir, Path classesDir, Path appRes, Path mergedRes,
      Path aaptDir) throws Exception {
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarFiles)) {
      aars = s.filter(p -> p.toString().endsWith(".aar")).collect(Collectors.toList());
    }
    // priority: AndroidX, Material and the rest first, the old support library (and android.arch) last
    aars.sort(Comparator.comparing((Path p) -> isSupportWorld(p.getFileName().toString()))
        .thenComparing(p -> p.getFileName().toString()));

    Files.createDirectories(classesDir);
    deleteTree(mergedRes);
    Files.createDirectories(aaptDir);

    Set<String> definedAttrs = new HashSet<>();
    Set<String> layoutsSeen = new HashSet<>();   // layout names of the app and earlier libraries
    collectAttrs(appRes, definedAttrs);
    collectLayouts(appRes, layoutsSeen);

    List<String> resArgs = new ArrayList<>();
    LinkedHashSet<String> packages = new LinkedHashSet<>();
    Set<String> renamed = new HashSet<>();   // support layouts renamed to supportlib_NAME
    int[] duplicateClasses = {0};
    int strippedAttrs = 0, n = 0;
    Set<String> extracted = new HashSet<>();

    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = aarDir.resolve(name);
      if (!Files.exists(dir) || Files.getLastModifiedTime(dir).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        deleteTree(dir);
        unzip(aar, dir, entry -> true);
      }
      // classes: the first AAR to bring a class wins
      for (Path jar : jarsOf(dir)) {
        unzip(jar, classesDir, entry -> {
          if (entry.startsWith("META-INF/")) return false;
          if (extracted.add(entry)) return true;
          duplicateClasses[0]++;
          return false;
        });
      }
      // package name (for R) only when the library has resource symbols
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      Path rTxt = dir.resolve("R.txt");
      boolean hasSymbols = !Files.exists(rTxt) || Files.size(rTxt) > 0;
      if (pkg != null && hasSymbols) packages.add(pkg);

      Path res = dir.resolve("res");
      if (!Files.isDirectory(res)) continue;
      Path out = mergedRes.resolve(String.format("%02d-%s", n++, name));
      copyTree(res, out);
      strippedAttrs += dedupAttrs(out, definedAttrs);
      if (isSupportWorld(name) && System.getenv("AARPREP_NO_RENAME") == null) {
        renamed.addAll(renameConflictingLayouts(out, layoutsSeen));
      }
      collectLayouts(out, layoutsSeen);
      resArgs.add("-S " + out.toAbsolutePath());
    }
    // every support-world package gets the renamed layouts in its R (support code may use any of them)
    List<String> fix = new ArrayList<>();
    for (String pkg : packages) {
      if (pkg.startsWith("android.support.")) for (String l : renamed) fix.add(pkg + " " + l);
    }
    Files.write(aaptDir.resolve("res-args.txt"), List.of(String.join(" ", resArgs)));
    Files.write(aaptDir.resolve("extra-packages.txt"), List.of(String.join(":", packages)));
    Files.write(aaptDir.resolve("renamed-layouts.txt"), fix);
    System.out.printf("AarPrep: %d AARs, %d packages with R, %d attr re-definitions made references,"
        + " %d support layouts renamed, %d duplicate classes skipped (first wins)%n",
        aars.size(), packages.size(), strippedAttrs, renamed.size(), duplicateClasses[0]);
  }

  static List<Path> jarsOf(Path dir) throws IOException {
    List<Path> jars = new ArrayList<>();
    if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    Path libs = dir.resolve("libs");
    if (Files.isDirectory(libs)) {
      try (Stream<Path> s = Files.list(libs)) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    }
    return jars;
  }

  /** Extracts the zip's files whose names take accepts. */
  static void unzip(Path zip, Path dest, Predicate<String> take) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (e.isDirectory() || !take.test(e.getName())) continue;
        Path target = dest.resolve(e.getName()).normalize();
        if (!target.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        Files.createDirectories(target.getParent());
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  static List<Path> valuesFiles(Path res) throws IOException {
    if (!Files.isDirectory(res)) return List.of();
    try (Stream<Path> s = Files.walk(res, 2)) {
      return s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
          && p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
    }
  }

  static DocumentBuilder builder() throws ParserConfigurationException {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder();
  }

  static void collectAttrs(Path res, Set<String> defined) throws Exception {
    for (Path f : valuesFiles(res)) {
      if (!Files.readString(f).contains("<attr")) continue;
      NodeList attrs = builder().parse(f.toFile()).getElementsByTagName("attr");
      for (int i = 0; i < attrs.getLength(); i++) {
        Element a = (Element) attrs.item(i);
        if (isDefinition(a)) defined.add(a.getAttribute("name"));
      }
    }
  }

  static boolean isDefinition(Element a) {
    if (a.getAttribute("name").startsWith("android:")) return false;
    if (a.hasAttribute("format")) return true;
    for (Node c = a.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c.getNodeType() == Node.ELEMENT_NODE) return true;
    }
    return false;
  }

  /** Re-definitions of attrs already defined earlier become bare references; returns the count. */
  static int dedupAttrs(Path res, Set<String> defined) throws Exception {
    int count = 0;
    for (Path f : valuesFiles(res)) {
      if (!Files.readString(f).contains("<attr")) continue;
      Document doc = builder().parse(f.toFile());
      NodeList attrs = doc.getElementsByTagName("attr");
      List<Element> list = new ArrayList<>();
      for (int i = 0; i < attrs.getLength(); i++) list.add((Element) attrs.item(i));
      Set<String> definedHere = new HashSet<>();
      boolean changed = false;
      for (Element a : list) {
        String name = a.getAttribute("name");
        boolean definition = isDefinition(a);
        if (!defined.contains(name)) {
          if (definition) definedHere.add(name);
          continue;
        }
        Element parent = (Element) a.getParentNode();
        // a bare <attr name="x"/> in a styleable is a reference; a bare top-level one declares x
        // with format "any": a clash as well
        if (!definition && !parent.getTagName().equals("resources")) continue;
        if (parent.getTagName().equals("declare-styleable")) {
          a.removeAttribute("format");
          while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
        } else {
          parent.removeChild(a);
        }
        changed = true;
        count++;
      }
      defined.addAll(definedHere);
      if (changed) {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(f.toFile()));
      }
    }
    return count;
  }

  static void collectLayouts(Path res, Set<String> seen) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res, 2)) {
      s.filter(p -> p.getParent().getFileName().toString().startsWith("layout"))
          .forEach(p -> seen.add(baseName(p)));
    }
  }

  static String baseName(Path p) {
    return p.getFileName().toString().replaceFirst("\\.xml$", "");
  }

  /** Renames this library's layouts that name android.support classes and clash with an earlier one. */
  static List<String> renameConflictingLayouts(Path res, Set<String> seen) throws IOException {
    List<Path> layouts;
    try (Stream<Path> s = Files.walk(res, 2)) {
      layouts = s.filter(p -> p.getParent().getFileName().toString().startsWith("layout")
          && p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    Set<String> rename = new TreeSet<>();
    for (Path p : layouts) {
      if (seen.contains(baseName(p)) && Files.readString(p).contains("android.support.")) {
        rename.add(baseName(p));
      }
    }
    if (rename.isEmpty()) return List.of();
    for (Path p : layouts) {
      String text = Files.readString(p);
      for (String r : rename) text = text.replace("@layout/" + r + "\"", "@layout/" + RENAMED_PREFIX + r + "\"");
      Path target = rename.contains(baseName(p))
          ? p.resolveSibling(RENAMED_PREFIX + p.getFileName()) : p;
      Files.writeString(target, text);
      if (!target.equals(p)) Files.delete(p);
    }
    return new ArrayList<>(rename);
  }

  static final Pattern JAVADOC = Pattern.compile("(?s)\\s*/\\*\\*.*?\\*/");

  static void fixR(Path genDir, Path aaptDir, Path appRDir, Path libRDir) throws IOException {
    Map<String, List<String>> renamedByPkg = new TreeMap<>();
    for (String l : Files.readAllLines(aaptDir.resolve("renamed-layouts.txt"))) {
      if (l.isBlank()) continue;
      String[] parts = l.split(" ");
      renamedByPkg.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(parts[1]);
    }
    Set<String> libPackages = new HashSet<>(Arrays.asList(
        Files.readString(aaptDir.resolve("extra-packages.txt")).trim().split(":")));
    deleteTree(appRDir);
    deleteTree(libRDir);
    List<Path> rFiles;
    try (Stream<Path> s = Files.walk(genDir)) {
      rFiles = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
    }
    int fixed = 0;
    for (Path r : rFiles) {
      String pkg = genDir.relativize(r.getParent()).toString().replace(File.separatorChar, '.');
      String text = JAVADOC.matcher(Files.readString(r)).replaceAll("");
      List<String> renamed = renamedByPkg.getOrDefault(pkg, List.of());
      if (!renamed.isEmpty()) {
        int start = text.indexOf("public static final class layout {");
        int end = text.indexOf("}", start);
        String block = text.substring(start, end);
        for (String name : renamed) {
          Matcher target = Pattern.compile("\\b" + RENAMED_PREFIX + Pattern.quote(name) + "=(0x[0-9a-f]+);").matcher(block);
          if (!target.find()) continue;
          block = block.replaceFirst("\\b" + Pattern.quote(name) + "=0x[0-9a-f]+;", name + "=" + target.group(1) + ";");
          fixed++;
        }
        text = text.substring(0, start) + block + text.substring(end);
      }
      Path out = (libPackages.contains(pkg) ? libRDir : appRDir).resolve(genDir.relativize(r));
      Files.createDirectories(out.getParent());
      Files.writeString(out, text);
    }
    System.out.printf("AarPrep: %d R classes (%d of libraries), %d R.layout fields pointed at supportlib_ layouts%n",
        rFiles.size(), libPackages.size(), fixed);
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : (Iterable<Path>) s::iterator) {
        Path t = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(t);
        else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }
}
