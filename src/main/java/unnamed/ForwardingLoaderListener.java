package unnamed;

/**
 * This loader listener implementation forwards the loaded class information
 * back to the plugin registry.
 */
class ForwardingLoaderListener implements ToolLoader {
	final PluginRegistry registry;
	
	ForwardingLoaderListener(PluginRegistry registry) {
		this.registry = registry;
	}
	
	public void load(String className, String path, String tooltip, ClassLoader classLoader) {
		registry.registerToolClass(className, path, tooltip, classLoader);
	}
	
	public void load(String[] toolClasses) {
		registry.host.handle(toolClasses);
	}
}
