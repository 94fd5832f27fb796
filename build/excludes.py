#!/usr/bin/env python3
"""Rewrites the compiler's <excludes> in pom.xml from a list of source paths (relative to src/main/java).
Usage: build/excludes.py add FILE... | build/excludes.py set FILE... | build/excludes.py list"""
import re, sys
pom = open('pom.xml').read()
m = re.search(r'(<excludes>\n\s*<!--[^>]*-->\n)(.*?)(\s*</excludes>)', pom, re.S)
cur = re.findall(r'<exclude>(.*?)</exclude>', m.group(2))
cmd, files = sys.argv[1], sys.argv[2:]
if cmd == 'list':
    print('\n'.join(cur)); sys.exit()
new = sorted(set(cur) | set(files)) if cmd == 'add' else sorted(set(files)) if cmd == 'set' else sorted(set(cur) - set(files))
body = ''.join(f'            <exclude>{f}</exclude>\n' for f in new).rstrip('\n')
pom = pom[:m.start()] + m.group(1) + body + m.group(3) + pom[m.end():]
open('pom.xml', 'w').write(pom)
print(len(new), 'excluded')
