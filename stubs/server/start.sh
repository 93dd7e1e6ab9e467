#!/usr/bin/env bash
# Stand-in starter: builds and starts the stand-in for the app's backend and Google's geocoding and
# place-autocomplete services (StubServer.java), for tests and trying the app here.
# Usage: start.sh <targetDir> [hostsFile] [parentPid] [dataDir]
#   hostsFile: default stubs/hosts; the server listens on the address its first line gives.
#   parentPid: the server exits when that process ends; default $PPID (Maven's JVM when run by
#   exec-maven-plugin); 0 = run until killed (kill $(cat <targetDir>/stub-server.pid)).
#   dataDir: default stubs/server/data.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
mkdir -p "${1:?usage: start.sh <targetDir> [hostsFile] [parentPid] [dataDir]}"
target=$(cd "$1" && pwd)
hosts=${2:-$here/../hosts}
parent=${3:-$PPID}
data=$(cd "${4:-$here/data}" && pwd)
addr=$(grep -v '^#' "$hosts" | awk 'NR == 1 {print $1}')
quiet() { out=$("$@" 2>&1) || { echo "$out" >&2; exit 1; }; }
ks=$target/stub-server.p12
trust=$target/stub-trust.p12
pidfile=$target/stub-server.pid

# 1. compile
rm -rf "$target/stub-server"
javac -d "$target/stub-server" "$here"/*.java

# 2. server key and certificate (every host in stubs/hosts as a SAN), and a trust store holding the certificate
if [ ! -f "$ks" ]; then
  san=$(grep -v '^#' "$hosts" | awk '{for (i = 2; i <= NF; i++) print "dns:" $i}' | sort -u | paste -sd, -)
  quiet keytool -genkeypair -keystore "$ks" -storetype PKCS12 -storepass changeit -alias stub -keyalg RSA \
    -keysize 2048 -validity 3650 -dname "CN=stub-server" -ext "SAN=$san,ip:127.0.0.1"
  rm -f "$trust"
fi
if [ ! -f "$trust" ]; then
  quiet keytool -exportcert -keystore "$ks" -storetype PKCS12 -storepass changeit -alias stub -rfc -file "$target/stub-server.crt"
  quiet keytool -importcert -noprompt -keystore "$trust" -storetype PKCS12 -storepass changeit -alias stub \
    -file "$target/stub-server.crt"
fi

# 3. stop a server left by an earlier run
if [ -f "$pidfile" ]; then
  old=$(cat "$pidfile")
  if [ -n "$old" ] && grep -qa StubServer "/proc/$old/cmdline" 2>/dev/null; then
    kill "$old" 2>/dev/null || true
    for _ in $(seq 50); do kill -0 "$old" 2>/dev/null || break; sleep 0.1; done
  fi
  rm -f "$pidfile"
fi

# 4. start it in the background and wait until both ports answer
nohup java -Djava.awt.headless=true -cp "$target/stub-server" StubServer "$data" "$ks" changeit "$parent" "$addr" \
  >"$target/stub-server.log" 2>&1 </dev/null &
pid=$!
echo "$pid" >"$pidfile"
for _ in $(seq 150); do
  if ! kill -0 "$pid" 2>/dev/null; then
    echo "stub server failed to start; see $target/stub-server.log" >&2
    cat "$target/stub-server.log" >&2
    exit 1
  fi
  if (exec 3<>/dev/tcp/$addr/443) 2>/dev/null && (exec 3<>/dev/tcp/$addr/80) 2>/dev/null; then
    echo "stub server running (pid $pid), log $target/stub-server.log"
    exit 0
  fi
  sleep 0.1
done
echo "stub server did not answer within 15 s; see $target/stub-server.log" >&2
exit 1
