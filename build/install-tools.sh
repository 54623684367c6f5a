#!/usr/bin/env bash
# Installs Debian's aapt and the framework resources that the build links against, when missing.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update
    apt-get install -y aapt android-framework-res
fi
