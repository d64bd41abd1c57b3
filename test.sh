#!/bin/bash
# Builds the plug-in and runs its tests inside the Eclipse OSGi runtime:
# headless tests first, then the UI tests (*UITest) in the real workbench (Xvfb when no DISPLAY).
# Prints one closing line "junit: N passed, N failed" for both runs; exits non-zero on a failure.
set -u
cd "$(dirname "$0")"
mvn -B -q package || exit 1
ECL=platform/target/eclipse
launch/mkconfig.sh "$ECL" >/dev/null
LOG=$(mktemp)
export TEST_VMARGS="-Dwsui.test.runtime=$PWD/runtime/target/runtime -Dwsui.servers.file=$(mktemp -d)/servers.properties"
launch/run-tests.sh "$ECL" headless oracle.eclipse.tools.webservices.ui -exclude '.*UITest' 2>&1 | tee "$LOG"
rc1=${PIPESTATUS[0]}
if [ -z "${DISPLAY:-}" ]; then
  n=90; while [ -e /tmp/.X$n-lock ]; do n=$((n + 1)); done
  Xvfb :$n -screen 0 1400x900x24 -nolisten tcp >/dev/null 2>&1 & XVFB=$!
  export DISPLAY=:$n; sleep 2
fi
launch/run-tests.sh "$ECL" ui oracle.eclipse.tools.webservices.ui -include '.*UITest' 2>&1 | tee -a "$LOG"
rc2=${PIPESTATUS[0]}
[ -n "${XVFB:-}" ] && kill "$XVFB" 2>/dev/null
passed=0; failed=0
while read -r p f; do passed=$((passed + p)); failed=$((failed + f)); done < <(
  sed -n 's/^junit: \([0-9]*\) passed, \([0-9]*\) failed.*/\1 \2/p' "$LOG")
rm -f "$LOG"
echo "junit: $passed passed, $failed failed"
[ "$rc1" = 0 ] && [ "$rc2" = 0 ] && [ "$failed" = 0 ]
