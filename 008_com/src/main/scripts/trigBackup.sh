#!/bin/sh
# Backup of the frame's store database, run by DatabaseBackupService (found on the PATH) when the
# service starts and after the database has changed. The database is the one the PostgreSQL client
# variables name (PGHOST, PGPORT, PGUSER, PGDATABASE; default database "monako"); the dump goes to
# ${STORE_BACKUP_DIR:-$HOME/store-backup}/store-<time>.sql, and the 5 newest dumps are kept.
dir="${STORE_BACKUP_DIR:-$HOME/store-backup}"
mkdir -p "$dir" || exit 1
pg_dump --no-owner -f "$dir/store-$(date +%Y%m%d-%H%M%S).sql" "${PGDATABASE:-monako}" || exit 2
ls -1t "$dir"/store-*.sql | tail -n +6 | xargs -r rm -f
