#!/bin/sh
# Stand-in for the system's axoupdate.sh (not on this machine): it only records what it was asked,
# one line a call, in $UPDATE_SCRIPT_LOG (default /tmp/update-scripts.log), and succeeds.
echo "$(date -u +%FT%TZ) axoupdate.sh $*" >> "${UPDATE_SCRIPT_LOG:-/tmp/update-scripts.log}"
exit 0
