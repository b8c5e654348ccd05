#!/usr/bin/env python3
"""Readies the Maven build of the Android app; run it before `mvn` (the README says how).

1. AARs: Maven puts no AAR on a class path. Resolve the graph's POMs, drop `<type>aar</type>` from
   the POMs in the local repository until the graph is stable, fetch every AAR of the graph in one go
   and put each one's classes.jar (merged with its libs/*.jar) next to it as <artifact>-<version>.jar.
2. Resources: link the libraries' res/ and src/main/res with Debian's aapt (v1) into one resource
   apk, generate the libraries' R classes, and write Robolectric's test_config.properties.
"""
import functools, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
OUT = os.path.join(ROOT, "target", "aapt")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MVN = ["mvn", "-B", "-q"] + ([f"-Dmaven.repo.local={REPO}"] if "M2_REPO" in os.environ else [])


def mvn(*args, cwd=ROOT, check=True):
    r = subprocess.run(MVN + list(args), cwd=cwd, capture_output=True, text=True)
    if check and r.returncode:
        sys.exit(r.stdout[-4000:] + r.stderr[-2000:])
    return r


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")


def strip_aar_types():
    """Returns how many POMs in the local repository were changed."""
    changed = 0
    for pom in glob.glob(os.path.join(REPO, "**", "*.pom"), recursive=True):
        text = open(pom, encoding="utf-8").read()
        if "<type>aar</type>" in text:
            open(pom, "w", encoding="utf-8").write(re.sub(r"\s*<type>aar</type>", "", text))
            changed += 1
    return changed


def dependency_graph():
    tree = os.path.join(ROOT, "target", "tree.txt")
    for _ in range(30):
        r = mvn("dependency:tree", f"-DoutputFile={tree}", check=False)
        changed = strip_aar_types()
        if r.returncode == 0 and not changed:
            break
    else:
        sys.exit("the dependency graph did not settle:\n" + r.stdout[-4000:])
    coords = set()
    for line in open(tree, encoding="utf-8"):
        m = re.search(r"([\w.\-]+):([\w.\-]+):(\w+):(?:[\w.\-]+:)?([\w.\-]+):(\w+)", line)
        if m:
            coords.add((m.group(1), m.group(2), m.group(4)))
    return coords


def packaging(g, a, v):
    m = re.search(r"<packaging>\s*([\w.\-]+)\s*</packaging>", open(pom_path(g, a, v), encoding="utf-8").read())
    return m.group(1) if m else "jar"


def fetch_aars(aars):
    """Resolves every AAR in one Maven run of a throwaway project."""
    missing = [c for c in aars if not os.path.exists(pom_path(*c)[:-4] + ".aar")]
    if not missing:
        return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>" for g, a, v in sorted(missing))
    work = os.path.join(ROOT, "target", "aar-fetch")
    os.makedirs(work, exist_ok=True)
    open(os.path.join(work, "pom.xml"), "w").write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        '<groupId>local</groupId><artifactId>aar-fetch</artifactId><version>1</version>'
        f'<dependencies>{deps}</dependencies></project>')
    mvn("dependency:resolve", cwd=work)


def jar_from_aar(aar, jar):
    """classes.jar merged with libs/*.jar; an empty jar where the AAR has no classes."""
    seen = set()
    with zipfile.ZipFile(aar) as z, zipfile.ZipFile(jar + ".tmp", "w", zipfile.ZIP_DEFLATED) as out:
        inner = [n for n in z.namelist() if n == "classes.jar" or re.fullmatch(r"libs/[^/]+\.jar", n)]
        for name in inner:
            with z.open(name) as f, zipfile.ZipFile(f) as part:
                for entry in part.infolist():
                    if entry.filename not in seen and not entry.is_dir():
                        seen.add(entry.filename)
                        out.writestr(entry, part.read(entry))
    os.replace(jar + ".tmp", jar)


def empty_jar(jar):
    with zipfile.ZipFile(jar, "w") as out:
        out.writestr("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n")


def prepare_jars():
    coords = dependency_graph()
    aars = [c for c in coords if packaging(*c) == "aar"]
    fetch_aars(aars)
    for g, a, v in coords:
        base = pom_path(g, a, v)[:-4]
        if os.path.exists(base + ".jar"):
            continue
        if os.path.exists(base + ".aar"):
            jar_from_aar(base + ".aar", base + ".jar")
        elif packaging(g, a, v) == "pom":
            empty_jar(base + ".jar")


# --- resources -------------------------------------------------------------------------------

@functools.lru_cache(maxsize=None)
def framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return frozenset(re.findall(r"android:attr/(\w+)", dump))


def mend_values(text):
    """aapt v1 against the API-29 framework: drop unknown android: attributes, spell out ids."""
    def known(m):
        return m.group(0) if m.group(1) in framework_attrs() else ""
    text = re.sub(r'<attr name="android:(\w+)"\s*/>', known, text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>.*?</item>', known, text, flags=re.S)
    text = re.sub(r'\sandroid:(\w+)="[^"]*"', known, text)
    return re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)


def copy_res(aar, dest, n):
    """Extracts one AAR's res/ with the mends; returns its manifest package, or None."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if "R.txt" not in names or not z.read("R.txt").strip():
            return None
        package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
        for name in names:
            if not name.startswith("res/") or name.endswith("/"):
                continue
            data = z.read(name)
            folder, file = os.path.split(name[4:])
            if folder.startswith("values"):
                file = f"lib{n}_{file}"  # each -S after the first overlays: keep the names apart
            if name.endswith(".xml"):
                data = mend_values(data.decode("utf-8")).encode("utf-8")
            target = os.path.join(dest, "res", folder, file)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            open(target, "wb").write(data)
    return package


def class_path():
    out = os.path.join(ROOT, "target", "classpath.txt")
    mvn("dependency:build-classpath", f"-Dmdep.outputFile={out}", "-Dmdep.includeScope=test")
    return [p for p in open(out).read().strip().split(os.pathsep) if p]


def link_resources():
    shutil.rmtree(OUT, ignore_errors=True)
    gen = os.path.join(OUT, "gen")
    os.makedirs(gen)
    res_dirs, packages = [], []
    for n, jar in enumerate(reversed(class_path())):
        aar = jar[:-4] + ".aar"
        if not os.path.exists(aar):
            continue
        dest = os.path.join(OUT, "libs", str(n))
        package = copy_res(aar, dest, n)
        if package:
            packages.append(package)
            if os.path.isdir(os.path.join(dest, "res")):
                res_dirs.append(os.path.join(dest, "res"))
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    apk = os.path.join(OUT, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK]
    for d in res_dirs + [os.path.join(ROOT, "src", "main", "res")]:
        cmd += ["-S", d]
    cmd += ["-J", gen, "--extra-packages", ":".join(sorted(set(packages))),
            "--min-sdk-version", "26", "--target-sdk-version", "34", "-F", apk]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("aapt failed:\n" + r.stderr[-6000:])
    # The app keeps its checked-in R (its ids are fixed in res/values/public.xml).
    os.remove(os.path.join(gen, "com", "velsarix", "messenger", "R.java"))
    for r_java in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(r_java, encoding="utf-8").read()
        m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + f"\n        public static {m.group(1) or ''}int "
                                f"ColorStateListItem_android_lStar = {m.group(2)};")
            open(r_java, "w", encoding="utf-8").write(text)
    assets = os.path.join(OUT, "assets")
    os.makedirs(assets)
    config = os.path.join(OUT, "test-config", "com", "android", "tools")
    os.makedirs(config)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
                f"android_merged_assets={assets}\nandroid_custom_package=com.velsarix.messenger\n")


if __name__ == "__main__":
    prepare_jars()
    link_resources()
    print("android build ready:", OUT)
