package com.sylalor.now;

/**
 * The remote-config keys, read under this name; they live in {@link Q}.
 */
public class AppConstants extends Q {
}
