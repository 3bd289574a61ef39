#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: one <public> entry for each resource that res/ defines,
with the id that the checkout's R.java classes give it, so that aapt keeps R.java's numeric ids."""
import glob, os, re, sys
import xml.etree.ElementTree as ET

root = sys.argv[1] if len(sys.argv) > 1 else '.'
res = os.path.join(root, 'src/main/res')
ids = {}
for path in glob.glob(os.path.join(root, 'src/main/java/**/R.java'), recursive=True):
    kind = None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})', line)
        if m and kind != 'styleable':
            ids[(kind, m.group(1))] = m.group(2).lower()

defined = set()
layout_ids = set()
values_tags = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool', 'integer': 'integer',
               'array': 'array', 'string-array': 'array', 'integer-array': 'array', 'style': 'style',
               'attr': 'attr', 'drawable': 'drawable', 'plurals': 'plurals'}
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(glob.glob(os.path.join(res, d, '*'))):
        if kind == 'values':
            if os.path.basename(f) == 'public.xml':
                continue
            for el in ET.parse(f).getroot():
                name = el.get('name')
                if el.tag == 'declare-styleable':
                    for a in el.findall('attr'):
                        defined.add(('attr', a.get('name')))
                elif el.tag == 'item':
                    defined.add((el.get('type'), name))
                elif el.tag in values_tags:
                    defined.add((values_tags[el.tag], name.replace('.', '_')))
        else:
            defined.add((kind, os.path.basename(f).split('.')[0]))
            if f.endswith('.xml'):
                for m in re.finditer(r'"@\+id/(\w+)"', open(f, encoding='utf-8').read()):
                    layout_ids.add(m.group(1))

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by tools/gen_public_xml.py: keeps the ids of R.java. -->',
         '<resources>']
# aapt pins only ids that values define: the layouts' "@+id/" ids are defined here.
for name in sorted(layout_ids):
    if ('id', name) not in defined:
        defined.add(('id', name))
        lines.append('  <item type="id" name="%s"/>' % name)
for key in sorted(k for k in defined if k in ids):
    lines.append('  <public type="%s" name="%s" id="%s"/>' % (key[0], key[1], ids[key]))
lines.append('</resources>')
out = os.path.join(res, 'values/public.xml')
text = '\n'.join(lines) + '\n'
if not os.path.exists(out) or open(out, encoding='utf-8').read() != text:
    open(out, 'w', encoding='utf-8').write(text)
