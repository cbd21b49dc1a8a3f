/*
 * Stand-in for the YouTube Android Player API's player provider.
 */
package com.google.android.youtube.player;

public interface i {
}
