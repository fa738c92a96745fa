package unnamed;

/** Settings handed to BaseStats. */
public class Config {}
