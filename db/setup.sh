#!/usr/bin/env bash
# Installs PostgreSQL where it is missing, starts it, and creates the role, the database and the
# table that src/main/resources/config.properties and db/schema.sql name, where they are absent.
set -e
cd "$(dirname "$0")/.."
prop() { sed -n "s/^$1=//p" src/main/resources/config.properties; }
host=$(prop host); db=$(prop db); username=$(prop username); password=$(prop password)

if ! command -v pg_ctlcluster >/dev/null; then
    apt-get update && apt-get install -y postgresql
fi
# A server killed with its machine leaves its socket lock behind, and its PID may be in use again.
pg_isready -q || rm -f /var/run/postgresql/.s.PGSQL.*.lock
service postgresql start

runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -v u="$username" -v p="$password" -v d="$db" <<'SQL'
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'u', :'p')
    WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'u') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'d', :'u')
    WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'d') \gexec
SQL
PGPASSWORD="$password" psql -q -v ON_ERROR_STOP=1 -h "$host" -U "$username" -d "$db" -f db/schema.sql
