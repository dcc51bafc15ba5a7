#!/usr/bin/env python3
"""Writes build/included-sources.txt: every source file that compiles, together with all that it uses.

usage: python3 build/list-compiling.py ERRORS_TXT | --from-list
ERRORS_TXT is target/whole/errors.txt of a whole-tree build (mvn -Pwhole compile). The files it names
are left out, with every file that uses them; the rest are tried with the normal build, and every file
that the compilers report is left out too, with its users, until the listed files compile together.
With --from-list the files now in the list are tried instead. Run it in a copy of the checkout: it runs mvn.
"""
import collections, os, re, subprocess, sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
listfile = os.path.join(base, "build", "included-sources.txt")
from_list = sys.argv[1] == "--from-list"
bad = set() if from_list else {l.split(":", 1)[0] for l in open(sys.argv[1], encoding="utf-8") if ":" in l}
files = set()
for root in ("src/main/java", "stubs"):
    for d, _, names in os.walk(os.path.join(base, root)):
        for n in names:
            p = os.path.relpath(os.path.join(d, n), base)
            # hand-written R files and A.2 pieces stay out
            if n.endswith((".java", ".kt")) and not re.search(r"(^R(\.\d+)?\.java$|\.\d+\.(java|kt)$)", n):
                files.add(p)
excluded = [l.strip() for l in open(os.path.join(base, "build", "whole-excluded.txt")) if l.strip()]
files = {f for f in files if not any(re.fullmatch(re.escape(e).replace(r"\*\*", ".*").replace(r"\*", "[^/]*"), f) for e in excluded)}

# who uses whom: imports of a file's names, and its simple names used in the same package
text = {f: open(os.path.join(base, f), encoding="utf-8", errors="replace").read() for f in files}
package, defines = {}, collections.defaultdict(set)
for f, t in text.items():
    m = re.search(r"^\s*package\s+([\w.]+)", t, re.M)
    package[f] = m.group(1) if m else ""
    mods = r"^(?:(?:public|private|protected|internal|abstract|final|static|open|sealed|data|inline|value|annotation|enum|inner|suspend|operator|infix|tailrec|const|lateinit|@\w+(?:\([^)]*\))?)\s+)*"
    names = set(re.findall(mods + r"(?:class|interface|enum|object|typealias|record|@interface)\s+(\w+)", t, re.M))
    if f.endswith(".kt"):
        names |= set(re.findall(mods + r"(?:fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.<>?]+\.)?(\w+)", t, re.M))
        names.add(os.path.basename(f)[:-3] + "Kt")
    for n in names:
        defines[(package[f], n)].add(f)
by_package = collections.defaultdict(set)
for (pkg, n), fs in defines.items():
    by_package[pkg].add(n)
users = collections.defaultdict(set)
for f, t in text.items():
    words = set(re.findall(r"\b\w+\b", t))
    shadowed = set()  # a single-type import from another package hides the same-package name
    for imp in re.findall(r"^\s*import\s+(?:static\s+)?([\w.]+)", t, re.M):
        pkg, _, n = imp.rpartition(".")
        if pkg != package[f]:
            shadowed.add(n)
        for g in defines.get((pkg, n), ()) or defines.get(pkg.rpartition(".")[::2], ()):
            users[g].add(f)
    for n in (by_package[package[f]] & words) - shadowed:
        for g in defines[(package[f], n)]:
            users[g].add(f)

def drop(failed):
    todo = list(failed & files)
    while todo:
        f = todo.pop()
        if f in files:
            files.discard(f)
            todo.extend(users[f] & files)

drop(bad)
if from_list:
    files &= {l.strip() for l in open(listfile) if l.strip()}
err = re.compile(r"^\[ERROR\] (?:file://)?\S*?/staged-src/(\S+?\.(?:kt|java))[:\[]")
first = True
while True:
    with open(listfile, "w") as f:
        f.write("".join(p + "\n" for p in sorted(files)))
    cmd = ["mvn", "-B", "-o", "compile"] + ([] if first else ["-Dexec.skip=true"])
    first = False
    out = subprocess.run(cmd, cwd=base, capture_output=True, text=True).stdout
    failed = {m.group(1) for m in map(err.match, out.splitlines()) if m}
    print(f"{len(files)} files tried, {len(failed)} with errors", *sorted(failed)[:5], sep="\n  ", flush=True)
    if not failed:
        if "BUILD SUCCESS" not in out:
            sys.exit(out[-3000:])
        break
    drop(failed)
print(f"{len(files)} files in {listfile}")
