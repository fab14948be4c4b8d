#!/bin/bash
# Starts the local stand-ins of the app's servers (run as root): PostgreSQL, parse-server (parse.js,
# port 1337) and the endpoint app (app.js, port 8089). `start.sh stop` stops what it started.
# Each start drops and recreates the parse database, so the seed is loaded once per start.
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)
RUN=$HERE/build/run
PGBIN=/usr/lib/postgresql/15/bin
PGDATA=/var/lib/postgresql/15/main
PGCONF=/etc/postgresql/15/main/postgresql.conf
PGLOG=/var/log/postgresql/postgresql-15-main.log
DB=parse DBUSER=parse DBPASS=parse
export PARSE_DB_URI="postgres://$DBUSER:$DBPASS@127.0.0.1:5432/$DB"

pg() { su postgres -c "$*"; }
psql_su() { su postgres -c "PGOPTIONS='-c client_min_messages=warning' psql -v ON_ERROR_STOP=1 -qtA $*"; }
# alive = exists and not a zombie (the background node is re-parented and may be reaped late)
alive() { [ -e "/proc/$1" ] && ! grep -q '^State:.*Z' "/proc/$1/status" 2>/dev/null; }

wait_for() { # name pid url
  for _ in $(seq 1 600); do # up to 60 s
    alive "$2" || { echo "$1 died:"; tail -20 "$RUN/$1.log"; return 1; }
    if curl -fs -o /dev/null "$3"; then echo "$1 up: $3 (pid $2)"; return 0; fi
    sleep 0.1
  done
  echo "$1 not answering after 60 s"; tail -20 "$RUN/$1.log"; return 1
}

launch() { # name script url
  (cd "$HERE" && exec node "$2") >"$RUN/$1.log" 2>&1 &
  echo $! >"$RUN/$1.pid"
  wait_for "$1" "$(cat "$RUN/$1.pid")" "$3"
}

start() {
  mkdir -p "$RUN"
  for url in http://127.0.0.1:1337/ http://127.0.0.1:8089/; do
    if curl -s -o /dev/null "$url"; then echo "already running ($url answers); run $0 stop first"; return 1; fi
  done
  [ -d "$HERE/node_modules" ] || (cd "$HERE" && npm ci --no-audit --no-fund)
  if ! pg "$PGBIN/pg_ctl -D $PGDATA status" >/dev/null 2>&1; then
    install -d -o postgres -g postgres -m 2775 /var/run/postgresql
    pg "$PGBIN/pg_ctl -D $PGDATA -o '-c config_file=$PGCONF' -l $PGLOG -w -t 30 start" >/dev/null
    touch "$RUN/pg.started-by-us"
  fi
  [ "$(psql_su "-c \"SELECT 1 FROM pg_roles WHERE rolname='$DBUSER'\"")" = 1 ] ||
    psql_su "-c \"CREATE ROLE $DBUSER LOGIN PASSWORD '$DBPASS'\""
  psql_su "-c 'DROP DATABASE IF EXISTS $DB WITH (FORCE)'"
  psql_su "-c 'CREATE DATABASE $DB OWNER $DBUSER'"
  rm -rf "$HERE/build/parse/files"
  launch parse parse.js http://127.0.0.1:1337/parse/health
  launch endpoints app.js http://127.0.0.1:8089/health
}

stop() {
  for name in endpoints parse; do
    [ -f "$RUN/$name.pid" ] || continue
    pid=$(cat "$RUN/$name.pid")
    if kill "$pid" 2>/dev/null; then
      for _ in $(seq 1 50); do alive "$pid" || break; sleep 0.1; done
      if alive "$pid"; then kill -9 "$pid"; fi
    fi
    rm -f "$RUN/$name.pid"
  done
  if [ -f "$RUN/pg.started-by-us" ]; then
    pg "$PGBIN/pg_ctl -D $PGDATA -m fast -w stop" >/dev/null || true
    rm -f "$RUN/pg.started-by-us"
  fi
}

case "${1:-start}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 [start|stop]"; exit 2 ;;
esac
