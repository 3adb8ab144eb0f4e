#!/bin/sh
# ./nsrunner.sh serverName serviceName port
cd "$(dirname "$0")" && exec ../bin/run.sh NSRunner "$@"
