package unnamed;

/** Options handed to BaseStats. */
public class Options {}
