#!/bin/sh
# Writes the five manifest-only bundles that Debian's Eclipse lacks into the folder given.
# They hold no code: Bundle-ClassPath points at Debian's own jars.
set -e; S=${1:?usage: make-shims.sh FOLDER}
mf() { mkdir -p "$S/$1/META-INF"; cat > "$S/$1/META-INF/MANIFEST.MF"; }
C=external:/usr/share/java/osgi.cmpn.jar
printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: org.osgi.service.prefs\nBundle-Version: 1.1.2\nBundle-ClassPath: %s\nExport-Package: org.osgi.service.prefs;version="1.1.2"\n\n' $C | mf org.osgi.service.prefs
printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: org.osgi.service.event\nBundle-Version: 1.4.1\nBundle-ClassPath: %s\nExport-Package: org.osgi.service.event;version="1.4.0"\nImport-Package: org.osgi.framework\n\n' $C | mf org.osgi.service.event
printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: org.osgi.util.promise\nBundle-Version: 1.1.1\nBundle-ClassPath: %s\nExport-Package: org.osgi.util.promise;version="1.1.1",org.osgi.util.function;version="1.1.0"\n\n' $C | mf org.osgi.util.promise
# SWT: Debian stamps the 4.26 code as 3.114.100, below what the workbench requires.
{ unzip -p /usr/share/java/swt4.jar META-INF/MANIFEST.MF | tr -d '\r' | sed -e 's/^Bundle-Version: .*/Bundle-Version: 3.121.0/' -e '/^$/d'
  printf 'Bundle-ClassPath: external:/usr/share/java/swt4.jar\n\n'; } | mf org.eclipse.swt
# Bouncy Castle, which p2 (required by the IDE bundle) imports; Debian's jars carry no OSGi headers.
P=$( (unzip -Z1 /usr/share/java/bcprov.jar; unzip -Z1 /usr/share/java/bcpg.jar) | grep '^org/bouncycastle/.*\.class$' |
  xargs -n1 dirname | sort -u | tr / . | sed 's/$/;version="1.72.0"/' | paste -sd, | sed 's/,/,\n /g')
printf 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: debian.bouncycastle.shim\nBundle-Version: 1.72.0\nBundle-ClassPath: external:/usr/share/java/bcprov.jar,\n external:/usr/share/java/bcpg.jar\nExport-Package: %s\n\n' "$P" | mf bouncycastle
