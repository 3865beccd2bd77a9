#!/usr/bin/env bash
# Starts the snake tournament with the stand-ins from stubs/: the stub brains (built into a jar in
# target/stub-home/), the tweet search stand-in on a free loopback port and the null sound device.
# Any options are passed on to the program, e.g. ./start.sh --render-advanced --sound
set -eu
cd "$(dirname "$0")"
JAR=target/crazysnake-1.0-SNAPSHOT.jar
if [ ! -f "$JAR" ]; then
    mvn -B -q -DskipTests package
fi

rm -rf target/stub-brains
mkdir -p target/stub-brains target/stub-home
javac -cp "$JAR" -d target/stub-brains stubs/brains/*.java
cp -r stubs/brains/META-INF target/stub-brains/
jar cf target/stub-home/stub-brains.jar -C target/stub-brains .

PORT_FILE=$(mktemp)
java stubs/TweetSearchStub.java 0 stubs/tweets.txt > "$PORT_FILE" &
STUB_PID=$!
trap 'kill $STUB_PID 2>/dev/null; rm -f "$PORT_FILE"' EXIT
while [ ! -s "$PORT_FILE" ]; do
    kill -0 $STUB_PID || exit 1
    sleep 0.2
done

export ALSA_CONFIG_PATH="/usr/share/alsa/alsa.conf:$PWD/stubs/asound.conf"
java -Dtwitter4j.searchBaseURL="http://127.0.0.1:$(head -1 "$PORT_FILE")/" -jar "$JAR" --home target/stub-home "$@"
