#!/usr/bin/env python3
"""The Android half of the Maven build, run in generate-sources (see pom.xml).

1. Unpacks every AAR that Maven resolved (target/libraries.txt, from dependency:list) under
   target/aar and puts its classes on the class path: unzipped into target/classes, which javac,
   kotlinc and the tests all read.
2. Mirrors src/main/java and stubs/java into target/src, less the files build/excluded.txt names.
3. Compiles src/main/res with every AAR's res through Debian's aapt against framework-res.apk,
   into the resource APK that Robolectric loads (target/resources.ap_).
4. Writes R for the app's package, for every other R package that the built code uses and for
   each AAR's package (from its R.txt), with the ids aapt gave, and compiles them into target/classes.
5. Tells Robolectric where the resources are: com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aar")
CLASSES = os.path.join(TARGET, "classes")
SOURCES = [os.path.join(ROOT, "src", "main", "java"), os.path.join(ROOT, "stubs", "java")]
MIRROR = os.path.join(TARGET, "src")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = [os.path.join(ROOT, "src", "main", "res"), os.path.join(ROOT, "stubs", "res")]
ASSETS = os.path.join(ROOT, "src", "main", "assets")
APK = os.path.join(TARGET, "resources.ap_")
R_SRC = os.path.join(TARGET, "generated-sources", "r")


def aar_dirs():
    """Unpacks each AAR of target/libraries.txt once into target/aar/<file name>/."""
    found = []
    with open(os.path.join(TARGET, "libraries.txt"), encoding="utf-8") as f:
        paths = sorted(set(re.findall(r"(/\S+\.aar)\b", f.read())))
    for aar in paths:
        d = os.path.join(AARS, os.path.basename(aar)[:-len(".aar")])
        stamp = os.path.join(d, ".unpacked")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            if os.path.exists(d):
                shutil.rmtree(d)
            with zipfile.ZipFile(aar) as z:
                for n in z.namelist():
                    if n in ("classes.jar", "R.txt", "AndroidManifest.xml") or n.startswith(("res/", "libs/", "assets/")):
                        z.extract(n, d)
                        if n.startswith("res/values") and n.endswith(".xml"):
                            aapt1_values(os.path.join(d, n))
                        elif n.startswith("res/") and n.endswith(".xml"):
                            aapt1_ids(os.path.join(d, n))
            open(stamp, "w").close()
        found.append(d)
    return found


STYLEABLE = re.compile(r"(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)", re.S)
ATTR = re.compile(r"<attr\b([^>]*?)name=\"([^\"]+)\"([^>]*?)(/>|>.*?</attr>)", re.S)
BARE_ID = re.compile(r"<id\s+name=")


def aapt1_values(path):
    """Writes a library's values in the forms that Debian's aapt (v1) reads, as aapt2 reads them:
    <id name=".."/> as an id item, an android: attr in a styleable without a format of its own,
    and an attr named twice in one styleable once."""
    with open(path, encoding="utf-8") as f:
        text = f.read()

    def styleable(m):
        seen = set()

        def attr(a):
            name = a.group(2)
            if name in seen:
                return ""
            seen.add(name)
            if name.startswith("android:"):
                return '<attr name="%s"%s' % (name, "/>" if a.group(4) == "/>" else a.group(4))
            return a.group(0)
        return m.group(1) + ATTR.sub(attr, m.group(2)) + m.group(3)
    fixed = STYLEABLE.sub(styleable, BARE_ID.sub('<item type="id" name=', text))
    if fixed != text:
        with open(path, "w", encoding="utf-8") as f:
            f.write(fixed)


def aapt1_ids(path):
    """aapt2 takes an @id/ that the file declares further down; aapt (v1) wants it as @+id/."""
    with open(path, "rb") as f:
        text = f.read()
    fixed = text.replace(b'"@id/', b'"@+id/')
    if fixed != text:
        with open(path, "wb") as f:
            f.write(fixed)


def manifest_package(path):
    with open(path, encoding="utf-8") as f:
        m = re.search(r'<manifest[^>]*?\bpackage="([^"]+)"', f.read(), re.S)
    return m.group(1) if m else None


def unzip_classes(aars):
    os.makedirs(CLASSES, exist_ok=True)
    for d in aars:
        jars = [os.path.join(d, "classes.jar")]
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
        stamp = os.path.join(d, ".unzipped")
        if os.path.exists(stamp) and all(os.path.getmtime(stamp) >= os.path.getmtime(j) for j in jars if os.path.exists(j)):
            continue
        for j in jars:
            if not os.path.exists(j):
                continue
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    if n.endswith("/") or (n.startswith("META-INF/") and not n.endswith(".kotlin_module")) or n == "module-info.class":
                        continue
                    z.extract(n, CLASSES)
        open(stamp, "w").close()


def excluded():
    entries = []
    path = os.path.join(ROOT, "build", "excluded.txt")
    if os.path.exists(path):
        with open(path, encoding="utf-8") as f:
            for line in f:
                line = line.split("#", 1)[0].strip()
                if line:
                    entries.append(line)
    files = {e for e in entries if not e.endswith("/")}
    dirs = tuple(e for e in entries if e.endswith("/"))
    return files, dirs


def mirror_sources(fresh):
    """Hard links, so that javac sees what changed; fresh copies (all stale) when the resource
    ids changed, since the R constants that the compiled classes hold are then out of date."""
    files, dirs = excluded()
    if os.path.exists(MIRROR):
        shutil.rmtree(MIRROR)
    kept = []
    for top in SOURCES:
        for d, _, names in os.walk(top):
            for n in names:
                if not n.endswith((".java", ".kt")):
                    continue
                src = os.path.join(d, n)
                rel = os.path.relpath(src, ROOT)
                if rel in files or rel.startswith(dirs):
                    continue
                dst = os.path.join(MIRROR, os.path.relpath(src, top))
                if os.path.exists(dst):  # never write through the link onto the other copy
                    sys.exit("build/android.py: %s stands twice (src/main/java and stubs/java)" % os.path.relpath(src, top))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                if fresh:
                    shutil.copyfile(src, dst)
                else:
                    try:
                        os.link(src, dst)
                    except OSError:
                        shutil.copy2(src, dst)
                kept.append(dst)
    return kept


R_IMPORT = re.compile(r"^\s*import\s+([\w.`]+)\.R\s*;?\s*$", re.M)
R_QUALIFIED = re.compile(r"\b((?:[a-z]\w*\.)+)R\.(?:id|layout|string|drawable|color|dimen|style|styleable|attr|array|anim|animator|bool|integer|font|menu|raw|xml|fraction|mipmap|plurals|interpolator|transition|navigation)\b")
R_BARE = re.compile(r"(?<![\w.])R\.(?:id|layout|string|drawable|color|dimen|style|styleable|attr|array|anim|animator|bool|integer|font|menu|raw|xml|fraction|mipmap|plurals|interpolator|transition|navigation)\b")
PACKAGE = re.compile(r"^\s*package\s+([\w.`]+)", re.M)


def used_r_packages(sources):
    """Every package whose R the built code names: imported, fully qualified, or its own."""
    used = set()
    for path in sources:
        with open(path, encoding="utf-8", errors="replace") as f:
            text = f.read()
        imports = {p.replace("`", "") for p in R_IMPORT.findall(text)}
        used |= imports
        used |= {q.rstrip(".") for q in R_QUALIFIED.findall(text)}
        if not imports and R_BARE.search(text):
            m = PACKAGE.search(text)
            if m:
                used.add(m.group(1).replace("`", ""))
    used.discard("android")  # android.R is the platform's, not one to write
    return used


def run_aapt(framework, aars, app_package):
    res_dirs = [d for d in RES if os.path.isdir(d)]
    res_dirs += [os.path.join(d, "res") for d in aars if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res"))]
    symbols = os.path.join(TARGET, "aapt")
    if os.path.exists(symbols):
        shutil.rmtree(symbols)
    os.makedirs(symbols)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", framework, "-F", APK, "-J", symbols, "--output-text-symbols", symbols]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    subprocess.run(cmd, check=True)
    return parse_symbols(os.path.join(symbols, "R.txt"))


def parse_symbols(path):
    """R.txt lines: 'int id name 0x7f..' or 'int[] styleable Name { 0x.., 0x.. }'."""
    table = {}
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def aar_symbols(d):
    path = os.path.join(d, "R.txt")
    if not os.path.exists(path):
        return set()
    names = set()
    with open(path, encoding="utf-8") as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) >= 3:
                names.add((parts[1], parts[2]))
    return names


def write_r(package, table, names, final):
    by_type = {}
    for key in sorted(names):
        if key in table:
            by_type.setdefault(key[0], []).append((key[1],) + table[key])
    modifier = "public static final" if final else "public static"
    out = ["/* Written by build/android.py from the ids that aapt gave; do not edit. */",
           f"package {package};", "", "public final class R {"]
    for rtype in sorted(by_type):
        out.append(f"    public static final class {rtype} {{")
        for name, kind, value in by_type[rtype]:
            out.append(f"        {modifier} {kind} {name} = {value};")
        out.append("    }")
    out.append("}")
    path = os.path.join(R_SRC, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("\n".join(out) + "\n")
    return path


def own_r_packages():
    """Packages whose R class the repo itself holds (with fixed ids): left as they are."""
    own = set()
    for top in SOURCES:
        for d, _, names in os.walk(top):
            if "R.java" in names:
                with open(os.path.join(d, "R.java"), encoding="utf-8") as f:
                    m = PACKAGE.search(f.read())
                if m:
                    own.add(m.group(1))
    return own


def main():
    framework = sys.argv[1]
    aars = aar_dirs()
    unzip_classes(aars)
    app_package = manifest_package(MANIFEST)
    table = run_aapt(framework, aars, app_package)
    ids = os.path.join(TARGET, "aapt-ids.txt")
    with open(os.path.join(TARGET, "aapt", "R.txt"), encoding="utf-8") as f:
        current = f.read()
    previous = open(ids, encoding="utf-8").read() if os.path.exists(ids) else None
    changed = previous is not None and previous != current
    sources = mirror_sources(fresh=changed)
    if changed:  # the tests' compiled classes hold the old ids too
        shutil.rmtree(os.path.join(TARGET, "test-classes"), ignore_errors=True)
    with open(ids, "w", encoding="utf-8") as f:
        f.write(current)
    if os.path.exists(R_SRC):
        shutil.rmtree(R_SRC)
    own = own_r_packages()
    # An AAR's R holds the names of its R.txt; two AARs of one package share one R.
    library = {}
    for d in aars:
        package = manifest_package(os.path.join(d, "AndroidManifest.xml"))
        names = aar_symbols(d)
        if package and names and package not in own:
            library.setdefault(package, set()).update(names)
    # The project's own R packages hold every name, as constants.
    project = ({app_package} | used_r_packages(sources)) - own
    for package in project:
        library[package] = set(table)
    written = [write_r(p, table, names, final=p in project) for p, names in sorted(library.items())]
    with open(os.path.join(TARGET, "r-sources.txt"), "w") as f:
        f.write("\n".join(written) + "\n")
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", CLASSES, "@" + os.path.join(TARGET, "r-sources.txt")], check=True)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w", encoding="utf-8") as f:
        f.write(f"android_resource_apk={APK}\n")
        f.write(f"android_merged_manifest={MANIFEST}\n")
        if os.path.isdir(ASSETS):
            f.write(f"android_merged_assets={ASSETS}\n")
        f.write(f"android_custom_package={app_package}\n")


if __name__ == "__main__":
    main()
