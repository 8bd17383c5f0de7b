#!/usr/bin/env bash
# Device stand-in: builds the app, starts it under Robolectric against the server stand-in and carries out the
# steps given (one argument each; see device/Device.java for the step syntax). Screenshots: target/device/NN.png.
cd "$(dirname "$0")/../.." || exit 1
steps=$(printf '%s;' "$@")
exec mvn -q -B test -Dtest=device.Device -Dsurefire.failIfNoSpecifiedTests=false "-Dsteps=${steps:-launch}"
