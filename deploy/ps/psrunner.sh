#!/bin/sh
# ./psrunner.sh serverName serviceName port
cd "$(dirname "$0")" && exec ../bin/run.sh PSRunner "$@"
