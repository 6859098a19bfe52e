#!/usr/bin/env bash
# Starts the app under Robolectric (see README): builds it, then runs start.StartApp, which reads
# taps from standard input and prints each screen.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
echo "Building (the first build downloads its libraries)..." >&2
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/classpath.txt \
    > target/build.log 2>&1 || { cat target/build.log; exit 1; }
exec java -Drobolectric.usePreinstrumentedJars=false "$@" \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    org.junit.runner.JUnitCore start.StartApp 2> >(grep -v 'requires Java 21\|^Invalid ID' >&2)
