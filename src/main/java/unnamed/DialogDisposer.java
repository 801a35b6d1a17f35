package unnamed;

/**
 * Invokes <code>Dialog.dispose</code> from within this Runnable.
 */
class DialogDisposer
	implements Runnable
{
	DialogDisposer(DialogOwner owner)
		{ this.owner = owner; }

	@Override
	public void run()
		{ owner.dialog.dispose(); }

	DialogOwner owner;
}
