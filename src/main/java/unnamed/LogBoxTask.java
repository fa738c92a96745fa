package unnamed;

import com.facebook.react.devsupport.LogBoxModule;

/** Runs one of three LogBox module actions, chosen by {@code action}. */
public final class	LogBoxTask implements Runnable{
    public final int	action;

    public final LogBoxModule	module;

    public LogBoxTask(	LogBoxModule module, int action	) {
		this.action = action;
		this.module = module;
    }

	@Override
	public final void run() {
		// 0 runs b, 1 runs a, and any other value runs c.
		switch (action) {
			case 0:
				LogBoxModule.b(module);
				break;
			case 1:
				LogBoxModule.a(module);
				break;
			default:
				LogBoxModule.c(module);
		}
	}
}
