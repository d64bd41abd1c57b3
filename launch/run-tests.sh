#!/bin/bash
# Usage: run-tests.sh <eclipse-dir> headless|ui <test-bundle-BSN> [runner args...]
# Runs JUnit inside the Equinox runtime with a throw-away workspace and configuration area.
set -u
E=$(cd "$1" && pwd); MODE=$2; BSN=$3; shift 3
T=$(mktemp -d)
mkdir -p "$T/configuration" && cp "$E/configuration/config.ini" "$T/configuration/"
start=$(date +%s)
java -Xmx1g ${TEST_VMARGS:-} -jar "$E/plugins/org.eclipse.equinox.launcher.jar" \
  -configuration "$T/configuration" -data "$T/workspace" \
  -application "wsui.junit.runner.$MODE" -nosplash -consoleLog \
  -testBundle "$BSN" "$@"
rc=$?
echo "exit code $rc after $(( $(date +%s) - start )) s (workspace log: $T/workspace/.metadata/.log)"
exit $rc
