/*
 * Wraps one named, described AWT component as a Command that adds it to a TreeSource on each
 * render; reset does nothing, so rendering can repeat.
 */
package unnamed;

import java.awt.Component;

public class ComponentEntry implements Command{
	private String name;
	private String description;
	private Component component;
	public ComponentEntry(String name,String description,Component component){
		this.name = name;
		this.description = description;
		this.component = component;
	}
	
	public void render(TreeSource source){
		source.addEntry(name, description, component, 2, 0, 0, null);
	}
	
	public void reset() {
		
	}

}
