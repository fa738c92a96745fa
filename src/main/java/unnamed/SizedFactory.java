package unnamed;

/** Creates a {@link SizedItem} from the given size and content. */
public final class SizedFactory extends LambdaBase implements Thunk  {
    public final int size;

    public final Thunk content;

    public SizedFactory(int i, Thunk content) {
		super(0);
		this.size = i;
		this.content = content;
	}

	@Override
	public final Object invoke() {
		Object obj = SizedItem.SHARED;
		// Each call makes a new item, with its second value fixed at 0.0f.
		return new SizedItem(this.size, 0.0f, this.content);
	}
}
