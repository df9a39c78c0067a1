#!/usr/bin/env bash
# Installs what the build needs and a clean machine lacks: Debian's aapt, framework-res.apk, zip and unzip.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null || ! command -v zip >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip zip >/dev/null
fi
