#!/bin/sh
# ./portsiprunner.sh serverName serviceName port
cd "$(dirname "$0")" && exec ../bin/run.sh SyncPortSIPRunner "$@"
