#!/bin/sh
# Unpacks the AAR dependencies (classes for javac, res for aapt) and makes R and the resource apk with aapt.
set -e
T=target
rm -rf $T/aars && mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r
RES=""
PKGS=""
n=0
for aar in $(tr ':' ' ' < $T/aars-test.txt); do
    n=$((n + 1))
    d=$T/aars/$n
    unzip -qo "$aar" -d $d
    out=$T/test-classes
    case ":$(cat $T/aars-main.txt):" in *":$aar:"*) out=$T/classes ;; esac
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $out -x 'META-INF/*'
    for j in $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'; done
    if [ "$out" = "$T/classes" ] && [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
        for f in $d/res/values*/*.xml; do
            [ -f "$f" ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g; s|<id name="\([^"]*\)" />|<item type="id" name="\1"/>|g' "$f"
        done
        RES="$RES -S $d/res"
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
        PKGS="$PKGS:$p"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "${PKGS#:}" -F $T/resources.ap_
