#!/usr/bin/env bash
# Starts the app under Robolectric against the backend stand-in: SplashScreen, then MainActivity
# and its four tabs, each drawn to target/screens/*.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false
ls target/screens/*.png
