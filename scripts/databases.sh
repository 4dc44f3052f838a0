#!/usr/bin/env bash
# Installs MariaDB and PostgreSQL from Debian's packages when missing, starts them on this
# machine's loopback when they are not running, and creates the test user and the empty test
# database on each. Run as root; safe to run again.
set -eu
user=${SPIDERDB_USER:-spider}
password=${SPIDERDB_PASSWORD:-spider}
database=spiderdb

if ! command -v mariadbd >/dev/null || ! command -v pg_ctlcluster >/dev/null || [ -z "$(ls /etc/postgresql 2>/dev/null)" ]; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server postgresql
fi

mariadb-admin ping >/dev/null 2>&1 || service mariadb start
pg_isready -q -h localhost || service postgresql start
for i in $(seq 30); do mariadb-admin ping >/dev/null 2>&1 && pg_isready -q -h localhost && break; sleep 1; done

mariadb <<SQL
DROP DATABASE IF EXISTS $database;
CREATE DATABASE $database;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
GRANT ALL ON $database.* TO '$user'@'localhost' WITH GRANT OPTION;
SQL

su postgres -c psql <<SQL
DROP DATABASE IF EXISTS $database WITH (FORCE);
DROP ROLE IF EXISTS $user;
CREATE ROLE $user LOGIN PASSWORD '$password';
CREATE DATABASE $database OWNER $user;
SQL
