#!/usr/bin/env bash
# Stand-in backends for the shop app (Parse backend, Storefront GraphQL API, wish-list, Stamped, Yotpo and
# instant-search services), for local runs and tests.
# Usage: run.sh start|stop
#   start: throw-away PostgreSQL 15 cluster in $STUB_DIR + `node server.js` on 127.0.0.1:$PORT; waits until /ready.
#   stop:  kills node, stops PostgreSQL, removes $STUB_DIR.
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
STUB_DIR="${STUB_DIR:-/tmp/belvirex-stub-server}"
PORT="${PORT:-1337}"
PGPORT="${STUB_PGPORT:-54329}"
PGBIN=/usr/lib/postgresql/15/bin
READY_URL="http://127.0.0.1:$PORT/ready"

healthy() {
  curl -fsS -m 2 "http://127.0.0.1:$PORT/parse/health" 2>/dev/null | grep -q '"ok"' &&
    curl -fsS -m 2 -o /dev/null "$READY_URL" 2>/dev/null
}

stop() {
  if [ -f "$STUB_DIR/node.pid" ]; then
    pid="$(cat "$STUB_DIR/node.pid")"
    if kill -0 "$pid" 2>/dev/null; then
      kill "$pid"
      for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
      kill -0 "$pid" 2>/dev/null && kill -9 "$pid" || true
    fi
  fi
  if [ -f "$STUB_DIR/pg/postmaster.pid" ]; then
    runuser -u postgres -- "$PGBIN/pg_ctl" -D "$STUB_DIR/pg" -m fast -w stop >/dev/null || true
  fi
  rm -rf "$STUB_DIR"
  echo "stub server stopped"
}

start() {
  if healthy; then echo "stub server already running on 127.0.0.1:$PORT"; return 0; fi
  [ -d "$STUB_DIR" ] && stop >/dev/null
  if [ ! -d "$HERE/node_modules" ]; then (cd "$HERE" && npm ci --no-audit --no-fund); fi

  mkdir -p "$STUB_DIR/pg" "$STUB_DIR/files"
  chown -R postgres:postgres "$STUB_DIR"
  chmod 700 "$STUB_DIR/pg"
  runuser -u postgres -- "$PGBIN/initdb" -D "$STUB_DIR/pg" -U postgres -A trust --no-sync >"$STUB_DIR/initdb.log" 2>&1
  cat >>"$STUB_DIR/pg/postgresql.conf" <<CONF
listen_addresses = '127.0.0.1'
port = $PGPORT
unix_socket_directories = '$STUB_DIR'
fsync = off
CONF
  runuser -u postgres -- "$PGBIN/pg_ctl" -D "$STUB_DIR/pg" -l "$STUB_DIR/postgres.log" -w -t 30 start >/dev/null
  psql -h "$STUB_DIR" -p "$PGPORT" -U postgres -v ON_ERROR_STOP=1 -q -c "CREATE USER belvirex WITH PASSWORD 'belvirex'"
  psql -h "$STUB_DIR" -p "$PGPORT" -U postgres -v ON_ERROR_STOP=1 -q -c "CREATE DATABASE belvirex OWNER belvirex"

  (cd "$HERE" && PORT="$PORT" FILES_DIR="$STUB_DIR/files" \
    DATABASE_URI="postgres://belvirex:belvirex@127.0.0.1:$PGPORT/belvirex" \
    exec nohup node server.js >"$STUB_DIR/server.log" 2>&1 </dev/null) &
  echo $! >"$STUB_DIR/node.pid"

  for _ in $(seq 120); do
    if healthy; then echo "stub server ready on http://127.0.0.1:$PORT (log: $STUB_DIR/server.log)"; return 0; fi
    if ! kill -0 "$(cat "$STUB_DIR/node.pid")" 2>/dev/null; then break; fi
    sleep 0.5
  done
  echo "stub server failed to become ready; last log lines:" >&2
  tail -n 30 "$STUB_DIR/server.log" >&2 || true
  return 1
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
