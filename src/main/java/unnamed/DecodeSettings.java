package unnamed;

// The image pipeline's decode settings; the pooled decoding reads none of them.
public final class DecodeSettings {
}
