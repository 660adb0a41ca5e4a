// Stand-in for the ads SDK, which no registry serves: only the members this app calls.
package com.millennialmedia.android;

/**
 * An ad that a RequestListener hears about.
 */
public interface MMAd
{
	void setApid(String apid);

	void setListener(RequestListener listener);
}
