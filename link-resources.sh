#!/usr/bin/env bash
# Build step (pom.xml): links src/main/res with Debian's aapt2 against framework-res.apk, keeping
# the ids of the committed R.java, and writes the config through which Robolectric reads the apk.
# Also unpacks androidx.test:monitor's classes.jar, which Maven leaves inside its AAR.
# Usage: link-resources.sh TARGET_DIR MONITOR_AAR
set -euo pipefail
mkdir -p "$1"
out=$(cd "$1" && pwd)
top=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$out/res-compiled" "$out/robolectric/com/android/tools"
awk '/class [a-z]+ *\{/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
     /int [A-Za-z_0-9]+ *= *0x/ { gsub(/[;=]/, " "); print "com.jalridex:" type "/" $5 " = " $6 }' \
    "$top/src/main/java/com/huawei/digital/tv/R.java" > "$out/stable-ids.txt"
aapt2 compile --dir "$top/src/main/res" -o "$out/res-compiled/res.zip"
aapt2 link -o "$out/resources.ap_" -I /usr/share/android-framework-res/framework-res.apk \
    --manifest "$top/src/main/AndroidManifest.xml" --package-id 0x67 --allow-reserved-package-id \
    --stable-ids "$out/stable-ids.txt" "$out/res-compiled/res.zip"
cat > "$out/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.jalridex
PROPS
unzip -p "$2" classes.jar > "$out/monitor-classes.jar"
