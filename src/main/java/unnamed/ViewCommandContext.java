package unnamed;

/** The context a view command is dispatched in (ViewCommandHandler). */
public interface ViewCommandContext {}
