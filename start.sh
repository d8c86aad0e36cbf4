#!/bin/bash
# Start command: starts the backend stand-in on 127.0.0.1:8900 with a data folder of stubs/data
# (default "start": one image start page; "start-plain": no start page, no newer version), then the
# Robolectric launcher, which starts the application and the launcher activity as the manifest declares
# them, lets the app run, and prints each activity that comes to the front with its visible texts and a
# PNG of its window under target/screens; taps ("text;id_name;back") are done one every three seconds from the sixth.
# usage: ./start.sh [start|start-plain] [seconds] [taps]
set -e
cd "$(dirname "$0")"
DATA=stubs/data/${1:-start}
mvn -o -q test-compile
rm -rf target/screens
java -cp target/classes standin.backend.JsonFileServer 8900 "$DATA" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
sleep 1
mvn -o -q surefire:test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dstart.seconds="${2:-8}" -Dstart.taps="${3:-}" \
  -DtrimStackTrace=false -Dsurefire.useFile=false 2>&1 | grep -v '^\[INFO\]\|mockwebserver\.MockWebServer\|^INFO: MockWebServer' || true
ls target/screens 2>/dev/null
