#!/bin/sh
# Stand-in for the system's rebootKXO.sh (not on this machine): it only records what it was asked,
# one line a call, in $UPDATE_SCRIPT_LOG (default /tmp/update-scripts.log), and succeeds.
echo "$(date -u +%FT%TZ) rebootKXO.sh $*" >> "${UPDATE_SCRIPT_LOG:-/tmp/update-scripts.log}"
exit 0
