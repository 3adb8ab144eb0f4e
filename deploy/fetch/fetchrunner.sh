#!/bin/sh
# ./fetchrunner.sh serverName serviceName port
cd "$(dirname "$0")" && exec ../bin/run.sh FetchRunner "$@"
