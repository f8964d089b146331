"""Unpacks the AARs that maven-dependency-plugin copied to target/aars, compiles the app's and the
libraries' resources with aapt v1 into target/resources.ap_, and writes an R class for each library.
The app's R stays src/main/java/com/quarilor/astrotop/R.java: its ids are pinned with a public.xml."""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = sys.argv[1]
T = 'target'
APP_PACKAGE = 'com.quarilor.astrotop'
APP_R = 'src/main/java/com/quarilor/astrotop/R.java'
TEST_AARS = ('monitor-', 'espresso-')


def unzip_jar(data_or_path, dest):
    with zipfile.ZipFile(data_or_path) as z:
        for n in z.namelist():
            if n.endswith('/') or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', n):
                continue
            out = os.path.join(dest, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(z.read(n))


def fix_values(text):
    """aapt v1 can't read some of today's library values: rewrite those parts."""
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)

    def dedupe(m):
        seen = set()

        def drop(a):
            if a.group(1) in seen:
                return ''
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'<attr name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', drop, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


def unpack_aar(aar, name):
    stamp = os.path.join(T, 'libres', name + '.done')
    res = os.path.join(T, 'libres', name)
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if not os.path.exists(stamp):
            classes = os.path.join(T, 'test-classes' if name.startswith(TEST_AARS) else 'classes')
            for n in names:
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    jar = os.path.join(T, 'jars', name + '-' + os.path.basename(n))
                    os.makedirs(os.path.dirname(jar), exist_ok=True)
                    with open(jar, 'wb') as f:
                        f.write(z.read(n))
                    unzip_jar(jar, classes)
            shutil.rmtree(res, ignore_errors=True)
            os.makedirs(res)
            for n in names:
                if n.startswith('res/') and not n.endswith('/'):
                    qual = n.split('/')[1]
                    v = re.search(r'-v(\d+)', qual)
                    if v and int(v.group(1)) >= 30:
                        continue
                    out = os.path.join(res, n)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as f:
                        f.write(z.read(n))
                elif n in ('R.txt', 'AndroidManifest.xml'):
                    with open(os.path.join(res, n), 'wb') as f:
                        f.write(z.read(n))
            fix_res(os.path.join(res, 'res'))
            open(stamp, 'w').close()
    return res


def fix_res(resdir):
    if not os.path.isdir(resdir):
        return
    files = [os.path.join(d, f) for d, _, fs in os.walk(resdir) for f in fs if f.endswith('.xml')]
    macros = {}
    for f in files:
        text = open(f, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2).strip()
    ids = set()
    for f in files:
        text = open(f, encoding='utf-8').read()
        new = re.sub(r'\s*android:lStar="[^"]*"|<attr name="android:lStar"\s*/>', '', text)
        new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', new)
        for _ in range(3):
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
        if '/values' in f:
            new = fix_values(new)
        ids.update(re.findall(r'@id/([A-Za-z0-9_.]+)', new))
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)
    os.makedirs(os.path.join(resdir, 'values'), exist_ok=True)
    with open(os.path.join(resdir, 'values', 'zz_referenced_ids.xml'), 'w') as f:
        f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')


def app_res():
    """A copy of src/main/res with a public.xml that gives each resource it defines R.java's id."""
    dest = os.path.join(T, 'appres')
    shutil.rmtree(dest, ignore_errors=True)
    shutil.copytree('src/main/res', dest)
    defined = set()
    for d, _, fs in os.walk(dest):
        kind = os.path.basename(d).split('-')[0]
        for f in fs:
            text = open(os.path.join(d, f), encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
            if kind == 'values':
                for tag, name in re.findall(r'<(\w+)\s+name="([^"]+)"', text):
                    defined.add((tag if tag not in ('item', 'string-array', 'integer-array') else
                                 {'string-array': 'array', 'integer-array': 'array'}.get(tag, 'item'), name))
                for t, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                    defined.add((t, name))
            else:
                defined.add((kind, f.split('.')[0]))
            defined.update(('id', i) for i in re.findall(r'@\+id/([A-Za-z0-9_]+)', text))
    public, pinned_ids, kind = [], [], None
    for line in open(APP_R):
        m = re.search(r'class (\w+) \{', line)
        if m:
            kind = m.group(1)
        m = re.search(r'int (\w+) = (\d+);', line)
        if m and (kind, m.group(1)) in defined:
            public.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, m.group(1), int(m.group(2))))
            if kind == 'id':
                pinned_ids.append('<item type="id" name="%s"/>' % m.group(1))
    with open(os.path.join(dest, 'values', 'public.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(public) + '\n</resources>\n')
    with open(os.path.join(dest, 'values', 'pinned_ids.xml'), 'w') as f:
        f.write('<resources>\n' + '\n'.join(pinned_ids) + '\n</resources>\n')
    return dest


def symbols(rtxt):
    out = {}
    for line in open(rtxt):
        parts = line.split(None, 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def write_library_r(libs, merged):
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    done = set()
    for res in libs:
        rtxt, manifest = os.path.join(res, 'R.txt'), os.path.join(res, 'AndroidManifest.xml')
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0 or not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
        if package in done or package == APP_PACKAGE:
            continue
        done.add(package)
        classes = {}
        for (kind, name), (jtype, _) in symbols(rtxt).items():
            jtype, value = merged.get((kind, name), (jtype, '{ }' if jtype == 'int[]' else '0'))
            value = 'new int[] ' + value if jtype == 'int[]' else value
            classes.setdefault(kind, []).append('    public static %s %s = %s;' % (jtype, name, value))
        out = os.path.join(gen, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, 'w') as f:
            f.write('package %s;\n\npublic final class R {\n' % package)
            for kind, fields in sorted(classes.items()):
                f.write('  public static final class %s {\n%s\n  }\n' % (kind, '\n'.join(sorted(fields))))
            f.write('}\n')


def main():
    os.makedirs(os.path.join(T, 'libres'), exist_ok=True)
    aars = sorted(os.listdir(os.path.join(T, 'aars'))) if os.path.isdir(os.path.join(T, 'aars')) else []
    libs = [unpack_aar(os.path.join(T, 'aars', a), a[:-4]) for a in aars]
    lib_res = [os.path.join(r, 'res') for r in libs if os.path.isdir(os.path.join(r, 'res'))
               and not os.path.basename(r).startswith(TEST_AARS)]
    symdir = os.path.join(T, 'rtxt')
    os.makedirs(symdir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-S', app_res()]
    for r in lib_res:
        cmd += ['-S', r]
    cmd += ['-I', FRAMEWORK, '-F', os.path.join(T, 'resources.ap_'), '-J', os.path.join(T, 'aapt-r'),
            '--output-text-symbols', symdir]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    os.makedirs(os.path.join(T, 'aapt-r'), exist_ok=True)
    subprocess.run(cmd, check=True)
    write_library_r(libs, symbols(os.path.join(symdir, 'R.txt')))


main()
