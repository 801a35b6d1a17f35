package unnamed;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import solsavo.viewer.jgrdi.Scope;

final public class ViewerMenus {
	private static boolean hideEditItems;
	
	private static ActionListener listener = new MenuActionListener();

	private ViewerMenus() {
	}

	public static PopupMenuWithData buildMenu(TreeSource source, DataSource controller, TreePath path, ConfigSource configSource,
			boolean reOnly, Scope scope, Component owner) {
		List list = new ArrayList();
		EnumSet flags = null;
		
		EnumSet modes = null;
		if (configSource != null) {
			flags = configSource.getFlags();
			modes = configSource.getModes();
		}
		
		// No modes at all counts as the workbench.
		boolean workbench = modes == null || modes.contains(NodeFlag.IS_WORKBENCH);
		
		if (!reOnly && configSource != null && flags.contains(NodeCategory.VALUE_VIEW)) {
			addArrayItems(list, flags);
			if (!ViewerMenus.hideEditItems) addWatchItems(list, flags, modes);
			addValueItems(list, flags, hideEditItems);
			addNamedItems(list, flags);
			if (ViewerMenus.hideEditItems 
					&& flags.contains(NodeCategory.CATEGORY_WATCHABLE)) {
				List watchItems = new ArrayList();
				addWatchItems(watchItems, flags, modes);
				list.add(new MnemonicMenu(65535, ViewerMenus.strings[22], '\u0000', null, false, watchItems.toArray(), listener));
			} else list.add(null);
			
			addValueStringItems(list, flags);
			list.add(null);
		} else if (!reOnly && configSource != null
				&& flags.contains(NodeCategory.TYPE_VIEW)) {
			
			addValueItems(list, flags, hideEditItems);
			list.add(null);
		}
		
		addCommonItems(list);
		if (workbench || hideEditItems) list.add(null);
		
		if (workbench) {
			MaskedMenuItem rfMI = new MaskedMenuItem(ViewerMenus.strings[16]);
			list.add(rfMI);
			if (configSource == null || source == null)
				rfMI.setEnabled(false);
			if (!ViewerMenus.hideEditItems) {
				MaskedMenuItem clearMI = new MaskedMenuItem(ViewerMenus.strings[19]);
				list.add(clearMI);
				if (source == null) clearMI.setEnabled(false);
			}
		}
		
		if (ViewerMenus.hideEditItems) list.add(new MaskedMenuItem(ViewerMenus.strings[14]));
		ViewContext ctx = new ViewContext(source, controller, path, configSource, scope, owner);
		PopupMenuWithData jm = new PopupMenuWithData(list.toArray(), listener);
		jm.setUserData(ctx);
		return jm;
	}
	
	private static void addArrayItems(List list, EnumSet set) {
		if (!set.contains(NodeCategory.CATEGORY_ARRAY)) return ;
		boolean scrollable = set.contains(NodeCategory.SCROLL_ARRAY);
		
		Component component = new MaskedMenuItem(ViewerMenus.strings[15]);
		list.add(component);
		if (!scrollable) component.setEnabled(false);
		
		component = new MaskedMenuItem(ViewerMenus.strings[23]);
		list.add(component);
		if (!scrollable) component.setEnabled(false);
		
		list.add(null);
	}
	
	private static void addValueItems(List list, EnumSet set, boolean hideEdit) {
		MaskedMenuItem viewItem = null;
		if (set.contains(NodeCategory.VALUE_VIEW)) {
			viewItem = new MaskedMenuItem(ViewerMenus.strings[13]);
			if (!hideEdit) list.add(viewItem);
		}
		if (set.contains(NodeCategory.CATEGORY_CREATE_INVOKE)) {
			boolean enabled = set.contains(NodeCategory.INVOKE);
			
			Component component = new MaskedMenuItem(ViewerMenus.strings[9]);
			list.add(component);
			if (!enabled) component.setEnabled(false);
			
			if (hideEdit && viewItem != null) list.add(viewItem);
			enabled = set.contains(NodeCategory.CREATE);
			
			component = new MaskedMenuItem(ViewerMenus.strings[10]);
			list.add(component);
			if (!enabled) component.setEnabled(false);
			
			if (hideEdit) list.add(null);
		}
		
		boolean enabled = set.contains(NodeCategory.CREATE_ARRAY);
		
		Component component = new MaskedMenuItem(ViewerMenus.strings[11]);
		list.add(component);
		if (!enabled) component.setEnabled(false);
		
		if (set.contains(NodeCategory.CHANGE_VALUE)) {
			list.add(new MaskedMenuItem(ViewerMenus.strings[12]));
		}
	}
	
	private static void addNamedItems(List list, EnumSet set) {
		boolean named = set.contains(NodeCategory.NAMED);
		
		Component component = new MaskedMenuItem(ViewerMenus.strings[21]);
		list.add(component);
		if (!named) component.setEnabled(false);
		list.add(new MaskedMenuItem(ViewerMenus.strings[25]));
	}
	
	private static void addValueStringItems(List list, EnumSet set) {
		boolean enabled = set.contains(NodeCategory.NAMED);
		
		Component component = new MaskedMenuItem(ViewerMenus.strings[8]);
		list.add(component);
		if (!enabled) component.setEnabled(false);
		
		enabled = set.contains(NodeCategory.VALUE_STRING);
		
		component = new MaskedMenuItem(ViewerMenus.strings[7]);
		list.add(component);
		if (!enabled) component.setEnabled(false);
	}
	
	private static void addCommonItems(List list) {
		list.add(new MaskedMenuItem(ViewerMenus.strings[4]));
		list.add(new MaskedMenuItem(ViewerMenus.strings[6]));
		list.add(new MaskedMenuItem(ViewerMenus.strings[5]));
	}
	
	private static void addWatchItems(List list, EnumSet set, EnumSet modes) {
		if (!set.contains(NodeCategory.CATEGORY_WATCHABLE)) return ;
		boolean enabled = set.contains(NodeCategory.WATCH_MODIFICATION);
		
		Component component = new FilterCheckBoxItem(ViewerMenus.strings[3],
				modes.contains(NodeFlag.MODIFICATION_WATCHED));
		list.add(component);
		if (!enabled) component.setEnabled(false);
		
		enabled = set.contains(NodeCategory.WATCH_ACCESS);
		
		component = new FilterCheckBoxItem(ViewerMenus.strings[1],
				modes.contains(NodeFlag.ACCESS_WATCHED));
		list.add(component);
		if (!enabled) component.setEnabled(false);
		
		enabled = set.contains(NodeCategory.WATCH_ALL_MODIFICATION);
		
		component = new FilterCheckBoxItem(ViewerMenus.strings[2],
				modes.contains(NodeFlag.MODIFICATION_WATCHED_ALL));
		list.add(component);
		if (!enabled) component.setEnabled(false);
		
		enabled = set.contains(NodeCategory.WATCH_ALL_ACCESS);
		
		component = new FilterCheckBoxItem(ViewerMenus.strings[0],
				modes.contains(NodeFlag.ACCESS_WATCHED_ALL));
		list.add(component);
		if (!enabled) component.setEnabled(false);
		
		list.add(null);
	}

	static void handleAction(ActionEvent evt, ViewContext ctx) {
		String commandStr = evt.getActionCommand();
		
		if (commandStr.equals(ViewerMenus.strings[15])) {
			
			ctx.getController().scrollPathToVisible(ctx.getPath());
		} else if (commandStr.equals(ViewerMenus.strings[23])) {
			
			selectAdjacentRow(ctx);
		} else if (commandStr.equals(ViewerMenus.strings[13])) {
			
			editValue(ctx);
		} else if (commandStr.startsWith(ViewerMenus.strings[22])) {
			boolean prefixMatch = commandStr.startsWith(ViewerMenus.strings[18]);
			boolean suffixMatch = commandStr
					.endsWith(ViewerMenus.strings[20]);
			JCheckBoxMenuItem cbMI = (JCheckBoxMenuItem) evt.getSource();
			boolean selected = cbMI.isSelected();
			ctx.getHandler().setValueFlags(ctx.getSource(), selected, prefixMatch, suffixMatch);
		} else if (commandStr.equals(ViewerMenus.strings[8])) {
			
			String valueStr = DataSource.getValueText(ctx.getPath());
			if (valueStr != null) {
				StringSelection selection = new StringSelection(valueStr);
				ClipboardHelper.copyToClipboard(Toolkit.getDefaultToolkit()
						.getSystemClipboard(), selection, selection, true, ctx.getController());
			}
		} else if (commandStr.equals(ViewerMenus.strings[7])) {
			
			String name = ctx.getSource().getName();
			if (name != null) {
				StringSelection selection = new StringSelection(name);
				ClipboardHelper.copyToClipboard(Toolkit.getDefaultToolkit()
						.getSystemClipboard(), selection, selection, true, ctx.getController());
			}
		} else if (commandStr.equals(ViewerMenus.strings[16])) {
			
			ctx.getHandler().collapse(ctx.getSource());
		} else if (commandStr.equals(ViewerMenus.strings[19])
				|| commandStr.equals(ViewerMenus.strings[14])) {
			
			if (ctx.getHandler() == null) return ;
			ctx.getHandler().clearAll();
		} else if (commandStr.equals(ViewerMenus.strings[12])) {
			
			showDetails(ctx);
		} else if (commandStr.equals(ViewerMenus.strings[9])) {
			
			ctx.getHandler().showValueAt(ctx.getController(), ctx.getSource(),
					DataSource.getValueText(ctx.getPath()));
		} else if (commandStr.equals(ViewerMenus.strings[10])) {
			
			ctx.getHandler().showDetailAt(ctx.getController(),
					ctx.getSource(), DataSource.getValueText(ctx.getPath()));
		} else if (commandStr.equals(ViewerMenus.strings[11])) {
			
			ctx.getHandler().showHintAt(ctx.getController(),
					ctx.getSource(), DataSource.getValueText(ctx.getPath()));
		} else if (commandStr.equals(ViewerMenus.strings[25])) {
			
			EvaluationDialog diag = new EvaluationDialog(
					ctx.getHandler(), ctx.getSource(), null, null, null, null,
					null);
			diag.setShown(true);
		} else if (commandStr.equals(ViewerMenus.strings[21])) {
			
			String exp = DataSource.getValueText(ctx.getPath());
			EvaluationDialog diag = new EvaluationDialog(
					ctx.getHandler(), ctx.getSource(), null, exp, null,
					ctx.getScope(), null);
			diag.setShown(true);
		} else if (commandStr.equals(ViewerMenus.strings[4])) {
			
			MainFrame.showTopic(ViewerMenus.strings[26],
					ctx.getComponent());
		} else if (commandStr.equals(ViewerMenus.strings[6])) {
			
			MainFrame.showTopic(ViewerMenus.strings[17],
					ctx.getComponent());
		} else if (commandStr.equals(ViewerMenus.strings[5])) {
			
			MainFrame.showTopic(ViewerMenus.strings[24],
					ctx.getComponent());
		}
	}
	
	private static void selectAdjacentRow(ViewContext ctx) {
		int count = ctx.getSource().getCount();
		int pos = TreeRowUtil.showValueDialog(ctx.getController(), count - 1);
		if (pos < 0) return ;
		
		if (pos >= 0 && !ctx.getController().isExpanded(ctx.getPath())) {
			
			ctx.getController().expandPath(ctx.getPath());
		}
		if (pos >= count) pos = count - 1;
		ctx.getSource().setPosition(pos);
		ctx.getController().setSelectionPath(ctx.getPath());
	}
	
	private static void editValue(ViewContext ctx) {
		String newValue = ValueEditor.showInputDialog(ctx.getController(), ctx
				.getHandler().formatValue(ctx.getSource()),
				ctx.getHandler());
		if (newValue != null) ctx.getHandler().renameValue(newValue,
				ctx.getSource());
	}
	
	private static void showDetails(ViewContext ctx) {
		String valueTitle = DataSource.getValueText(ctx.getPath());
		String dataName = ctx.getSource().getPath();
		String className = ctx.getSource().getLabel();
		DetailsDialog.showInputDialog(ctx.getHandler(), ctx.getSource(),
				ctx.getController(), valueTitle, dataName, className);
	}
	
	public static void setHideEditItems(boolean hide) {
		hideEditItems = hide;
	}
	
        private static java.lang.String[] strings = new java.lang.String[] { unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")), unnamed.ViewerMenus.decode(unnamed.ViewerMenus.encode("")) };

        private static char[] encode(java.lang.String text) {
		char[] array = text.toCharArray();
		
		if (array.length == 1) array[0] = (char) (array[0] ^ 5);
		return array;
	}
	
	// XORs each char with a five-byte repeating key.
	private static java.lang.String decode(char[] ary) {
		int value = ary.length;
		char[] array = ary;
		for (int i = 0; value > i; i++) {
			switch (i % 5) {
				case 0:
					array[i] ^= 33;
					break;
				case 1:
					array[i] ^= 84;
					break;
				case 2:
					array[i] ^= 57;
					break;
				case 3:
					array[i] ^= 67;
					break;
				default:
					array[i] ^= 5;
			}
		}
		return new String(array).intern();
	}
	
}
