/*
 * Applies reloaded project settings to the main frame. When the search paths change it updates the
 * tool manager's plugin names, and when the stored spread differs it reapplies the color spread
 * and redraws every window.
 */
package unnamed;

/**
* ProjectListener so any change to user settings will cause update to
* dependent states and user interface.
*/
class SettingsChangeListener implements ProjectListener  {
   final MainFrame mainFrame;

   
   SettingsChangeListener(MainFrame mainFrame) {
      this.mainFrame = mainFrame;
   }


   //-------------------------------------------------------------------------
   public void onSettingsLoaded() {
      OptionsStore prefs = OptionsStore.getProjectSettings();
      
      String searchPaths = prefs.getString(OptionsStore.SEARCH_PATHS);
      
      // The tool manager is updated only when the search paths string changed and a tool manager
      // exists.
      if (!searchPaths.equals(mainFrame.searchPaths)) {
         if (mainFrame.toolManager != null) {
            mainFrame.toolManager.setPluginNames(
               prefs.getPathList(OptionsStore.SEARCH_PATHS, false));
         }
      }
      // Stored even when unchanged or when there is no tool manager, so the next load compares
      // against the latest value.
      mainFrame.searchPaths = searchPaths;
      
      double opacity = ColorUtil.getSpread();
      int opacityValue = prefs.getInt(63);
      
      // The current spread is truncated before comparing, so 2.7 and a stored 2 count as equal and
      // nothing is repainted.
      if (opacityValue != (int) opacity) {
         ColorUtil.setSpread(opacityValue);
         // Cached glyphs are cleared before the repaint so the windows redraw with the new spread.
         GlyphCache.invalidateAll();
         SwingUtil.repaintAllWindows();
      }
   }
   

   //-------------------------------------------------------------------------
   public void onReset() {
   }


   //-------------------------------------------------------------------------
   public void onEvent(int what, String file, String argument) {
   }


}
