#!/bin/sh
# ./syncrunner.sh serverName serviceName port
cd "$(dirname "$0")" && exec ../bin/run.sh SyncRunner "$@"
