/*
 * Declares a class with no fields, methods or behaviour.
 */
package com.ZALBERIO.punchcard_release.LocationUpdatesService;

public class Smple_Service{
}
