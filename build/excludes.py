#!/usr/bin/env python3
"""Rewrites the compiler's <excludes> in pom.xml from a list of source paths (relative to src/main/java;
with --test, <testExcludes>, relative to src/test/java).
Usage: build/excludes.py [--test] add FILE... | set FILE... | remove FILE... | list"""
import re, sys
test = sys.argv[1] == '--test'
if test:
    sys.argv.pop(1)
tag = 'testExcludes' if test else 'excludes'
pom = open('pom.xml').read()
m = re.search(r'(<%s>\n\s*<!--[^>]*-->\n)(.*?)(\s*</%s>)' % (tag, tag), pom, re.S)
cur = re.findall(r'<exclude>(.*?)</exclude>', m.group(2))
cmd, files = sys.argv[1], sys.argv[2:]
if cmd == 'list':
    print('\n'.join(cur)); sys.exit()
new = sorted(set(cur) | set(files)) if cmd == 'add' else sorted(set(files)) if cmd == 'set' else sorted(set(cur) - set(files))
body = ''.join(f'            <exclude>{f}</exclude>\n' for f in new)
pom = pom[:m.start()] + m.group(1) + body + '          ' + m.group(3).lstrip() + pom[m.end():]
open('pom.xml', 'w').write(pom)
print(len(new), 'excluded')
