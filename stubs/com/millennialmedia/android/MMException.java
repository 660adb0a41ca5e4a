// Stand-in for the ads SDK, which no registry serves: only the members this app calls.
package com.millennialmedia.android;

public class MMException extends Exception
{
	public MMException(String message)
	{
		super(message);
	}
}
