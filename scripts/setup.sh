#!/bin/sh
# Installs the Debian packages the build needs: aapt (makes R), Android's framework resources, unzip.
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
    apt-get update
    apt-get install -y aapt android-framework-res unzip
fi
