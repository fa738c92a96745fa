package unnamed;

/** What a ValueMatcher is asked to accept. */
public class MatchQuery {}
