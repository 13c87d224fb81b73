#!/usr/bin/env bash
# Starts the server stand-in (stubs/server/StubServer.java) on localhost:8765, runs the given
# command, e.g. `mvn -B test`, then stops the stand-in. Exits with the command's status.
set -u
cd "$(dirname "$0")/.."
java stubs/server/StubServer.java 8765 target/stub-uploads &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 60); do
  (exec 3<>/dev/tcp/localhost/8765) 2>/dev/null && break
  sleep 0.5
done
"$@"
