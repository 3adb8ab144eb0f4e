#!/bin/sh
# ./fsrunner.sh serverName serviceName port
# (a filer with server_encoding="false" keeps a copy of each sending file in file_storage/temp/)
cd "$(dirname "$0")" && mkdir -p ../file_storage/temp && exec ../bin/run.sh FSRunner "$@"
