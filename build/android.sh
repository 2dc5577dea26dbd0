#!/usr/bin/env bash
# Build step for the Android parts (run by maven-antrun-plugin in generate-sources; $1 = module dir).
# Maven puts no AAR on a class path: unzip each copied AAR and put its classes.jar's classes on
# the path (androidx.test's into target/test-classes, the rest into target/classes); an apklib's
# src/ is a source root in the module's pom. Where the
# module has a manifest, Debian's aapt makes R and the resource package from the module's res/
# and each AAR's res/, and Robolectric is pointed at them by test_config.properties.
set -euo pipefail
mod=$(cd "$1" && pwd)
t=$mod/target
mkdir -p "$t/aars" "$t/classes" "$t/test-classes"
res_args=() pkgs=()
for aar in "$t"/aars/*.aar "$t"/aars/*.apklib; do
  [ -e "$aar" ] || continue
  d=${aar%.*}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    case $(basename "$aar") in androidx.test.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    if [ -f "$d/classes.jar" ]; then (cd "$out" && jar xf "$d/classes.jar" && rm -rf META-INF); fi
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ -f "$mod/src/main/AndroidManifest.xml" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
manifest=$mod/src/main/AndroidManifest.xml
[ -f "$manifest" ] || exit 0
gen=$t/generated-sources/r
mkdir -p "$gen"
extra_pkgs=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$manifest" -S "$mod/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk ${extra_pkgs:+--extra-packages "$extra_pkgs"} \
  -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
CFG
