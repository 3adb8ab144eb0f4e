#!/bin/sh
# (Re)creates the role belrolia and the databases belrolia and belrolia_archive on the PostgreSQL
# at 127.0.0.1 and loads their schema. PGUSER (default postgres) must be allowed to create them.
set -e
cd "$(dirname "$0")"
export PGHOST=${PGHOST:-127.0.0.1} PGUSER=${PGUSER:-postgres}
psql -qtc "select 1 from pg_roles where rolname='belrolia'" postgres | grep -q 1 \
	|| psql -qc "create role belrolia login password 'belrolia'" postgres
for db in belrolia belrolia_archive; do
	dropdb --if-exists "$db"
	createdb -O belrolia "$db"
done
psql -q -v ON_ERROR_STOP=1 -U belrolia -f schema.sql belrolia
psql -q -v ON_ERROR_STOP=1 -U belrolia -f archive.sql belrolia_archive
