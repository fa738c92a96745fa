package unnamed;

/** Part of a view holder's state (ViewHolderState). */
public interface CallbackRegistry {}
