package unnamed;

// MapFactory under the name the media module uses.
public final class MapBuilders extends MapFactory {
}
