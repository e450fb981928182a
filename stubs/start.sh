#!/usr/bin/env bash
# Starts the stand-ins (StubServer.java) in the background for the tests and the start command:
# makes a local CA and a server certificate for the stand-ins' hosts on first use, and waits until
# it is ready. The stand-in ends by itself when the process that runs this script (the Maven run)
# ends; its pid is in DIR/stub.pid. Usage: stubs/start.sh DIR
set -euo pipefail
cd "$(dirname "$0")/.."
dir=${1:-target/stubs}
mkdir -p "$dir"
if [ ! -f "$dir/truststore.p12" ]; then
  hosts=$(grep -v '^#' stubs/hosts | tr -s ' \n' ' ' | sed 's/127.0.0.1//g')
  san=$(for h in $hosts; do printf 'DNS:%s,' "$h"; done | sed 's/,$//')
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=Stand-in CA" \
    -keyout "$dir/ca.key" -out "$dir/ca.crt" 2>/dev/null
  openssl req -newkey rsa:2048 -nodes -subj "/CN=server.example" -keyout "$dir/server.key" -out "$dir/server.csr" 2>/dev/null
  printf 'subjectAltName=%s\nbasicConstraints=CA:FALSE\nextendedKeyUsage=serverAuth\n' "$san" > "$dir/ext.cnf"
  openssl x509 -req -in "$dir/server.csr" -CA "$dir/ca.crt" -CAkey "$dir/ca.key" -CAcreateserial -days 3650 \
    -extfile "$dir/ext.cnf" -out "$dir/server.crt" 2>/dev/null
  openssl pkcs12 -export -in "$dir/server.crt" -inkey "$dir/server.key" -passout pass:changeit -out "$dir/server.p12"
  rm -f "$dir/truststore.p12"
  keytool -importcert -noprompt -alias stand-in-ca -file "$dir/ca.crt" -keystore "$dir/truststore.p12" \
    -storetype PKCS12 -storepass changeit > /dev/null
fi
gson=$(find ~/.m2/repository/com/google/code/gson/gson/2.11.0 -name 'gson-2.11.0.jar' | head -1)
nohup java -Djava.awt.headless=true -cp "$gson" stubs/StubServer.java "$dir/server.p12" stubs/data.json "$PPID" \
  > "$dir/stub.log" 2>&1 < /dev/null &
echo $! > "$dir/stub.pid"
for _ in $(seq 1 60); do
  if grep -q 'stand-ins ready' "$dir/stub.log"; then exit 0; fi
  if ! kill -0 "$(cat "$dir/stub.pid")" 2>/dev/null; then cat "$dir/stub.log"; exit 1; fi
  sleep 0.5
done
echo "stand-ins did not start"; cat "$dir/stub.log"; exit 1
