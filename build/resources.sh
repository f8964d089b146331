#!/usr/bin/env bash
# Builds the Android side for Maven: library classes, resources (Debian's aapt v1) and the R classes.
# Called by exec-maven-plugin in generate-sources with the framework-res.apk path as $1.
set -euo pipefail
exec python3 "$(dirname "$0")/android_res.py" "$1"
