#!/usr/bin/env python3
"""The resource step of the build (run by Maven at generate-sources).

1. Takes classes.jar (and libs/*.jar) out of every AAR in target/aar into target/classes, so the
   compiler and the tests see them (those of test-only AARs into target/test-classes).
2. Copies each AAR's res/ into target/aar-res, patched where Debian's aapt 1 refuses it.
3. Links src/main/res with those resources against Debian's framework-res.apk: R.java for the app
   (constant ids), the resource APK, and R.java for each library package (from the library's
   R.txt, with the linked ids).
4. Writes com/android/tools/test_config.properties, which Robolectric reads to load the APK.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(base, 'target')
framework = '/usr/share/android-framework-res/framework-res.apk'
classes = os.path.join(target, 'classes')
res_out = os.path.join(target, 'aar-res')
gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(classes, exist_ok=True)
shutil.rmtree(res_out, ignore_errors=True)
shutil.rmtree(gen, ignore_errors=True)


def patch_values(text):
    text = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', text)

    def styleable(m):
        seen, block = set(), m.group(0)

        def attr(a):
            name = a.group(1)
            if name in seen:
                return ''
            seen.add(name)
            out = a.group(0)
            if name.startswith('android:'):
                out = re.sub(r'\s+format="[^"]*"', '', out)
            return out
        return re.sub(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', attr, block, flags=re.S)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


libraries = []  # (package, R.txt text)
for aar in sorted(glob.glob(os.path.join(target, 'aar', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        for entry in z.namelist():
            if entry == 'classes.jar' or re.match(r'libs/[^/]+\.jar$', entry):
                with zipfile.ZipFile(io.BytesIO(z.read(entry))) as jar:
                    for member in jar.namelist():
                        if member.endswith('.class') and not member.startswith('META-INF'):
                            jar.extract(member, classes)
            elif entry.startswith('res/') and not entry.endswith('/'):
                data = z.read(entry)
                folder = entry.split('/')[1]
                if entry.endswith('.xml'):
                    text = data.decode('utf-8')
                    if folder.startswith('values'):
                        text = patch_values(text)
                    else:
                        text = text.replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                path = os.path.join(res_out, name, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, 'wb') as f:
                    f.write(data)
        symbols = z.read('R.txt').decode() if 'R.txt' in z.namelist() else ''
        if symbols.strip() and package != 'com.privitor.sign':
            libraries.append((package, symbols))

# AARs that only the tests use (Robolectric's androidx.test parts): classes for the tests only.
for aar in glob.glob(os.path.join(target, 'aar-test', '*.aar')):
    if not os.path.exists(os.path.join(target, 'aar', os.path.basename(aar))):
        with zipfile.ZipFile(aar) as z, zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))) as jar:
            jar.extractall(os.path.join(target, 'test-classes'),
                           [m for m in jar.namelist() if m.endswith('.class') and not m.startswith('META-INF')])

os.makedirs(gen, exist_ok=True)
apk = os.path.join(target, 'resources.ap_')
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
           '-I', framework, '-J', gen, '-F', apk, '--output-text-symbols', target,
           '-S', os.path.join(base, 'src/main/res')]
for folder in sorted(glob.glob(os.path.join(res_out, '*', 'res'))):
    command += ['-S', folder]
subprocess.run(command, check=True)
# aapt 1 refuses asset names that are not ASCII (the bundled fonts), so the assets go in here.
assets = os.path.join(base, 'src/main/assets')
with zipfile.ZipFile(apk, 'a') as z:
    for folder, _, files in os.walk(assets):
        for name in files:
            path = os.path.join(folder, name)
            z.write(path, 'assets/' + os.path.relpath(path, assets), zipfile.ZIP_STORED)

# R for each library package: its own symbols, with the ids of the linked table.
linked = {}
for line in open(os.path.join(target, 'R.txt'), encoding='utf-8'):
    parts = line.split(' ', 3)
    if len(parts) == 4:
        linked[(parts[1], parts[2])] = (parts[0], parts[3].strip())
for package, symbols in libraries:
    body = {}
    for line in symbols.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4 and (parts[1], parts[2]) in linked:
            kind, value = linked[(parts[1], parts[2])]
            body.setdefault(parts[1], []).append(
                '    public static final %s %s = %s;' % (kind, parts[2], value))
    out = ['package %s;' % package, '', 'public final class R {']
    for kind, fields in body.items():
        out += ['  public static final class %s {' % kind] + fields + ['  }']
    out.append('}')
    path = os.path.join(gen, package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write('\n'.join(out) + '\n')

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_merged_assets=%s\n' % assets)
    f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
    f.write('android_custom_package=com.privitor.sign\n')
