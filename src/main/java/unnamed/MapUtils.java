package unnamed;

/** MapFactory under another name. */
public final class MapUtils extends MapFactory {
}
