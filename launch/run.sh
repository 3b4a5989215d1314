#!/usr/bin/env bash
# Starts Pelladex Logistica: Equinox with the bundles that the build copies into launch/target/bundles
# (README: "mvn -B verify", then "launch/run.sh").
#
#   LOGISTIC_DATA    workspace (-data): the saved window layout and the preferences; default ~/.pelladex-logistic
#   LOGISTIC_VMARGS  more JVM options (e.g. the database stand-in's -D properties)
#   JAVA_HOME        default: the Temurin 25 JDK
#   DISPLAY          when unset, an Xvfb on :99 is started
# Arguments go to Equinox (e.g. -console). "--prepare" only writes launch/target/run (used by the test).
set -euo pipefail
export LC_ALL=C
here=$(cd "$(dirname "$0")" && pwd)
bundles=$here/target/bundles
run=$here/target/run
data=${LOGISTIC_DATA:-$HOME/.pelladex-logistic}
JAVA_HOME=${JAVA_HOME:-$(ls -d /usr/lib/jvm/temurin-25-* | head -1)}
[ -d "$bundles" ] || { echo "$bundles is missing: build first (mvn -B verify)" >&2; exit 1; }

manifest() { unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null | tr -d '\r' | sed -e ':a;N;$!ba;s/\n //g'; }
# one manifest header, folded into 70-character lines
mf() { echo "$1" | fold -w 70 | sed '1!s/^/ /'; }
header() { manifest "$1" | sed -n "s/^$2: *//p" | head -1; }

# Jars without an OSGi manifest (Batik CSS, POI, xmlbeans, jxls, ...) are wrapped into bundles: each
# exports its own packages at the jar's version and imports the rest dynamically. Batik CSS keeps the
# name org.eclipse.e4.ui.css.core requires it by. jxls-poi shares packages with jxls, and POI finds
# the OOXML half (poi-ooxml's META-INF/services) through its own class loader: so jxls-poi becomes a
# fragment of jxls and poi-ooxml, poi-ooxml-lite fragments of poi, each host seeing its other half.
wrap() {
	local jar=$1 out=$2 file name version bsn pkgs host
	file=$(basename "$jar" .jar)
	name=${file%-[0-9]*}
	version=$(echo "${file#"$name"-}" | grep -oE '^[0-9]+(\.[0-9]+){0,2}')
	version=${version:-0.0.0}
	case $name in batik-css) bsn=org.apache.batik.css ;; *) bsn=$name ;; esac
	case $name in jxls-poi) host=jxls ;; poi-ooxml|poi-ooxml-lite) host=poi ;; *) host= ;; esac
	pkgs=$(unzip -Z1 "$jar" | sed -n '/^META-INF\//d; /\/.*\.class$/s#/[^/]*$##p' | sort -u \
		| comm -23 - "$run/jdk-packages" | tr / . | sed "s/\$/;version=$version/" | paste -sd, -)
	{
		mf "Bundle-ManifestVersion: 2"
		mf "Bundle-SymbolicName: $bsn"
		mf "Bundle-Version: $version"
		[ -z "$host" ] || mf "Fragment-Host: $host"
		[ -z "$pkgs" ] || mf "Export-Package: $pkgs"
		mf "DynamicImport-Package: *"
	} > "$run/wrap.mf"
	cp "$jar" "$out"
	"$JAVA_HOME/bin/jar" --update --file "$out" --manifest "$run/wrap.mf" 2>/dev/null
}

mkdir -p "$run/plugins" "$run/configuration"
if [ ! -s "$run/jdk-packages" ]; then
	"$JAVA_HOME/bin/jimage" list "$JAVA_HOME/lib/modules" | grep '\.class$' | sed 's#^ *##; s#/[^/]*$##' | sort -u > "$run/jdk-packages"
fi

list=() launcher=
for jar in "$bundles"/*.jar; do
	bsn=$(header "$jar" Bundle-SymbolicName); bsn=${bsn%%;*}
	if [ "$bsn" = org.eclipse.osgi ]; then launcher=$jar; continue; fi
	if [ -z "$bsn" ]; then
		out=$run/plugins/$(basename "$jar")
		[ "$out" -nt "$jar" ] && [ "$out" -nt "$0" ] || wrap "$jar" "$out"
		jar=$out; bsn=$(header "$jar" Bundle-SymbolicName)
	fi
	# started: Declarative Services, the service loader mediator, the event admin, the runtime and the program's bundles (their
	# DS components activate only in started bundles); fragments and the rest are only installed
	case $bsn in
		org.apache.felix.scr|org.apache.aries.spifly.dynamic.bundle|org.eclipse.equinox.common|org.eclipse.equinox.event) list+=("reference:file:$jar@2:start") ;;
		org.eclipse.core.runtime) list+=("reference:file:$jar@start") ;;
		# the Log4j API (POI logs through it) holds its start-up lock until a provider bundle starts
		org.apache.logging.log4j.core) list+=("reference:file:$jar@start") ;;
		com.pelladex.*) list+=("reference:file:$jar@4:start") ;;
		*) list+=("reference:file:$jar") ;;
	esac
done

# java -jar org.eclipse.osgi keeps the framework running once the application ends (osgi.noShutdown):
# with its threads and the jobs' workers as daemons, the JVM ends when the workbench is closed (Esci)
cat > "$run/configuration/config.ini" <<EOF
osgi.bundles=$(IFS=,; echo "${list[*]}")
osgi.bundles.defaultStartLevel=4
eclipse.product=com.pelladex.logistic.product
osgi.instance.area.default=file:$data
osgi.framework.activeThreadType=daemon
eclipse.jobs.daemon=true
# commons-logging 1.3 picks Log4j API when it is installed but does not import its spi package
# (NoClassDefFoundError in the prints, through jxls' JEXL): its own factory logs to java.util.logging
org.apache.commons.logging.LogFactory=org.apache.commons.logging.impl.LogFactoryImpl
EOF
echo "$launcher" > "$run/launcher"
[ "${1:-}" = --prepare ] && exit 0

# Hook: the database stand-in, the SMTP stand-in and the conversion server start here (their own
# task writes launch/services.sh; it may add -D options to LOGISTIC_VMARGS).
if [ -f "$here/services.sh" ]; then . "$here/services.sh"; fi

if [ -z "${DISPLAY:-}" ]; then
	export DISPLAY=:99
	# a socket left by a server that has ended is no display: the lock names the running server
	if ! { [ -f /tmp/.X99-lock ] && kill -0 $(cat /tmp/.X99-lock) 2>/dev/null; }; then
		rm -f /tmp/.X99-lock /tmp/.X11-unix/X99
		Xvfb :99 -screen 0 1280x1024x24 -nolisten tcp >/dev/null 2>&1 &
		for _ in $(seq 50); do [ -S /tmp/.X11-unix/X99 ] && break; sleep 0.1; done
	fi
fi

mkdir -p "$data"
# shellcheck disable=SC2086
exec "$JAVA_HOME/bin/java" ${LOGISTIC_VMARGS:-} -jar "$launcher" \
	-configuration "$run/configuration" -clean -data "$data" \
	-product com.pelladex.logistic.product -consoleLog "$@"
