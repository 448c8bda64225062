#!/usr/bin/env bash
# Builds the engine's stand-in: the JNI library of stubs/standin.c, named after the
# System.loadLibrary call of ixtedex.EntryPoint, into target/native.
set -eu
cd "$(dirname "$0")/.."
name=$(sed -n 's/.*System\.loadLibrary("\([^"]*\)").*/\1/p' src/main/java/ixtedex/EntryPoint.java)
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
	-o "target/native/lib$name.so" stubs/standin.c
