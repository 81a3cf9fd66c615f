#!/usr/bin/env python3
"""Resource step of the Maven build, run in generate-sources.

Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes into target/classes)
and target/test-aars (classes into target/test-classes), merges their manifests into the app's,
links all resources with Debian's aapt (R for the app and every library package) and writes the
test_config.properties through which Robolectric finds the merged manifest and resources."""
import os
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, 'target')
ET.register_namespace('android', ANDROID)
ET.register_namespace('tools', TOOLS)


def unpack_classes(aar, into):
    """Extracts classes.jar and libs/*.jar of an AAR into a class folder."""
    for name in aar.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            with zipfile.ZipFile(aar.open(name)) as jar:
                for entry in jar.namelist():
                    if not entry.endswith('/') and entry != 'META-INF/MANIFEST.MF':
                        jar.extract(entry, into)


def strip_tools(element, package):
    for node in element.iter():
        for key in [k for k in node.attrib if k.startswith('{%s}' % TOOLS)]:
            del node.attrib[key]
        for key, value in node.attrib.items():
            node.attrib[key] = value.replace('${applicationId}', package)


def main():
    app = ET.parse(os.path.join(base, 'src/main/AndroidManifest.xml'))
    root = app.getroot()
    package = root.get('package')
    application = root.find('application')
    permissions = {p.get('{%s}name' % ANDROID) for p in root.findall('uses-permission')}
    res_dirs = [os.path.join(base, 'src/main/res')]
    packages = []
    classes = os.path.join(target, 'classes')

    aars = os.path.join(target, 'aars')
    for file in sorted(os.listdir(aars)):
        with zipfile.ZipFile(os.path.join(aars, file)) as aar:
            unpack_classes(aar, classes)
            names = aar.namelist()
            if any(n.startswith('res/') and not n.endswith('/') for n in names):
                res = os.path.join(target, 'aar-res', file[:-4])
                for n in names:
                    if n.startswith('res/'):
                        aar.extract(n, res)
                res_dirs.append(os.path.join(res, 'res'))
            library = ET.fromstring(aar.read('AndroidManifest.xml'))
        packages.append(library.get('package'))
        strip_tools(library, package)
        for permission in library.findall('uses-permission'):
            name = permission.get('{%s}name' % ANDROID)
            if name not in permissions:
                permissions.add(name)
                root.insert(list(root).index(application), permission)
        for child in library.findall('application/*'):
            # One element per name, as Android's merger makes it: ComponentDiscoveryService gathers
            # the registrars of every Firebase library.
            same = [e for e in application if e.tag == child.tag
                    and e.get('{%s}name' % ANDROID) == child.get('{%s}name' % ANDROID)]
            if same:
                same[0].extend(child)
            else:
                application.append(child)

    test_aars = os.path.join(target, 'test-aars')
    for file in sorted(os.listdir(test_aars)):
        if not os.path.exists(os.path.join(aars, file)):
            with zipfile.ZipFile(os.path.join(test_aars, file)) as aar:
                unpack_classes(aar, os.path.join(target, 'test-classes'))

    manifest = os.path.join(target, 'AndroidManifest.xml')
    app.write(manifest, encoding='utf-8', xml_declaration=True)
    resource_apk = os.path.join(target, 'resources.ap_')
    r_dir = os.path.join(target, 'generated-sources', 'r')
    os.makedirs(r_dir, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
               '-J', r_dir, '-F', resource_apk,
               '--extra-packages', ':'.join(dict.fromkeys(p for p in packages if p != package))]
    for res in res_dirs:
        command += ['-S', res]
    if subprocess.call(command) != 0:
        sys.exit('aapt failed')

    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as out:
        out.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                  % (manifest, resource_apk, package))


main()
