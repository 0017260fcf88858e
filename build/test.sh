#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests against the stand-in servers (stubs/server),
# which it starts first and stops after. Extra arguments go to Maven (e.g. -Dtest=ReviewsActivityTest).
set -u
cd "$(dirname "$0")/.."
bash stubs/server/run.sh start || exit 1
trap 'bash stubs/server/run.sh stop' EXIT
mvn -B test "$@"
