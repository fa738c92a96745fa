package unnamed;

/** Creates a {@link SizedItem} from the given size and content. */
public final class SizedFactory extends LambdaBase implements Thunk  {
    public final int size;

    public final Thunk content;

    public SizedFactory(int size, Thunk content) {
		super(0);
		this.size = size;
		this.content = content;
	}

	@Override
	public final Object invoke() {
		// Each call makes a new item, with its second value fixed at 0.0f.
		return new SizedItem(this.size, 0.0f, this.content);
	}
}
