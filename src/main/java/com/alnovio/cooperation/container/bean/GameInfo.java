package com.alnovio.cooperation.container.bean;

/**
 * The game's description handed to the platform SDK's init; the shell sets none of it.
 */
public class GameInfo {
}
