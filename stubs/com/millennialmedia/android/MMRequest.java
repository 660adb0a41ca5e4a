// Stand-in for the ads SDK, which no registry serves: only the members this app calls.
package com.millennialmedia.android;

/**
 * Targeting data for an ad request. The stand-in sends no request, so it carries none.
 */
public class MMRequest
{
}
