#!/usr/bin/env bash
# Installs what the build needs beside Maven and the JDK, when missing: Debian's aapt and the
# framework resources it compiles against, unzip, and openssl for the stand-ins' certificates.
set -euo pipefail
if ! command -v aapt > /dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
   || ! command -v unzip > /dev/null || ! command -v openssl > /dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip openssl > /dev/null
fi
