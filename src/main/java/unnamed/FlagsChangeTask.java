package unnamed;

/**
 * Deferred call that passes a value update to the helper's outer object.
 */
class FlagsChangeTask
	implements Runnable
{
	FlagsChangeTask(ProjectEventListener outer, 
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
		{ helper.controlPanel.applyValue(isObject, isNull, model); }

	boolean isObject, isNull;
	ProjectEventListener helper;
	ValueViewModel model;
}
