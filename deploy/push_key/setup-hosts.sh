#!/bin/sh
# A machine setting for the push stand-ins (stubs/java/belrolia/stub/push), run as root; running it
# again changes nothing. The libraries name fixed hosts that these machines cannot reach: javapns
# gateway.push.apple.com / gateway.sandbox.push.apple.com:2195, gcm-server
# https://android.googleapis.com/gcm/send. This points those names at 127.0.0.1 in /etc/hosts, where
# the stand-ins listen, and adds the stand-ins' self-signed certificate (push_standin.p12) to the trust
# store of the java on PATH, so that the GCM sender's HTTPS check accepts it.
set -e
dir=$(cd "$(dirname "$0")" && pwd)
grep -q "belrolia push stand-ins" /etc/hosts ||
	echo "127.0.0.1 gateway.push.apple.com gateway.sandbox.push.apple.com android.googleapis.com gcm-http.googleapis.com # belrolia push stand-ins" >> /etc/hosts
keytool="$(dirname "$(readlink -f "$(command -v java)")")/keytool"
cert=$(mktemp)
"$keytool" -exportcert -rfc -alias standin -keystore "$dir/push_standin.p12" -storetype PKCS12 -storepass standin -file "$cert" >/dev/null 2>&1
"$keytool" -delete -cacerts -storepass changeit -alias belrolia-push-standin >/dev/null 2>&1 || true
"$keytool" -importcert -cacerts -storepass changeit -alias belrolia-push-standin -noprompt -file "$cert" >/dev/null 2>&1
rm -f "$cert"
