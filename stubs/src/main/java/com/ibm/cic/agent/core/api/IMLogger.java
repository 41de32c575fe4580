/* Stand-in for the installation agent's API: only what the checks call. */
package com.ibm.cic.agent.core.api;

public class IMLogger
{
	public static ILogger getLogger(String name)
	{
		return new ILogger()
		{
		};
	}
}
