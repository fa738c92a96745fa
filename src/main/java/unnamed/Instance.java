package unnamed;

/** What a Provider supplies. */
public interface Instance {}
