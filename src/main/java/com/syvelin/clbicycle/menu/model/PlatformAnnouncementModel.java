/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.syvelin.clbicycle.menu.model;

public class PlatformAnnouncementModel {
}
