// Stand-in for Expo location's LocationResponse record: a location with its time and whether it was mocked.
package expo.modules.location.records

class LocationResponse {
  var coords: LocationObjectCoords? = null
  var timestamp: Double? = null
  var mocked: Boolean? = null
}
