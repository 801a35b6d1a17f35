package unnamed;

class SettingsListener implements ProjectListener
{
	public void onSettingsLoaded()
	{
		OptionsStore settings = OptionsStore.getProjectSettings();
		boolean fontNameChanged = false;
		String oldFontName = settings.getString(87);
		if(!GlyphCache.fontName.equals(oldFontName))
		{
			fontNameChanged = true;
			GlyphCache.fontName = oldFontName;
		}
		boolean oldFontFlag = settings.getBoolean(19);
		if(GlyphCache.fontFlag != oldFontFlag)
		{
			fontNameChanged = true;
			GlyphCache.fontFlag = oldFontFlag;
		}
		int dirty = GlyphCache.refreshColors();
		if((dirty & 2) != 0)
		{
			fontNameChanged = true;
		}
		if(fontNameChanged)
		{
			GlyphCache.markAllReleased();
			GlyphCache.instances.clear();
		}
		if(fontNameChanged || dirty != 0)
		{
			for(int i = 0; i < GlyphCache.listeners.size(); i++)
			{
				((Editable)GlyphCache.listeners.get(i)).invalidate(fontNameChanged);
			}

		}
		MainFrame frame = MainFrame.getInstance();
		boolean zoomUpdated = frame.applyZoom(false, false);
		if(!zoomUpdated && (fontNameChanged || dirty != 0))
		{
			for(int i = 0; i < GlyphCache.listeners.size(); i++)
			{
				((Editable)GlyphCache.listeners.get(i)).rebuild();
			}

		}
	}

	public void onReset()
	{
	}

	public void onEvent(int type, String oldPath, String newPath)
	{
	}
}
