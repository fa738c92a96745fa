package unnamed;

// MapFactory under the name FramedSocket uses.
public final class PairMaps extends MapFactory {
}
