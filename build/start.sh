#!/usr/bin/env bash
# The start: bash build/start.sh [SplashActivity|MainActivity] [seconds]
# Runs the launcher (src/test/java/com/lh/app/Start.java) in Robolectric; it starts the stand-in server itself.
# The PNG of the window (target/start/) needs Robolectric's native graphics, which has Linux x86_64 only.
cd "$(dirname "$0")/.."
launcher=Start
case "$(uname -m)" in x86_64|amd64) launcher=StartPng ;; esac
exec mvn -B -ntp -q test -Dtest="$launcher" -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="${1:-SplashActivity}" -Dstart.seconds="${2:-5}" -DtrimStackTrace=false
