package unnamed;

// MapFactory under the name the updater and the Bluetooth peers use.
public final class MapUtils extends MapFactory {
}
