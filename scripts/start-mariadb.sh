#!/usr/bin/env bash
# Installs (if missing) and starts MariaDB, then creates the database basic and the user basic/basic
# for 127.0.0.1. Run as root; safe to run again.
set -euo pipefail

if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld
    (mysqld_safe >/dev/null 2>&1 &)
    for _ in $(seq 1 60); do
        mariadb-admin ping >/dev/null 2>&1 && break
        sleep 1
    done
    mariadb-admin ping >/dev/null
fi

mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS basic DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'basic'@'127.0.0.1' IDENTIFIED BY 'basic';
CREATE USER IF NOT EXISTS 'basic'@'localhost' IDENTIFIED BY 'basic';
GRANT ALL PRIVILEGES ON basic.* TO 'basic'@'127.0.0.1';
GRANT ALL PRIVILEGES ON basic.* TO 'basic'@'localhost';
FLUSH PRIVILEGES;
SQL
