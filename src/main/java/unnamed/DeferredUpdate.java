package unnamed;

/**
 * Deferred call that passes a value update to the helper's outer object.
 */
class DeferredUpdate
	implements Runnable
{
	DeferredUpdate(ActionHelper outer, 
		boolean isObject, boolean useNull, 
		ValueViewModel variable)
	{
		this.helper = outer;
		this.isObject = isObject;
		this.isNull = useNull;
		this.model = variable;
	}

	@Override
	public void run()
		{ helper.outer.applyValue(isObject, isNull, model); }

	boolean isObject, isNull;
	ActionHelper helper;
	ValueViewModel model;
}
