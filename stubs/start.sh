#!/usr/bin/env bash
# The start: builds the app and runs it under Robolectric through the Unity-host stand-in
# (stubs/host/host/UnityHost.java), which reads the game's calls from standard input.
set -e
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/host.classpath >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/host.classpath)" host.UnityHost
