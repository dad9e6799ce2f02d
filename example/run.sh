#!/usr/bin/env bash
# Builds the mod with the stand-in game and plays the actions read from standard input, in run/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >&2
mkdir -p run
cd run
exec java -Dorg.apache.logging.log4j.level=INFO -cp "../target/classes:$(cat ../target/classpath.txt)" example.Play "$@"
