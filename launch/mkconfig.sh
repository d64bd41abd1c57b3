#!/bin/bash
# Usage: mkconfig.sh <eclipse-dir> [application-id]
# Writes <eclipse-dir>/configuration/config.ini listing every jar of <eclipse-dir>/plugins in osgi.bundles.
set -euo pipefail
E=$(cd "$1" && pwd); APP=${2:-org.eclipse.ui.ide.workbench}
mkdir -p "$E/configuration"
# bundles that must be started explicitly (everything else is lazy / started on demand)
declare -A START=( [org.apache.felix.gogo.runtime]=4 [org.apache.felix.gogo.command]=4 [org.eclipse.equinox.console]=4 [org.apache.felix.scr]=2 [org.eclipse.equinox.common]=2 [org.eclipse.equinox.event]=2 [org.eclipse.core.runtime]=4 )
list=()
for j in "$E"/plugins/*.jar; do
  b=$(basename "$j" .jar)
  case "$b" in org.eclipse.osgi|org.eclipse.equinox.launcher) continue;; esac
  if [[ -n "${START[$b]:-}" ]]; then list+=("reference\\:file\\:$b.jar@${START[$b]}\\:start")
  else list+=("reference\\:file\\:$b.jar"); fi
done
# silence org.eclipse.urischeme's xdg-mime call (no xdg-utils on the box)
printf 'org.eclipse.urischeme/skipAutoRegistration=true\n' > "$E/configuration/plugin_customization.ini"
{
  echo "osgi.framework=file\\:plugins/org.eclipse.osgi.jar"
  echo "eclipse.pluginCustomization=$E/configuration/plugin_customization.ini"
  echo "osgi.bundles=$(IFS=,; echo "${list[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=$APP"
  echo "osgi.instance.area.default=@user.home/workspace"
  echo "eclipse.buildId=wsui"
  echo "osgi.requiredJavaVersion=17"
  echo "osgi.checkConfiguration=true"
} > "$E/configuration/config.ini"
echo "wrote $E/configuration/config.ini (${#list[@]} bundles)"
