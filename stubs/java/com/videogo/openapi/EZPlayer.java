// Stand-in for the cloud-camera SDK's player: an empty class (the app only declares a field of it).
package com.videogo.openapi;

public class EZPlayer {
}
