#!/usr/bin/env bash
# Starts the backend stand-in, then the app from its launcher under Robolectric, printing its first screen.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -ntp -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test
java -cp "target/test-classes:target/classes:$(cat target/cp.txt)" stubserver.StubServer &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -B -ntp -q surefire:test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch=true
