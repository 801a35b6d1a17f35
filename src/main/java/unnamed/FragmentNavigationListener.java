package unnamed;

import java.net.MalformedURLException;
import java.net.URI;

/**
 * Navigation listener that opens a link target together with its fragment
 * identifier.
 */
class FragmentNavigationListener implements NavigationListener {

	final BrowserFrame owner;

    /**
     * Creates the listener.
     *
     * @param owner the owning browser frame.
     */
	FragmentNavigationListener(BrowserFrame owner) {
		this.owner = owner;
	}

    /**
     * Called when navigation is requested to a link target.
     *
     * @param target the target to navigate to.
     */
	public void onValueChanged(LinkTarget target) {
		URI fullLink = ResourceLocator.resolve(
		    owner.baseUri, target.getPath() + "#" + target.getFragment());
		try {
			owner.browserPane.loadPageWithTerms(
					fullLink.toURL(), target.getLabel(), false);
		} catch (MalformedURLException e) {
			// a malformed link is ignored
		}
	}
}
