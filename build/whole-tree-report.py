#!/usr/bin/env python3
"""Turns the whole-tree build's compiler logs into one error list by file.

usage: whole-tree-report.py BASEDIR WHOLE_DIR  (reads kotlinc.log and javac.log, writes errors.txt)
Each line of errors.txt is `path:line: message` with the path relative to BASEDIR. javac does not see
the Kotlin classes while kotlinc has errors (it writes none then), so in that case javac's "cannot find
symbol" and "package does not exist" errors that name a class or package defined in a .kt file are left out.
"""
import os, re, sys, collections

base, whole = sys.argv[1], sys.argv[2]
kt_names, kt_packages, java_packages = set(), set(), set()
for root in ("src/main/java", "stubs"):
    for d, _, files in os.walk(os.path.join(base, root)):
        for f in files:
            p = os.path.join(d, f)
            if f.endswith(".kt"):
                text = open(p, encoding="utf-8", errors="replace").read()
                m = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
                pkg = m.group(1) if m else ""
                kt_packages.add(pkg)
                kt_names.add(f[:-3] + "Kt")
                for n in re.findall(r"^(?:[\w ]*\s)?(?:class|object|interface|typealias)\s+(\w+)", text, re.M):
                    kt_names.add(n)
            elif f.endswith(".java"):
                text = open(p, encoding="utf-8", errors="replace").read(4000)
                m = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
                if m:
                    java_packages.add(m.group(1))

def rel(p):
    p = p.replace("file://", "")
    return os.path.relpath(p, base) if p.startswith("/") else p

errors = []
kt_re = re.compile(r"^(?:e: (?:file://)?)?([^:\s]+\.kt):(\d+):(\d+):? (?:error: )?(.*)$")
for line in open(os.path.join(whole, "kotlinc.log"), encoding="utf-8", errors="replace"):
    m = kt_re.match(line.rstrip("\n"))
    if m and not m.group(4).startswith("warning:"):
        errors.append((rel(m.group(1)), int(m.group(2)), m.group(4)))

kt_failed = bool(errors)  # javac sees kotlinc's classes only when kotlinc wrote them
jv_re = re.compile(r"^(\S+\.java):(\d+): error: (.*)$")
lines = open(os.path.join(whole, "javac.log"), encoding="utf-8", errors="replace").read().splitlines()
dropped = 0
for i, line in enumerate(lines):
    m = jv_re.match(line)
    if not m:
        continue
    msg = m.group(3)
    symbol = ""
    for nxt in lines[i + 1:i + 6]:
        if jv_re.match(nxt):
            break
        s = nxt.strip()
        if s.startswith("symbol:") or s.startswith("location:"):
            symbol += " | " + s
    sm = re.search(r"symbol:\s+class (\w+)", symbol)
    pm = re.match(r"package ([\w.]+) does not exist", msg)
    if kt_failed and ((sm and sm.group(1) in kt_names) or (pm and pm.group(1) in kt_packages and pm.group(1) not in java_packages)):
        dropped += 1
        continue
    errors.append((rel(m.group(1)), int(m.group(2)), msg + symbol))

with open(os.path.join(whole, "errors.txt"), "w", encoding="utf-8") as out:
    for path, line, msg in errors:
        out.write(f"{path}:{line}: {msg}\n")
by_file = collections.Counter(e[0] for e in errors)
print(f"whole tree: {len(errors)} errors in {len(by_file)} files "
      f"({dropped} javac errors about Kotlin classes left out); list: {os.path.join(whole, 'errors.txt')}")
