#!/bin/sh
# Runs one service: run.sh RunnerName serverName serviceName [port], from the service's folder.
# The argument file's name puts "belrolia.messager.<RunnerName> serverName serviceName port" on
# the java command line, where the controller finds the service with ps. BELROLIA_HOME is the
# project root holding target/classes and target/lib (by default the folder above deploy/).
name=$1
shift
home=${BELROLIA_HOME:-$(cd "$(dirname "$0")/../.." && pwd)}
# the folders beside config/ that the services read and write
mkdir -p ../buttons ../client_upgrade ../file_storage ../message ../stats_log
# written aside, then moved, so that two services of one folder started together read it whole
echo "-Dfile.encoding=UTF-8 -cp $home/target/classes:$home/target/lib/* belrolia.messager.init.Initer" > "belrolia.messager.$name.$$"
mv "belrolia.messager.$name.$$" "belrolia.messager.$name"
exec java "@belrolia.messager.$name" "$@" >> "$2.out" 2>&1
