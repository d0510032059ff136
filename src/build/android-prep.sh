#!/bin/bash
# Run by Maven (generate-resources). Needs Debian packages: aapt android-framework-res unzip.
#  1. classes.jar of each AAR copied to target/aars  -> unpacked into target/classes
#  2. src/main/res + manifest -> target/aapt/resources.apk, ids pinned to the committed R.java
#  3. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")/../.."
T=$PWD/target R=src/main/java/com/telleren/synlearning/R.java RES=src/main/res M=src/main/AndroidManifest.xml
FW=/usr/share/android-framework-res/framework-res.apk

for a in "$T"/aars/*.aar; do
  unzip -p "$a" classes.jar > "$T/aars/classes.jar" && unzip -qo "$T/aars/classes.jar" -d "$T/classes"
done

mkdir -p "$T/aapt/pub/values" "$T/test-classes/com/android/tools"
# pass 1: plain compile, only to learn what res/ defines (aapt parses it all)
aapt package -f -M "$M" -S "$RES" -I "$FW" -F "$T/aapt/pass1.apk"
# pin each defined resource that R.java names to R.java's id; ids made by @+id/ are also
# declared as <item type="id"> (aapt v1 fixes public ids before it compiles layouts)
aapt dump resources "$T/aapt/pass1.apk" | awk '
  FNR == NR { if (match($0, /class [a-z]+/)) t = substr($0, RSTART + 6, RLENGTH - 6)
              else if (match($0, /int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+/)) {
                split(substr($0, RSTART + 4, RLENGTH - 4), a, /[ =]+/); id[t "/" a[1]] = a[2] }
              next }
  $1 == "spec" { r = $4; sub(/^[^:]*:/, "", r); sub(/:$/, "", r); split(r, p, "/")
                 k = p[2]; gsub(/\./, "_", k); k = p[1] "/" k
                 if (!(k in id)) { print "android-prep: " r " is not in R.java, gets a free id" > "/dev/stderr"; next }
                 if (p[1] == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", p[2]
                 printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", p[1], p[2], id[k] }
  BEGIN { print "<resources>" }  END { print "</resources>" }' "$R" - > "$T/aapt/pub/values/public.xml"
# pass 2: the real compile, pins added as an overlay res dir
aapt package -f -M "$M" -S "$RES" -S "$T/aapt/pub" --auto-add-overlay -I "$FW" -F "$T/aapt/resources.apk"

printf '%s\n' "android_merged_manifest=$PWD/$M" "android_resource_apk=$T/aapt/resources.apk" \
  "android_custom_package=com.telleren.synlearning" > "$T/test-classes/com/android/tools/test_config.properties"
