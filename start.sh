#!/usr/bin/env bash
# The start: builds the mod and the stand-in host, then runs the game stand-in with the mod loaded on a world folder
# (default run/world), reading lines from standard input.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests install
mvn -q -pl mod dependency:build-classpath -Dmdep.outputFile=target/cp.txt
exec java -cp "mod/target/classes:$(cat mod/target/cp.txt)" host.Start "${1:-run/world}"
