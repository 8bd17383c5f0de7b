#!/usr/bin/env bash
# Links the app's and the AARs' resources with Debian's aapt into R classes and a resource apk,
# puts each AAR's classes on the class path (target/classes), points classes built against the old
# support library at androidx (tools/jetify.py), and writes the file through which Robolectric finds
# the resources. Run by Maven (pom.xml) after Maven copies the AARs into target/aar.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
aar=target/aar
gen=target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" target/classes target/test-classes/com/android/tools
res_args=(); pkgs=()
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done
for d in "$aar"/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then
    # aapt v1 knows neither <id name=".."/> in values nor the API 31 attribute android:lStar.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
      -e '/android:lStar/d' {} +
    res_args+=(-S "$d/res")
    pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
  [ -f "$d/classes.jar" ] && (cd target/classes && unzip -qo "$base/$d/classes.jar" -x "META-INF/*" 2>/dev/null || true)
  if [ -d "$d/libs" ]; then
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd target/classes && unzip -qo "$base/$j" -x 'META-INF/*'); done
  fi
done
python3 tools/jetify.py target/classes
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$framework" -J "$gen" -F target/resources.ap_ --extra-packages "$extra"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.ixvedex.wifi
PROPS
