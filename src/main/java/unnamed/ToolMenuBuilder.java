package unnamed;

import java.awt.event.ActionListener;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

import solsavo.Tool;
import solsavo.tool.ActionContext;
import solsavo.tool.Conditions;
import solsavo.tool.Highlightable;
import solsavo.tool.ToolAction;

public class ToolMenuBuilder
{
	ContextSupplier contextProvider;
	Tool tool;
	private MnemonicMenu menu;
	private List toolbarButtons;
	private List projectButtons;

	/**
	 * Map from JComponent to ToolAction and ToolAction to ToolButton (the
	 * latter passed to the action when it executes).
	 */
	Map componentActions;
	Map actionComponents;

	private ToolAction compileAction;
	private ToolAction runAction;
	private ToolAction debugAction;

	private ActionListener menuItemListener = new ToolActionListener(this);
	private ActionListener optionsListener  = new ToolOptionsListener(this);
	private ActionListener toolbarListener  = new ToolbarButtonListener(this);

	private static String encodedStrings = xorDecode(xorChars(""));

	public ToolMenuBuilder(Tool tool, ContextSupplier contextProvider)
		throws ToolMenuException
	{
		this.tool = tool;
		this.contextProvider = contextProvider;

		menu = new MnemonicMenu(tool.getMenuName());

		componentActions = new HashMap();
		actionComponents = new HashMap();

		// build the menu items and associate each with its ToolAction.

		for (ToolAction action : tool.getToolActions())
		{
			String menuName = action.getMenuName();

			JComponent component = null;

			if (menuName == null)
				component = new JSeparator();
			else
				component = new MaskedMenuItem(menuName);

			menu.addItem(component, menuItemListener, false);

			componentActions.put(component, action);

			try
			{
				if (action.hasFlag(ToolAction.Flag.COMPILE))
					compileAction = action;
				else
				if (action.hasFlag(ToolAction.Flag.RUN))
					runAction = action;
				else
				if (action.hasFlag(ToolAction.Flag.DEBUG))
					debugAction = action;
			}
			catch (AbstractMethodError e)
			{
				throw new ToolMenuException(e.getMessage());
			}
		}

		MaskedMenuItem optionsItem = new MaskedMenuItem(encodedStrings);

		menu.addItem(optionsItem, optionsListener);

		// build the toolbar buttons.

		toolbarButtons = new ArrayList();
		projectButtons = new ArrayList();

		for (ToolAction action : this.tool.getToolActions())
		{
			URL iconUrl = null;

			try
			{
				iconUrl = action.getToolbarIconURL();
			}
			catch (AbstractMethodError e)
			{
				throw new ToolMenuException(e.getMessage());
			}

			if (iconUrl != null)
			{
				URI uri = null;

				try
				{
					uri = iconUrl.toURI();
				}
				catch (URISyntaxException e)
				{
					continue;
				}

				BaseImageIcon icon = ImageCache.load(uri, 20, 20);

				ToolButton button = new ToolButton(action.getToolbarLabel(), action.getToolbarHint(), icon);

				componentActions.put(button, action);

				button.addActionListener(toolbarListener);

				// separate project buttons into their own group.

				try
				{
					if (action.hasFlag(ToolAction.Flag.PROJECT))
						projectButtons.add(button);
					else
						toolbarButtons.add(button);
				}
				catch (AbstractMethodError e)
				{
					throw new ToolMenuException(e.getMessage());
				}

				actionComponents.put(action, button);
			}
		}
	}

	public JMenu getMenu()
	{
		return menu;
	}

	/** The menus of the main window's plug-in tools, working on the supplier's context; a tool that fails is told in the message pane. */
	static List menusFor(ContextSupplier contextProvider)
	{
		List menus = new ArrayList();
		for (Object tool : MainFrame.getInstance().getToolManager().getTools())
		{
			try
			{
				menus.add(new ToolMenuBuilder((Tool) tool, contextProvider).getMenu());
			}
			catch (ToolMenuException e)
			{
				MainFrame.getInstance().printLines(new String[] { e.getMessage() });
			}
		}
		return menus;
	}

	/**
	 * @return a list of the non-project ToolButton objects.
	 */
	public List getToolbarButtons()
	{
		return toolbarButtons;
	}

	public List getProjectButtons()
	{
		return projectButtons;
	}

	/**
	 * Apply conditions to each action's components.
	 *
	 * @param conditions
	 */
	public void applyConditions(Conditions conditions)
	{
		tool.applyConditions(conditions);

		// determine which buttons in the toolbar_ we hide or show.

		boolean anyVisible = false;

		for (Map.Entry entry : (Set<Map.Entry>) componentActions.entrySet())
		{
			JComponent component = (JComponent) entry.getKey();

			if (component instanceof ToolButton)
			{
				component.setVisible( ((ToolAction)entry.getValue()).showToolbarItem());
			}
			else
			{
				boolean showMenuItem = ((ToolAction)entry.getValue()).showMenuItem();

				component.setVisible(showMenuItem);

				// leave the menu visible if any of its items are
				// visible.

				anyVisible |= showMenuItem;
			}
		}

		// hide the menu if all of its items are hidden.

		menu.setVisible(anyVisible);
	}

	public ToolAction getCompileAction()
	{
		return compileAction;
	}

	public ToolAction getRunAction()
	{
		return runAction;
	}

	public ToolAction getDebugAction()
	{
		return debugAction;
	}

	public String getMenuName()
	{
		return tool.getMenuName();
	}

	public void compile()
	{
		if (compileAction == null)
			return;

		ActionContext actionContext = contextProvider.getContext();

		compileAction.execute(actionContext, (Highlightable) actionComponents.get(compileAction));
	}

	public void run()
	{
		if (runAction == null)
			return;

		ActionContext actionContext = contextProvider.getContext();

		runAction.execute(actionContext, (Highlightable) actionComponents.get(runAction));
	}

	public void debug()
	{
		if (debugAction == null)
			return;

		ActionContext actionContext = contextProvider.getContext();

		debugAction.execute(actionContext, (Highlightable) actionComponents.get(debugAction));
	}
private static char[] xorChars(String input) 
{
	char[] chars = input.toCharArray();
	if (chars.length != 1) return chars;
	
	chars[0] ^= 0x16;
	return chars;
}

private static String xorDecode(char[] encoded) 
{
	char[] decoded = encoded;
	for (int i = 0, len = decoded.length; i < len; i++) 
	{
		switch (i % 5) 
		{
			case 0: decoded[i] ^= 0x46; break;
			case 1: decoded[i] ^= 0x7b; break;
			case 2: decoded[i] ^= 0x7f; break;
			case 3: decoded[i] ^= 0x71; break;
			default: decoded[i] ^= 0x16; break;
		}	
	}
	return new String(decoded).intern();
}
}
