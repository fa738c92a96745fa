// Stand-in for Expo location's LocationObjectCoords record: the coordinates of a location.
package expo.modules.location.records

class LocationObjectCoords
