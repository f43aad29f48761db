// Stand-in for the UPnP library's ControlPoint: the app only keeps one as a field.
package org.cybergarage.upnp;

public class ControlPoint {
}
