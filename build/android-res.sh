#!/usr/bin/env bash
# Resource step of the Maven build (generate-sources).
# 1. takes each AAR's classes.jar (and libs/*.jar) into the class output folders
#    (main AARs into target/classes, test-only AARs into target/test-classes);
# 2. copies each main AAR's res/ and rewrites the aapt2-only syntax that Debian's aapt (aapt1) rejects;
# 3. packages src/main/AndroidManifest.xml, src/main/res, src/main/assets and the AARs' res with aapt
#    into target/android/resources.apk, and writes R.java for the app, its module packages and every AAR package.
# usage: android-res.sh BASEDIR OUTDIR MAIN_AARS_FILE ALL_AARS_FILE CLASSES_DIR TEST_CLASSES_DIR EXTRA_PACKAGES
set -euo pipefail
base=$1 out=$2 main_list=$3 all_list=$4 classes=$5 test_classes=$6 extra=$7
fw=${FRAMEWORK_APK:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "android-res: 'aapt' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "android-res: $fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

# build-classpath files are ':'-separated with no trailing newline
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }

rm -rf "$out/aar" "$out/r-gen"; mkdir -p "$out/aar" "$out/r-gen" "$classes" "$test_classes"
main_aars=$(read_list "$main_list")
res_dirs=() packages=()
while read -r aar; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  mkdir -p "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  dest=$test_classes
  grep -qxF "$aar" <<<"$main_aars" && dest=$classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  [ "$dest" = "$classes" ] || continue
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # <id name="x"/> -> <item type="id" name="x"/>; no format= on android: attrs inside declare-styleable
    find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e \
      's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")/$1$2/g'
    res_dirs+=(-S "$dir/res")
  fi
  pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml" 2>/dev/null || true)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done < <(read_list "$all_list")

app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra_pkgs=$(printf '%s\n' "${packages[@]}" $(tr ',:' '  ' <<<"$extra") | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${app_res[@]}" "${res_dirs[@]}" "${assets[@]}" \
  -I "$fw" -F "$out/resources.apk" -J "$out/r-gen" --extra-packages "$extra_pkgs" \
  --output-text-symbols "$out"
echo "android-res: $out/resources.apk, R for $(find "$out/r-gen" -name R.java | wc -l) packages"
