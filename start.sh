#!/bin/bash
# Builds the plug-in (unless --no-build) and starts the Eclipse IDE workbench with it installed,
# on $DISPLAY (e.g. xvfb-run ./start.sh, or DISPLAY=:99 ./start.sh).
# Workspace: $WSUI_WORKSPACE, default ~/wsui-workspace.
set -eu
cd "$(dirname "$0")"
[ "${1:-}" = "--no-build" ] && shift || mvn -B -q package
ECL=platform/target/eclipse
launch/mkconfig.sh "$ECL" >/dev/null
exec launch/run-ide.sh "$ECL" "${WSUI_WORKSPACE:-$HOME/wsui-workspace}" "$@"
