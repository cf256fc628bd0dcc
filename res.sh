#!/bin/bash
# Build step run by Maven (generate-sources): puts the classes of each AAR on the class path
# and links the app's resources with those of the AARs by Debian's aapt for Robolectric.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p src/main/assets $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-x
PKGS=""; RES=""
for aar in $T/aar/*.aar $T/aar-test/*.aar; do
  name=$(basename "$aar" .aar); x=$T/aar-x/$name
  [ "$aar" = "$T/aar/$name.aar" ] || [ ! -e "$T/aar/$name.aar" ] || continue
  out=$T/classes; [ -e "$T/aar/$name.aar" ] || out=$T/test-classes
  if [ ! -d "$x" ]; then
    mkdir -p "$x" && unzip -qo "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -x 'META-INF/MANIFEST.MF' -d $out
  fi
  [ "$out" = $T/classes ] || continue
  if [ -d "$x/res" ]; then
    RES="$RES -S $x/res"
    PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | cut -d'"' -f2)"
  fi
done
# AAR values are written for aapt2: give aapt one definition of each attr and <item type="id">,
# and drop the attributes that API 29's framework-res.apk doesn't hold
python3 - $T/aar-x <<'PY'
import glob, re, sys, xml.etree.ElementTree as ET
seen = set()
for f in sorted(glob.glob(sys.argv[1] + "/*/res/values*/*.xml")):
    root = ET.parse(f).getroot()
    for parent in [root] + root.findall("declare-styleable"):
        for a in list(parent):
            if a.tag == "id":
                a.tag = "item"; a.set("type", "id")
            if a.tag != "attr": continue
            name = a.get("name")
            if name.startswith("android:lStar"):
                parent.remove(a); continue
            if name in seen and (len(a) or a.get("format")):
                if parent is root: parent.remove(a); continue
                a.clear(); a.set("name", name)
            kinds = {c.tag.replace("flag", "flags") for c in a}
            if kinds and "|".join(sorted(kinds)) not in (a.get("format") or ""):
                a.set("format", "|".join(sorted({*kinds, *filter(None, (a.get("format") or "").split("|"))})))
            if not name.startswith("android:") and (len(a) or a.get("format")): seen.add(name)
    ET.ElementTree(root).write(f, encoding="utf-8")
for f in glob.glob(sys.argv[1] + "/*/res/**/*.xml", recursive=True):
    s = open(f, encoding="utf-8").read()
    if "android:lStar" in s: open(f, "w", encoding="utf-8").write(re.sub(r'\s*android:lStar="[^"]*"', "", s))
PY
# the config asset's name is hidden (empty), so it is a dot file: let aapt keep dot files
ANDROID_AAPT_IGNORE='!.svn:!.git:*~' aapt package -f --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ -J $T/aar-x
# an R class for each AAR's package; the given R classes keep their ids (res/values/public.xml fixes them)
for p in $(echo "$PKGS" | tr ':' ' ' | sort -u); do
  mkdir -p $T/generated-sources/r/${p//.//}
  sed "s/^package .*;/package $p;/" $T/aar-x/R.java > $T/generated-sources/r/${p//.//}/R.java
done
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.mellador.cn.common
P
