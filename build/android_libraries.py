#!/usr/bin/env python3
"""Prepares the Android libraries for a plain JVM build.

usage: android_libraries.py ROOT OUT

Reads the AARs in OUT/aar and writes
  OUT/aar-classes.jar       the classes of every AAR (classes.jar and libs/*.jar)
  OUT/res/<aar>/            each AAR's res/, changed so that Debian's aapt accepts it
  OUT/r/                    R.java for the app and every library package
  OUT/resources.ap_         the resource apk that Robolectric loads
  OUT/test-resources/com/android/tools/test_config.properties
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'net.cyvivan.sibaruga.pttapp'
LSTAR = '0x01010647'

root, out = (os.path.abspath(p) for p in sys.argv[1:3])
aar_dir = os.path.join(out, 'aar')
res_out = os.path.join(out, 'res')
r_out = os.path.join(out, 'r')
for d in (res_out, r_out):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)

aars = sorted(f for f in os.listdir(aar_dir) if f.endswith('.aar'))


def merge_classes():
    seen = set()
    with zipfile.ZipFile(os.path.join(out, 'aar-classes.jar'), 'w', zipfile.ZIP_DEFLATED) as merged:
        for name in aars:
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
                for jar in [n for n in aar.namelist() if n == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', n)]:
                    with zipfile.ZipFile(aar.open(jar)) as classes:
                        for entry in classes.infolist():
                            n = entry.filename
                            if n in seen or n.endswith('/') or n.startswith('META-INF/MANIFEST') \
                                    or re.match(r'META-INF/[^/]+\.(SF|RSA|DSA)$', n):
                                continue
                            seen.add(n)
                            merged.writestr(n, classes.read(n))


def high_api_folder(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) >= 30


def extract_res():
    """Unpacks each AAR's res/ and returns [(folder, package)] of those that have resources."""
    found = []
    for name in aars:
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            package = re.search(rb'package="([^"]+)"', aar.read('AndroidManifest.xml')).group(1).decode()
            files = [n for n in aar.namelist() if n.startswith('res/') and not n.endswith('/')]
            files = [n for n in files if not high_api_folder(n.split('/')[1])]
            if not files:
                continue
            target = os.path.join(res_out, name[:-4])
            for n in files:
                path = os.path.join(target, n[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(aar.read(n))
            found.append((target, package))
    return found


def xml_files(folders):
    for folder, _ in folders:
        for d, _, names in os.walk(folder):
            for n in names:
                if n.endswith('.xml'):
                    yield os.path.join(d, n)


def fix_res(folders):
    macros = {}
    texts = {}
    for path in xml_files(folders):
        with open(path, encoding='utf-8') as f:
            texts[path] = f.read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', texts[path]):
            macros[m.group(1)] = m.group(2)
    for path, text in texts.items():
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        new = new.replace('"@id/', '"@+id/')
        new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                     r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        new = re.sub(r'\s*android:lStar="[^"]*"', '', new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
        if new != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(new)


def restore_lstar(path):
    """androidx.core reads R.styleable.ColorStateListItem_android_lStar; aapt of API 29 cannot know it."""
    with open(path, encoding='utf-8') as f:
        text = f.read()
    m = re.search(r'(public static (?:final )?int\[\] ColorStateListItem\s*=\s*\{)([^}]*)\}', text)
    if not m or 'ColorStateListItem_android_lStar' in text:
        return
    ids = [v.strip() for v in m.group(2).split(',') if v.strip()]
    ids.append(LSTAR)
    ids.sort(key=lambda v: int(v, 16))
    at = ids.index(LSTAR)
    text = text[:m.start(2)] + '\n            ' + ', '.join(ids) + '\n        ' + text[m.end(2):]

    def shift(f):
        i = int(f.group(2))
        return f.group(1) + str(i + 1 if i >= at else i)
    text = re.sub(r'(public static (?:final )?int ColorStateListItem_\w+\s*=\s*)(\d+)', shift, text)
    text = re.sub(r'(\n(\s*)public static (?:final )?int ColorStateListItem_)',
                  lambda f: f'\n{f.group(2)}public static final int ColorStateListItem_android_lStar = {at};' + f.group(1),
                  text, count=1)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


merge_classes()
libraries = extract_res()
fix_res(libraries)
manifest = os.path.join(root, 'src/main/AndroidManifest.xml')
apk = os.path.join(out, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK_RES,
       '-J', r_out, '-F', apk,
       '--extra-packages', ':'.join(sorted({p for _, p in libraries if p != APP_PACKAGE}))]
app_res = os.path.join(root, 'src/main/res')
if os.path.isdir(app_res):
    cmd += ['-S', app_res]
app_assets = os.path.join(root, 'src/main/assets')
if os.path.isdir(app_assets):
    cmd += ['-A', app_assets]
for folder, _ in libraries:
    cmd += ['-S', folder]
subprocess.run(cmd, check=True)
for d, _, names in os.walk(r_out):
    if 'R.java' in names:
        restore_lstar(os.path.join(d, 'R.java'))

config = os.path.join(out, 'test-resources/com/android/tools/test_config.properties')
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, 'w') as f:
    f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package={APP_PACKAGE}\n')
