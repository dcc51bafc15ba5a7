#!/usr/bin/env python3
"""Writes build/included-sources.txt: every source file that compiles, together with all that it uses.

usage: python3 build/list-compiling.py ERRORS_TXT | --from-list
ERRORS_TXT is target/whole/errors.txt of a whole-tree build (mvn -Pwhole compile). The files it names
are left out; the rest are tried with the normal build, and every file that the compilers report is
left out too, until the listed files compile together. With --from-list the files now in the list
are tried instead. Run it in a copy of the checkout: it runs mvn.
"""
import os, re, subprocess, sys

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
files -= bad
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
    print(f"{len(files)} files tried, {len(failed)} with errors", flush=True)
    if not failed:
        if "BUILD SUCCESS" not in out:
            sys.exit(out[-3000:])
        break
    files -= failed
print(f"{len(files)} files in {listfile}")
