#!/bin/sh
# The start command: builds the app and starts it under Robolectric, its Android host, with the
# stand-in server up; then reads the console's lines from standard input (see README.md).
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt < /dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=target/stand-in.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "target/test-classes:target/classes:target/aar/classes.jar:$(cat target/test-classpath.txt)" \
  com.caltabex.astove.wbb.AppConsole
