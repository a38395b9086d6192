#!/usr/bin/env bash
# Android build step (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, puts their classes into target/classes, links the app's and the AARs' resources
# with aapt2 (ids pinned by the hand-kept R classes), generates R for the AAR packages and
# writes the configuration Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/res-compiled $T/generated-sources/r $T/r-new

# 1. AARs: unpack once, classes into target/classes
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    done
    touch "$dir/.done"
  fi
done

# 2. stable ids from the hand-kept R classes, so every id in the code keeps its value
awk '
  /static final class [a-z]+/ { for (i = 1; i <= NF; i++) if ($i == "class") type = $(i + 1); next }
  type != "styleable" && /static final int [A-Za-z0-9_]+ *= *(0x)?[0-9a-fA-F]+;/ {
    line = $0; sub(/.*static final int /, "", line); split(line, kv, /[ =;]+/)
    name = kv[1]; value = kv[2]
    if (type == "style") gsub(/_/, ".", name)
    if (value !~ /^0x/) value = sprintf("0x%08x", value)
    print "com.app:" type "/" name " = " value
  }' $(find src/main/java -name R.java) | sort -u > $T/stable-ids.txt

# 3. compile and link the resources
aapt2 compile --dir src/main/res -o $T/res-compiled/app.zip
overlays=(); packages=()
for dir in $T/aar/*/; do
  name=$(basename "$dir")
  case "$name" in support-*) continue ;; esac # ARouter's support classes only; their resources clash with AndroidX
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    [ -f $T/res-compiled/$name.zip ] || aapt2 compile --dir "$dir/res" -o $T/res-compiled/$name.zip
    overlays+=(-R $T/res-compiled/$name.zip)
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$pkg")
done
rm -rf $T/r-new; mkdir -p $T/r-new
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${overlays[@]}" -R $T/res-compiled/app.zip --stable-ids $T/stable-ids.txt \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" --java $T/r-new -o $T/resources.ap_

# 4. keep the hand-kept R classes: drop aapt2's R for their packages
for r in $(find src/main/java -name R.java); do
  rm -f "$T/r-new/${r#src/main/java/}"
done
# only changed R files are rewritten; a changed R makes the compiler rebuild the module,
# since javac inlines R constants
if ! diff -rq $T/r-new $T/generated-sources/r > /dev/null 2>&1; then
  rm -rf $T/generated-sources/r; cp -r $T/r-new $T/generated-sources/r
fi

# 5. what Robolectric reads
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.app
EOF
